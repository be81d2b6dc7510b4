package com.callalin.platform.ui.auth.inappaccount.domain.repository;

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;

/**
 * The credential the next requests are signed with while an account change is under way.
 */
public interface CredentialRepository {
    void updateCredential(NXPAuthRequestCredential credential);

    void discardCredential();
}
