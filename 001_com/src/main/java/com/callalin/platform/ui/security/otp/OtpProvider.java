package com.callalin.platform.ui.security.otp;

import android.app.Activity;

import com.callalin.core.session.NXToySession;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

/**
 * The second sign-in step of an authentication environment (one-time password, 2FA): it takes a
 * provider's credentials and hands on the credentials the server accepts after the step.
 */
public interface OtpProvider {
    void authenticateWithOtp(Activity activity, NXPProviderAuthenticationInfo providerAuthenticationInfo,
                             NXPProviderAuthenticationListener authListener);

    void authenticateWithOtpForCachedSession(Activity activity, NXToySession session,
                                             NXPProviderAuthenticationListener authListener);
}
