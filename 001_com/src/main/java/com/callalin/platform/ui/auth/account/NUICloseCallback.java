package com.callalin.platform.ui.auth.account;

/**
 * Told when an account screen (find id, reset password, sign up) closes.
 */
public interface NUICloseCallback {
    void onClose();
}
