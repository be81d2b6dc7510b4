/*
 * Each instance pairs an integer selector with an untyped target, both fixed at construction. When
 * a listener interface calls in, the matching method casts target to the type its handler expects
 * and passes it with the callback's arguments. Only four methods consult type, and each has a
 * default branch, so every type value reaches some handler. The adapter has no mutable fields and
 * needs no call order; only onUpdate writes, into the target itself. A target of the wrong type
 * for the callback that actually fires fails with ClassCastException when the callback runs, not
 * at construction.
 */
package com.callalin.core_ktx.auth;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.stat.NXPAnalyticsListener;
import com.callalin.platform.ui.auth.NUIAuth$verifyParentalIdentity$2;
import com.callalin.platform.ui.auth.account.NUIAccountDeletionCallback;
import com.callalin.platform.ui.auth.account.NUIMintRocketAccount;
import com.callalin.platform.ui.auth.iiv.NUIInsignIdentityVerification;
import com.callalin.platform.ui.auth.provider.arena.view.NXPArenaVerificationCodeDialog;
import com.callalin.platform.ui.auth.provider.google.NPGoogleGame;
import com.callalin.platform.ui.auth.provider.kr.view.NPGetNexonSNDialog;
import com.callalin.platform.ui.auth.provider.kr.view.NXPNXComLoginByTPADialog;
import com.callalin.platform.ui.auth.provider.kr.view.NXPNXComSignInDialog;
import com.callalin.platform.ui.auth.provider.playnow.NXPPlayNow;
import com.callalin.platform.ui.auth.sns.NXPGameCenterManager;
import com.callalin.platform.ui.auth.terms.NUILegacyCompatibleTerms;
import com.callalin.platform.ui.community.NUICommunityDialog;
import com.callalin.platform.ui.community.interfaces.NUICommunityRegionChangeButtonClickListener;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.security.otp.NUIJPPC2FAProvider;
import com.callalin.platform.ui.service.NUIService;
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener;

import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.playnow.NXPPlayNowSelector;
import kr.co.callalin.npaccount.auth.result.internal.CheckMaintenanceResult;
import kr.co.callalin.npaccount.games.input.NPGameInputMap;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.listener.NPAnalyticsListener;
import kr.co.callalin.npaccount.listener.NPGameInputMapChangedListener;
import kr.co.callalin.npaccount.listener.NXPCheckMaintenanceListener;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.toy.listener.NPListener;

import kotlin.jvm.functions.Function1;

/**
 * Adapter for several listener interfaces that forwards each callback to a static handler;
 * {@code type} picks the handler where one interface serves several call sites.
 */
public final class AuthCallbackAdapter implements
        NUILegacyCompatibleTerms.NUIUpdateNpTokenCallback,
        NXToyRequestListener,
        NXPAnalyticsListener,
        NXPNXComLoginByTPADialog.WebTPACloseCallback,
        NPGameInputMapChangedListener,
        NPListener,
        NUIService.CheckMaintenanceCallback,
        NUIWebSchemeActionListener,
        NUIInsignIdentityVerification.FailCallback,
        OnCompleteListener,
        NUICommunityRegionChangeButtonClickListener,
        NPAuthListener {
    /**
     * Consulted only by the overloads that switch on it; a value with no case, such as 1 in
     * onComplete(NXToyResult), takes the default branch.
     */
    public final int type;
    /**
     * Held as Object and cast per callback, so its required runtime type depends on both type and
     * which interface method fires.
     */
    public final Object target;

    public AuthCallbackAdapter(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Writes the new token into the AtomicReference target, where any holder of that same
     * reference can read it after the callback; type is ignored.
     */
    @Override
    public void onUpdate(String newToken) {
        ((AtomicReference) target).set(newToken);
    }

    @Override
    public void onComplete(NXToyResult result) {
        // Cases 0, 2 and 3 have their own handlers; every other value, 1 included, treats target
        // as an NPAuthListener for a PlayNow login result. Example: type 3 with an arena dialog
        // target calls that dialog's resend handler with the result.
        switch (type) {
            case 0:
                NXPAuth.relayServiceListResult((Function1) target, result);
                break;
            case 2:
                NUIMintRocketAccount.onRequestAccountDeletionResult((NUIAccountDeletionCallback) target, result);
                break;
            case 3:
                NXPArenaVerificationCodeDialog.handleResendResult((NXPArenaVerificationCodeDialog) target, result);
                break;
            default:
                NXPPlayNow.onLoginResult((NPAuthListener) target, result);
                break;
        }
    }

    @Override
    public void onResult(NXToyResult result) {
        // Only 15 routes to the PlayNow selector; any other type, for example 0, needs an Activity
        // target for the banner handler.
        switch (type) {
            case 15:
                NXPPlayNowSelector.handlePlayNowResult((NXPPlayNowSelector) target, result);
                break;
            default:
                NXBannerManager.handleBannerResult((Activity) target, result);
                break;
        }
    }

    /**
     * Ignores type; target must be an NUIAuth$verifyParentalIdentity$2 instance, whose failure
     * handler receives the error.
     */
    @Override
    public void onClose(NUIError error) {
        NUIAuth$verifyParentalIdentity$2.handleFailureCallback((NUIAuth$verifyParentalIdentity$2) target, error);
    }

    @Override
    public void onResult(int resultCode, String message, Bundle params) {
        // Type 6 reports a sign-up failure to the sign-in dialog; every other type sends code,
        // message and bundle to the achievement-unlock handler with a NUILegacyListener target.
        switch (type) {
            case 6:
                NXPNXComSignInDialog.dispatchSignUpFailure((NXPNXComSignInDialog) target, resultCode, message, params);
                break;
            default:
                NXPGameCenterManager.handleUnlockAchievementImmediate((NUILegacyListener) target, resultCode, message, params);
                break;
        }
    }

    /**
     * Ignores type and hands the maintenance-check result to the listener held in target.
     */
    @Override
    public void onResult(CheckMaintenanceResult result) {
        NPAccount.notifyCheckMaintenanceResult((NXPCheckMaintenanceListener) target, result);
    }

    @Override
    public void onRegionChangeButtonClicked(long regionId) {
        NUICommunityDialog.showRegionChangeAlert((NUICommunityDialog) target, regionId);
    }

    /**
     * The no-argument close always leads to the login-cancel alert of the dialog in target,
     * whatever type is.
     */
    @Override
    public void onClose() {
        NPGetNexonSNDialog.showLoginCancelAlert((NPGetNexonSNDialog) target);
    }

    @Override
    public void onResult(NPGameInputMap gameInputMap) {
        NPAccountJNISupport.setGameInputMapChangedListenerNow((NPListener) target, gameInputMap);
    }

    @Override
    public void actionPerformed(String id, String jsonData) {
        // Type 9 sends the scheme id and JSON to the 2FA provider's close handler; any other value
        // treats target as an NXPSchemeAction.
        if (type == 9) {
            NUIJPPC2FAProvider.handleCloseWebScheme((NUIJPPC2FAProvider) target, id, jsonData);
        } else {
            NXPWebInfo.performSchemeAction((NXPSchemeAction) target, id, jsonData);
        }
    }

    @Override
    public void onComplete(int code, String message, boolean result) {
        NPAccount.notifyAnalyticsComplete((NPAnalyticsListener) target, code, message, result);
    }

    /**
     * OnCompleteListener fires on success, failure and cancellation alike, so the handler receives
     * the task in any of those states.
     */
    @Override
    public void onComplete(Task task) {
        NPGoogleGame.onRefreshAuthenticationComplete((NPGoogleGame) target, task);
    }
}
