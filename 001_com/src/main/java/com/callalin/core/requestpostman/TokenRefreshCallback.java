/*
 * Holds four captured values and implements two callbacks. A token-refresh success resumes a
 * request on the postman with the new token. An auth result is forwarded to the Kakao social
 * manager. Each callback casts the four slots to its own types, so the slot layout given to the
 * constructor decides which callback can fire.
 */
package com.callalin.core.requestpostman;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.callalin.core.requestpostman.interfaces.NXPToyTokenExpiryHandler;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyRequest;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.toy.listener.NPListener;

/** A 4-slot closure that implements two callback interfaces in one class. */
public final class TokenRefreshCallback
        implements NXPToyTokenExpiryHandler.TokenRefreshSuccessCallback, NPAuthListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public TokenRefreshCallback(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void onSuccess(String token) {
        // Expects postman, expiry handler, request and listener in that order; the refreshed token
        // is passed through unchanged.
        NXToyRequestPostman.resumeWithUpdatedToken(
                (NXToyRequestPostman) first, (NXPToyTokenExpiryHandler) second,
                (NXToyRequest) third, (NXToyRequestListener) fourth, token);
    }

    @Override
    public void onResult(int resultCode, String errorMessage, Bundle bundle) {
        // Here the first slot must be a String and the second an NPListener, so an instance built
        // for onSuccess fails on these casts.
        NXPKakaoSocialManager.handleAuthResult((String) first, (NPListener) second,
                (Activity) third, (Context) fourth, resultCode, errorMessage, bundle);
    }
}
