/*
 * Routes a click to one of two static handlers picked by the kind fixed at construction, passing
 * along the stored target and the clicked view.
 */
package com.callalin.platform.ui.community;

import android.view.View;

// Dispatches a click to the handler selected by kind.
public final class CommunityClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CommunityClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                NUICommunity$Companion$showComingSoonPopup$1.onConfirmClick((l8.a_2) target, view);
                return;
            // Every kind other than 0 lands here, so target must then be a
            // NUICommunityRegionChangeView or the cast throws on click.
            default:
                NUICommunityRegionChangeView.cancelRegionChange((NUICommunityRegionChangeView) target, view);
                return;
        }
    }
}
