package com.callalin.platform.ui.auth.inappaccount.domain.repository;

import com.callalin.core.session.NXToySession;
import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

/**
 * The signed-in session: make an account the current one, clear it, read it.
 */
public interface SessionRepository {
    void activateSession(NXToySession session, List<NXToyTerm> termsList);

    void clearCurrentSession();

    NXToySession getValidSessionForInAppAccount();

    NXToySession getCurrentSession();

    NXToySession getOtpUserSession();
}
