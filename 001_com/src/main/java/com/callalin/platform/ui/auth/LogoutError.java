package com.callalin.platform.ui.auth;

import android.content.Context;

import com.callalin.platform.ui.R;

public enum LogoutError {
    /**
     * Logout canceled
     * <p>
     * This error occurs when the logout is canceled during the logout process.
     * </p>
     */
    SIGN_OUT_USER_CANCELED(10100, R.string.npres_logout_cancel_message),
    ;

    /**
     * Error code
     * <p>
     * The code value stored in the enum.
     * </p>
     */
    public final int code;

    private final String message;

    private final int messageResourceId;

    LogoutError(int code, int messageResourceId) {
        this.code = code;
        this.messageResourceId = messageResourceId;
        this.message = "";
    }

    public String getMessage(Context context) {
        // -1 marks an entry built from plain text, so the stored string is returned without using
        // the Context. Entries built from a resource id always resolve through context.
        if (this.messageResourceId == -1) {
            return this.message;
        }
        return context.getString(this.messageResourceId);
    }

    LogoutError(int code, String message) {
        this.code = code;
        this.messageResourceId = -1;
        this.message = message;
    }
}
