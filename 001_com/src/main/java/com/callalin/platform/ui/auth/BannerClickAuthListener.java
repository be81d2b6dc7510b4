/*
 * Serves two unrelated callbacks from one object whose owner and payload fields change meaning
 * with the constructor. Built with a Function1 and a string, it forwards a request result through
 * onComplete to NUIAuth's password-reset handler. Built with a banner manager and a closing
 * dialog, it uses onClickBanner to tell the manager that the dialog closed. Each callback should
 * only reach an instance made by its matching constructor, since the casts assume those types.
 */
package com.callalin.platform.ui.auth;

import android.app.Activity;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.listener.NPBannerClickListener;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.toy.android.ui.banner.NXPClosingBannerDialog;

import kotlin.jvm.functions.Function1;

public final class BannerClickAuthListener implements NXToyRequestListener, NPBannerClickListener {
    public final Activity activity;
    public final Object owner;
    public final Object payload;

    public BannerClickAuthListener(Activity activity, String payload, Function1 owner) {
        this.owner = owner;
        this.activity = activity;
        this.payload = payload;
    }

    @Override // kr.co.callalin.npaccount.listener.NPBannerClickListener
    public void onClickBanner(String meta) {
        ((NXBannerManager) this.owner).notifyClosingBannerClosed((NXPClosingBannerDialog) this.payload, this.activity, meta);
    }

    @Override // com.callalin.core.requestpostman.interfaces.NXToyRequestListener
    public void onComplete(NXToyResult result) {
        NUIAuth.INSTANCE.onNModeResetPasswordResult((Function1) this.owner, this.activity, (String) this.payload, result);
    }

    /**
     * Payload holds the dialog that onClickBanner hands back to the manager along with the click
     * meta string.
     */
    public BannerClickAuthListener(NXBannerManager bannerManager, NXPClosingBannerDialog dialog, Activity activity) {
        this.owner = bannerManager;
        this.payload = dialog;
        this.activity = activity;
    }
}
