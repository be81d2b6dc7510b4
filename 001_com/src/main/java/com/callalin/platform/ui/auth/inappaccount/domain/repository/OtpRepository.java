package com.callalin.platform.ui.auth.inappaccount.domain.repository;

import com.callalin.core.session.NXToySession;

/**
 * Whether switching to an account needs a one-time password first.
 */
public interface OtpRepository {
    boolean isOtpRequired(NXToySession session);
}
