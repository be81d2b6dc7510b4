/*
 * Routes a click to one of three static handlers chosen by the kind fixed at construction, handing
 * each the stored target and the clicked view.
 */
package com.callalin.platform.ui.community;

import android.view.View;

// Dispatches a click to the handler selected by kind.
public final class CommunityRegionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CommunityRegionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The target's type has to fit kind: 0 needs a Function1, 1 a
        // NUICommunityHomeBannerViewBase, and any other kind a NUICommunityHomeType4ViewModel,
        // otherwise the cast throws on click.
        switch (kind) {
            case 0:
                NUICommunity$Companion$showRegionChangeAlertPopup$1.onConfirmClick((kotlin.jvm.functions.Function1) target, view);
                return;
            case 1:
                NUICommunityHomeBannerViewBase.onRightIndicatorClick((NUICommunityHomeBannerViewBase) target, view);
                return;
            default:
                NUIThreadTitleViewHolder.onNextPageClick((NUICommunityHomeType4ViewModel) target, view);
                return;
        }
    }
}
