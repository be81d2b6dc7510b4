/*
 * Routes a view click to one of two static handlers, each taking both stored objects and the view.
 * The selector fixed at construction picks the handler, and the casts happen only on click.
 */
package com.callalin.platform.ui.auth.accountmenu.implement;

import android.view.View;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.community.NUICommunityHomeType4ThreadAdapter;
import com.callalin.platform.ui.databinding.NuiCommunityThreadItemType4LightBinding;

/**
 * Click listener that forwards the click to one of several handlers, chosen by {@code selector}.
 */
public final class AccountMenuThreadClickHandler implements View.OnClickListener {
    public final int selector;
    public final Object target;
    public final Object extra;

    public AccountMenuThreadClickHandler(int selector, Object target, Object extra) {
        this.selector = selector;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                // Selector 0 needs an account-menu state as the target and an NXToyResult as
                // extra.
                NUIAccountMenuChangeState.onAccountChangeConfirmed((NUIAccountMenuChangeState) this.target, (NXToyResult) this.extra, view);
                return;
            default:
                // In the default branch the target is a binding and extra is the view holder,
                // passed after the binding. Swapping the two throws ClassCastException on click.
                NUICommunityHomeType4ThreadAdapter.NUIThreadItemViewHolder.invokeItemClick((NuiCommunityThreadItemType4LightBinding) this.target, (NUICommunityHomeType4ThreadAdapter.NUIThreadItemViewHolder) this.extra, view);
                return;
        }
    }
}
