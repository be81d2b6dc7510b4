/*
 * Holds an activity, an email auth object and the entered email and password, and hands them all
 * to NUIMsuEmailAuth.onCookiesRemoved together with the value a ValueCallback receives.
 */
package com.callalin.platform.ui.auth.msu;

import android.app.Activity;
import android.webkit.ValueCallback;

public final class EmailAuthCallback implements ValueCallback {
    public final Activity activity;
    public final NUIMsuEmailAuth emailAuth;
    public final String email;
    public final String password;

    public EmailAuthCallback(NUIMsuEmailAuth emailAuth2, Activity activity2, String email2, String password2) {
        this.activity = activity2;
        this.emailAuth = emailAuth2;
        this.email = email2;
        this.password = password2;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // value must be a Boolean or null; any other type throws ClassCastException on this cast.
        NUIMsuEmailAuth.onCookiesRemoved(this.activity, this.emailAuth, this.email, this.password, (Boolean) value);
    }
}
