/*
 * Adapts two static callbacks to a Kotlin Function1: the two objects captured at construction are
 * combined with the single invocation argument, and the callee's result is returned as is.
 */
package com.callalin.platform.ui.community;

import android.view.View;

import com.callalin.platform.ui.community.models.NUICommunityBanner;
import com.callalin.platform.ui.model.NUIError;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.listener.NPListener;

// Single-argument function that forwards to the handler selected by kind.
public final class CommunityTransformAdapter implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public CommunityTransformAdapter(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                // Kind 0 treats target as a Function1 and extra as the banner, with the invocation
                // argument cast to the clicked View.
                return NUICommunityHomeBannerSlotBinderKt.invokeBannerClick(
                        (kotlin.jvm.functions.Function1) target,
                        (NUICommunityBanner) extra,
                        (View) p1);
            default:
                // Any other kind expects an NPAccount target, an NPListener extra and a NUIError
                // argument, or a cast throws.
                return NPAccount.onNuiErrorResult((NPAccount) target, (NPListener) extra, (NUIError) p1);
        }
    }
}
