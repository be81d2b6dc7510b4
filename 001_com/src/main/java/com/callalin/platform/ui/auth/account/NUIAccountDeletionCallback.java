package com.callalin.platform.ui.auth.account;

import com.callalin.platform.auth.model.NXPAuthError;

/**
 * Told how an account deletion ended: null on success, else the error.
 */
public interface NUIAccountDeletionCallback {
    void onResult(NXPAuthError error);
}
