package com.callalin.platform.ui.auth.account;

import android.app.Activity;

/**
 * An account the user can sign up for from the game.
 */
public interface NUIAccountSignUpAvailable {
    void signUp(Activity activity, NUICloseCallback onClose);
}
