package com.callalin.platform.ui.auth.provider.apple;

import android.os.Bundle;

/**
 * The end of the web sign-in: the user's data (userId, email, idToken, refreshToken) or the error.
 */
public interface SignInCallback {
    void onSignIn(Bundle loginData);

    void onFailed(int errorCode, String errorMessage);
}
