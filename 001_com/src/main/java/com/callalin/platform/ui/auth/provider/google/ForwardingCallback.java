/*
 * Routes Play Games Task completions, auth plugin results and legacy request results to handlers
 * on the object held in target, passing the captured listener along. Only onResult reads kind, and
 * the two onComplete overloads come from different interfaces and are told apart by argument type.
 * Because target and listener are cast at call time, the constructor arguments must match the
 * callback that will actually fire.
 */
package com.callalin.platform.ui.auth.provider.google;

import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.provider.kakao.NXPKakao;
import com.callalin.platform.ui.auth.provider.kr.view.NPGetNexonSNDialog;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;

public final class ForwardingCallback implements OnCompleteListener, NPAuthListener, NXToyRequestListener {


    public final int kind;
    public final Object target;
    public final Object listener;

    public ForwardingCallback(final int kind, Object target, Object listener) {
        this.kind = kind;
        this.target = target;
        this.listener = listener;

    }

    /**
     * Task overload: always forwards to the set-steps achievement handler, regardless of kind.
     */
    @Override
    public final void onComplete(Task task) {
        ((NPGoogleGame)this.target).onSetStepsAchievementImmediateComplete((NPAuthListener)this.listener, task);
    }

    @Override
    public final void onResult(int code, String message, Bundle bundle) {
        // Kind 1 delivers a friends result with listener as NPAuthListener; any other kind treats
        // listener as an NPAuthPlugin for native sign-in.
        switch (kind){
            case 1:
                ((NXPKakao)this.target).friendsResult((NPAuthListener)this.listener, code, message, bundle);
                break;
            default:
                ((NPGetNexonSNDialog)this.target).handleNativeSignInResult((NPAuthPlugin)this.listener, code, message, bundle);
                break;
        }
    }

    /**
     * NXToyResult overload: a static handler receives the manager and listener explicitly.
     */
    @Override
    public final void onComplete(NXToyResult result) {
        NXToyAuthManager.onLegacyRequestComplete((NXToyAuthManager)this.target, (NUILegacyListener)this.listener, result);
    }
}
