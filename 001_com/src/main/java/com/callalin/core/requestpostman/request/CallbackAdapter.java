/*
 * Routes three unrelated callback interfaces to static handlers elsewhere, passing the two stored
 * objects as arguments. Which handler runs depends only on which interface method the caller
 * invokes. Each handler casts target and callback to the types it expects, so the adapter must be
 * built with the pair that matches the interface it will be used through. A mismatched pair fails
 * with ClassCastException when the callback fires, not at construction.
 */
package com.callalin.core.requestpostman.request;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.callalin.core.requestpostman.interfaces.NXPToyTokenExpiryHandler;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.provider.google.NPGoogleGame;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.toy.listener.NPListener;

public final class CallbackAdapter implements NXToyRequestListener, OnCompleteListener, NPListener {
    public final Object target;
    public final Object callback;

    public CallbackAdapter(Object obj, Object obj2) {
        this.target = obj;
        this.callback = obj2;
    }

    @Override
    public final void onComplete(Task task) {
        NPGoogleGame.onGetPlayerStatsComplete((NPGoogleGame) this.target, (NPAuthListener) this.callback, task);
    }

    @Override
    public final void onComplete(NXToyResult nXToyResult) {
        NXToyGWBoltRequest.handleTokenRefreshResult((NXPToyTokenExpiryHandler.TokenRefreshSuccessCallback) this.target, (NXPToyTokenExpiryHandler.TokenRefreshFailureCallback) this.callback, nXToyResult);
    }

    @Override
    public final void onResult(NXToyResult nXToyResult) {
        // Here the second stored object is itself cast to NXToyResult and passed next to the
        // result being delivered.
        NXPKakaoSocialManager.handleRequestResult((NPListener) this.target, (NXToyResult) this.callback, nXToyResult);
    }
}
