/*
 * Routes request, task, ban, listener and close callbacks to static handlers, passing a stored
 * target and argument that each callback casts to its handler's parameter types. Only onResult
 * consults kind; the other callbacks always use the same handler. A router built for one interface
 * must not be registered for another whose casts the stored objects do not match.
 */
package app.callbacks;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.auth.terms.NXPTerms;
import com.callalin.platform.ui.auth.ban.NXPBanUserHandler;
import com.callalin.platform.ui.auth.provider.google.NPGoogleGame;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

import functions.ResultHandler;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyBannerPromotion;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.toy.android.ui.banner.NPConditionalBannerDialog;
import kr.co.callalin.toy.listener.NPListener;

public final class ResultRouter implements NXToyRequestListener,
        OnCompleteListener,
        NXPBanUserHandler.NXPBanUserCallback,
        NPListener,
        NPCloseListener {
    /**
     * Distinguishes 3 in onResult; every other value selects the banner promotion handler.
     */
    public final int kind;

    public final Object target;
    public final Object argument;

    /**
     * No checks are made here; a target or argument of the wrong type is found only when the
     * callback fires, as a ClassCastException.
     */
    public ResultRouter(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // com.callalin.core.requestpostman.interfaces.NXToyRequestListener
    public void onComplete(NXToyResult nXToyResult) {
        NXPTerms.agreeResult((NXPAuthRequestCredential) this.target, (ResultHandler) this.argument, nXToyResult);
    }

    @Override // com.callalin.platform.ui.auth.ban.NXPBanUserHandler.NXPBanUserCallback
    public void onHandled(boolean z, NXToyResult nXToyResult) {
        NPAccount.onBanUserHandled((NPAccount) this.target, (NPListener) this.argument, z, nXToyResult);
    }

    @Override // kr.co.callalin.npaccount.listener.NPCloseListener
    public void onClose(NXToyCloseResult nXToyCloseResult) {
        NXBoardManager.onBoardClosed((NXBoardManager) this.target, (NPCloseListener) this.argument, nXToyCloseResult);
    }

    @Override // kr.co.callalin.toy.listener.NPListener
    public void onResult(NXToyResult nXToyResult) {
        switch (this.kind) {
            // Kind 3 forwards to the auth manager with a legacy listener argument; otherwise the
            // target is a conditional banner dialog and the argument a promotion.
            case 3:
                NXToyAuthManager.forwardLegacyResult((NXToyAuthManager) this.target, (NUILegacyListener) this.argument, nXToyResult);
                return;
            default:
                NPConditionalBannerDialog.onPromotionResult((NPConditionalBannerDialog) this.target, (NXToyBannerPromotion) this.argument, nXToyResult);
                return;
        }
    }

    /**
     * Overloads onComplete: a Task argument picks this NPGoogleGame path, and a request result
     * picks the terms agreement handler above.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        NPGoogleGame.onRefreshAuthenticationStateComplete((NPGoogleGame) this.target, (Activity) this.argument, task);
    }
}
