package com.callalin.platform.ui.auth.provider.apple;

import android.app.Activity;

/**
 * Sign in with Apple as the plugin uses it: the stored user and token, sign-in and sign-out.
 */
public interface NXPAppleOAuthInterface {
    String getAccessToken();

    String getUserId();

    String getEmail();

    boolean isConnected();

    void signIn(Activity activity, SignInCallback signInCallback);

    void signOut();
}
