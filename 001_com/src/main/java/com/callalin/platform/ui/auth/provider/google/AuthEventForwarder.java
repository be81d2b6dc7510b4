/*
 * Adapts callbacks from several SDK interfaces into calls on static handlers elsewhere, passing
 * along a target object and one extra value captured at construction. Each callback casts target
 * and listener to the types its handler expects, so an instance works only for the callback that
 * matches how it was built. A mismatched pair throws ClassCastException when that callback fires.
 * Only actionPerformed reads kind; every other callback ignores it.
 */
package com.callalin.platform.ui.auth.provider.google;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.ban.NXPBanUserHandler;
import com.callalin.platform.ui.auth.provider.kr.NPNexonCom;
import com.callalin.platform.ui.security.device.NUITrustedDevice;
import com.callalin.platform.ui.security.device.internal.TrustedDeviceStatusType;
import com.callalin.platform.ui.web.interfaces.NUIFileChooserListener;
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.mdev.android.web.jsinterface.NXPToyGalleryJsInterface;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.auth.playnow.NXPPlayNowSelector;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyBannerPromotion;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.toy.android.ui.banner.NPConditionalBannerDialog;
import kr.co.callalin.toy.listener.NPListener;

public final class AuthEventForwarder implements OnCompleteListener, NUIWebSchemeActionListener, NUIFileChooserListener,
		NXPBanUserHandler.NXPBanUserCallback, NXPPlayNowSelector.PlayNowSignOutCallback, NPCloseListener {
    /**
     * Read only by actionPerformed: 1 starts OTP authentication, and any other value, including 0,
     * reports a trusted-device deletion.
     */
    public final int kind;
    /**
     * Always passed as the first argument of the forwarded handler and cast to that handler's
     * owning class.
     */
    public final Object target;

    /**
     * Despite its name, this is not always a listener: it is cast to TrustedDeviceStatusType,
     * Activity, String or NXToyBannerPromotion, depending on which callback fires.
     */
    public final Object listener;

    public AuthEventForwarder(final int kind, final Object target, final Object listener) {
        this.kind = kind;
        this.target = target;
        this.listener = listener;
    }

    /**
     * Every Play Games Task completion goes to the increment-achievement handler, whatever kind
     * holds.
     */
    @Override
    public final void onComplete(Task task) {
        NPGoogleGame.onIncrementAchievementImmediateComplete((NPGoogleGame)this.target, (NPAuthListener)this.listener, task);
    }

    @Override
    public final void actionPerformed(String actionName, String actionValue) {
        switch (kind) {
            // The default branch is listed first but still covers every kind except 1; its order
            // has no effect on matching.
            default:
                NUITrustedDevice.onDeviceDeleted((NUITrustedDevice)this.target, (TrustedDeviceStatusType)this.listener, actionName, actionValue);
                break;
            case 1:
                NPNexonCom.startOtpAuthentication((NPNexonCom)this.target, (Activity)this.listener, actionName, actionValue);
                break;
        }
    }

    @Override
    public final void onHandled(boolean handled, NXToyResult result) {
        NPAccount.onBanUserHandled((NPAccount)this.target, (NPListener)this.listener, handled, result);
    }

    @Override
    public final void onSignOut(NXToyResult result) {
        NXToyAuthManager.onPlayNowSignOut((NXToyAuthManager)this.target, (NPListener)this.listener, result);
    }

    @Override
    public final void onReceiveResult(String received) {
        // The stored String travels unchanged next to the received value, so the gallery interface
        // gets both.
        NXPToyGalleryJsInterface.deliverResult((NXPToyGalleryJsInterface)this.target, (String)this.listener, received);
    }

	@Override
	public final void onClose(NXToyCloseResult closeResult) {
		NPConditionalBannerDialog.onBannerClose((NPConditionalBannerDialog)this.target, (NXToyBannerPromotion)this.listener, closeResult);
	}
}
