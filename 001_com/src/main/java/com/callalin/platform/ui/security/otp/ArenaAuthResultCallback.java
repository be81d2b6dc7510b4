/*
 * Bridges a two-argument callback to NXPArena2FAProvider.onWebClosed. invoke casts its arguments
 * to a String scheme and an int result code, then forwards them with the listener and activity
 * stored at construction and returns that method's value.
 */
package com.callalin.platform.ui.security.otp;

import android.app.Activity;

import kr.co.callalin.android.sns.NPAuthListener;

import l8.p_2;

/**
 * 웹 닫기 결과를 NXPArena2FAProvider에 전달하는 콜백
 */
public final class ArenaAuthResultCallback implements p_2 {

    public final NPAuthListener authListener;
    public final Activity activity;

    public ArenaAuthResultCallback(Activity activity, NPAuthListener authListener) {
        this.authListener = authListener;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scheme, Object result) {
        String schemeValue = (String) scheme;
        // Unboxing throws NullPointerException on null and ClassCastException on a non-Integer
        // argument.
        int resultCode = (Integer) result;
        return NXPArena2FAProvider.onWebClosed(this.authListener, this.activity, schemeValue, resultCode);
    }
}
