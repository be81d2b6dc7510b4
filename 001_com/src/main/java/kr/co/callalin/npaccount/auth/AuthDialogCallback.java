package kr.co.callalin.npaccount.auth;

import android.content.DialogInterface;

/**
 * Told when a sign-in dialog is cancelled.
 */
public interface AuthDialogCallback {
    void onCancel(DialogInterface dialog);
}
