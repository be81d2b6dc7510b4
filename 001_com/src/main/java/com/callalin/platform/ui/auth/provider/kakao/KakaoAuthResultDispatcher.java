/*
 * Adapts one object to four callback interfaces. It stores three untyped references and, when a
 * callback fires, casts them to the types that callback's static handler needs. Each callback
 * reads the fields in its own way, so the objects passed at construction must match the one
 * callback that will actually fire; a mismatch ends in a ClassCastException. Only
 * onResult(NXToyResult) reads kind.
 */
package com.callalin.platform.ui.auth.provider.kakao;

import android.app.Activity;
import android.os.Bundle;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.security.otp.NXPNexonPlayOtpProvider;
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.npaccount.listener.NXPKakaoUserInfoListener;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionResult;
import kr.co.callalin.toy.listener.NPListener;

public final class KakaoAuthResultDispatcher implements NPAuthListener, NUIWebSchemeActionListener, NPListener,
                                                        NXPKakaoConnectionListener {
    /**
     * Read only by onResult(NXToyResult). A value of 2 sends the result to NPAccount; any other
     * value goes to the guest-data restore handler, including the 1 that the second constructor
     * sets.
     */
    public final int kind;
    public final Object owner;
    public final Object listener;
    public final Object context;

    public KakaoAuthResultDispatcher(Object owner, Object listener, Object context, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Fixes kind to 1 and stores the references in the shapes that actionPerformed casts back, so
     * an instance built here fits that callback.
     */
    public KakaoAuthResultDispatcher(NXPNexonPlayOtpProvider nexonPlayOtpProvider,
                                     Activity context,
                                     NPAuthListener listener) {
        kind = 1;
        this.owner = nexonPlayOtpProvider;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void actionPerformed(String firstValue, String secondValue) {
        NXPNexonPlayOtpProvider.openSerialCodeChangePage(
                (Activity) context, (NXPNexonPlayOtpProvider) owner, firstValue, secondValue,
                (NPAuthListener) listener);
    }

    @Override
    public final void onResult(int resultCode, String errorMessage, Bundle data) {
        Activity activity = (Activity) context;
        // On this path owner must be an NXPKakao and context an Activity.
        NXPKakao.handleLoginResult(
                (NXPKakao) owner,
                (NPAuthListener) listener,
                activity,
                resultCode,
                errorMessage,
                data);
    }

    @Override
    public final void onResult(NXToyResult nxToyResult) {
        switch (kind) {
            case 2:
                NPAccount.notifyListenerResult((NPAccount) owner, (NPListener) listener, (Activity) context,
                        nxToyResult);
                break;
            // Here listener is read as the String and context as the restore callback, so callers
            // of the generic constructor must pass them in that order.
            default:
                NXToyAuthManager.handleRestoreGuestDataResult(
                        (NXToyAuthManager) owner,
                        (String) listener,
                        (NXToyAuthManager.RestoreGuestDataCallback) context,
                        nxToyResult);
                break;
        }
    }

    @Override
    public final void onResult(NXPKakaoConnectionResult nxpKakaoConnectionResult) {
        // On this path context holds a Bundle, not an Activity.
        NXPKakaoSocialManager.handleKakaoConnectionResult(
                (NXPKakaoSocialManager) owner,
                (NXPKakaoUserInfoListener) listener,
                (Bundle) context,
                nxpKakaoConnectionResult);
    }
}
