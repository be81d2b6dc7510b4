/*
 * Wraps one of two callbacks as a Kotlin one-argument function. The constructor captures three
 * values and a kind. invoke casts the captured values and its argument, then forwards them to a
 * static handler chosen by kind.
 */
package com.callalin.platform.ui.community;

import android.content.Context;

import com.callalin.core_ktx.core.networking.NXPError;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.push.NUIFcmUtil;

import kotlin.jvm.functions.Function1;
import l8.p_2;

public final class NUICommunityCallbackAdapter implements Function1 {
    /**
     * 0 sends the call to the region-change error handler. Any other value sends it to
     * NUIFcmUtil.handleTokenSuccess.
     */
    public final int kind;
    public final Object target;
    public final Object secondary;
    public final Object extra;

    public NUICommunityCallbackAdapter(Object target, Object secondary, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.secondary = secondary;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object arg) {
        // Casts are checked only here, so a captured value of the wrong type fails when invoke
        // runs, not at construction.
        switch (this.kind) {
            case 0:
                return NUICommunity$Companion$regionChangeListener$1$1$1.handleRegionChangeError((NUICommunityDialog) this.target, (NUICommunity.Companion) this.secondary, (NXPError) this.extra, (NUIAlertDialog) arg);
            default:
                return NUIFcmUtil.handleTokenSuccess((NUIFcmUtil) this.target, (Context) this.secondary, (p_2) this.extra, (String) arg);
        }
    }
}
