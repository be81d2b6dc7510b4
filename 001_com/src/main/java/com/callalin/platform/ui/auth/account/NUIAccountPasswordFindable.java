package com.callalin.platform.ui.auth.account;

import android.app.Activity;

/**
 * An account whose password the user can reset.
 */
public interface NUIAccountPasswordFindable {
    void resetPassword(Activity activity, NUICloseCallback onClose);
}
