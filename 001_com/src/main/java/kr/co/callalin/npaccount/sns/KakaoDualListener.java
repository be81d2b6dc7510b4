/*
 * One class serves two callback interfaces, and each instance only works for the one its
 * constructor arguments were chosen for.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.provider.kakao.NXPKakao;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.toy.listener.NPListener;

// The fields hold different types depending on which callback the instance serves.
public final class KakaoDualListener implements NPListener, NPAuthListener {

    public final Object listener;

    public final Object context;

    public final Object activity;

    public final Object authListener;

    public KakaoDualListener(Object listener, Object context, Object activity, Object authListener) {
        this.listener = listener;
        this.context = context;
        this.activity = activity;
        this.authListener = authListener;
    }

    @Override
    public void onResult(int code, String message, Bundle bundle) {
        // Casts the fields to NPListener, Context, String and String. An instance built with the
        // result-callback set would throw ClassCastException here, unless the mismatched fields
        // are null.
        NXPKakaoSocialManager.handleDualAuth((NPListener) this.listener, (Context) this.context, (String) this.activity, (String) this.authListener, code, message, bundle);
    }

    @Override
    public void onResult(NXToyResult result) {
        // Here the same fields are cast to NXPKakaoConnectionListener, NXPKakao, Activity and
        // NPAuthListener, the types the other onResult expects.
        NXPKakaoSocialManager.handleDualResult((NXPKakaoConnectionListener) this.listener, (NXPKakao) this.context, (Activity) this.activity, (NPAuthListener) this.authListener, result);
    }
}
