package com.callalin.platform.auth;

import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

/**
 * The end of a provider sign-in: the credentials on success, or the error.
 */
public interface NXPProviderAuthenticationListener {
    void onSuccess(NXPProviderAuthenticationInfo authenticationInfo);

    void onFailure(NXPAuthError error);
}
