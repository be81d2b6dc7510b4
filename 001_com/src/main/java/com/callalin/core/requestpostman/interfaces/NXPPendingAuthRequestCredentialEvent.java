package com.callalin.core.requestpostman.interfaces;

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.platform.auth.model.NXPPendingAuthenticationInfo;

/**
 * Told the credential to send while a sign-in is still pending (OTP, terms), and when to drop it.
 */
public interface NXPPendingAuthRequestCredentialEvent {
    void onUpdateCredential(NXPAuthRequestCredential credential);

    void onDiscardCredential();

    void onUpdatePendingAuthInfo(NXPPendingAuthenticationInfo authenticationInfo);
}
