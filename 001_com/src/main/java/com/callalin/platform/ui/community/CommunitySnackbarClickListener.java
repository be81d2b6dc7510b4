/*
 * Routes a click by kind: kind 0 passes a banner item binding and a view model to the banner click
 * handler, and any other kind runs a wrapped listener before acting on a Snackbar.
 */
package com.callalin.platform.ui.community;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.callalin.platform.ui.databinding.NuiCommunityBannerItemLightBinding;

// Dispatches a click to the handler selected by kind.
public final class CommunitySnackbarClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public CommunitySnackbarClickListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                NUICommunityBannerAdapter.NUIBannerItemViewHolder.dispatchBannerClick(
                        (NuiCommunityBannerItemLightBinding) target,
                        (NUICommunityHomeType4ViewModel) extra,
                        view);
                return;
            // Here extra must be a View.OnClickListener and target a Snackbar; the listener runs
            // first, so an exception thrown in it skips the b(1) call.
            default:
                ((View.OnClickListener) extra).onClick(view);
                // Dismisses the snackbar after its action ran.
                ((Snackbar) target).b(1);
                return;
        }
    }
}
