package com.callalin.platform.ui.auth.account;

import android.app.Activity;

/**
 * The membership account of one authentication environment, as far as deletion goes.
 */
public interface NUIAccount {
    void delete(Activity activity, NUIAccountDeletionCallback callback);
}
