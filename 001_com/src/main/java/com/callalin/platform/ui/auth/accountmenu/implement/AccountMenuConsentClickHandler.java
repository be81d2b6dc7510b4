/*
 * Routes a view click to one of two static handlers, each taking a target, a second object and the
 * clicked view. The selector given at construction decides which handler runs, and both stored
 * objects are cast only when the click arrives.
 */
package com.callalin.platform.ui.auth.accountmenu.implement;

import android.view.View;

import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog;
import com.callalin.platform.ui.board.adapter.NUIUserConsentListAdapter;

/**
 * Click listener that forwards the click to one of several handlers, chosen by {@code selector}.
 */
public final class AccountMenuConsentClickHandler implements View.OnClickListener {
    public final int selector;
    public final Object target;
    /**
     * The second argument passed through to the handler. Its required type depends on the
     * selector: the account-menu dialog for 0, the consent adapter for any other value.
     */
    public final Object extra;

    public AccountMenuConsentClickHandler(int selector, Object target, Object extra) {
        this.selector = selector;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                NUIAccountMenuChangeState.onBackOrChangeClicked((NUIAccountMenuChangeState) this.target, (NUIAccountMenuDialog) this.extra, view);
                return;
            default:
                NUIUserConsentListAdapter.ConsentItemViewHolderBase.handleClick((NUIUserConsentListAdapter.ConsentItemViewHolderBase) this.target, (NUIUserConsentListAdapter) this.extra, view);
                return;
        }
    }
}
