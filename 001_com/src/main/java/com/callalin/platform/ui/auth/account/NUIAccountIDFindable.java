package com.callalin.platform.ui.auth.account;

import android.app.Activity;

/**
 * An account whose id the user can look up.
 */
public interface NUIAccountIDFindable {
    void findAccountID(Activity activity, NUICloseCallback onClose);
}
