/*
 * Adapts two callback interfaces to static handlers by storing an int kind, an activity and a
 * listener as untyped Objects and casting them when a result arrives. The three-argument onResult
 * picks its handler from kind. The NXToyResult overload ignores kind.
 */
package com.callalin.platform.ui.auth.sns;

import android.app.Activity;
import android.os.Bundle;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.auth.inappaccount.NPInAppAccount;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.toy.listener.NPListener;

public final class AuthResultListener implements NPAuthListener, NPListener {
    /**
     * In the three-argument onResult, 0 routes to achievement-data loading and any other value,
     * including the 2 set by the second constructor, routes to the social auth handler.
     */
    public final int kind;
    public final Object activity;
    public final Object listener;

    public AuthResultListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.activity = obj;
        this.listener = obj2;
    }

    @Override
    public void onResult(NXToyResult nXToyResult) {
        // The activity field must hold an NPInAppAccount and listener an NPListener, or these
        // casts throw ClassCastException.
        NPInAppAccount.handleAccountMenuResult((NPInAppAccount) this.activity, (NPListener) this.listener, nXToyResult);
    }

    @Override
    public void onResult(int i, String str, Bundle bundle) {
        switch (this.kind) {
            case 0:
                NXPGameCenterManager.handleLoadAchievementData((Activity) this.activity, (NUILegacyListener) this.listener, i, str, bundle);
                return;
            default:
                NXPKakaoSocialManager.handleKakaoAuthResult((NPListener) this.listener, (Activity) this.activity, i, str, bundle);
                return;
        }
    }

    /**
     * Fixes kind at 2, so bundle results go to the social auth handler.
     */
    public AuthResultListener(NPListener nPListener, Activity activity) {
        this.kind = 2;
        this.listener = nPListener;
        this.activity = activity;
    }
}
