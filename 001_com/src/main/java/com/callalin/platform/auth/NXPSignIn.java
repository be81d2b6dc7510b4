package com.callalin.platform.auth;

import android.app.Activity;

/**
 * A provider that signs a user in and hands back the credentials the platform server takes.
 */
public interface NXPSignIn {
    void signIn(Activity activity, NXPProviderAuthenticationListener listener);
}
