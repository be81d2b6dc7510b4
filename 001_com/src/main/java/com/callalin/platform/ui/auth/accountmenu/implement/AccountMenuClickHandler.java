/*
 * Routes a view click to one of three static handlers. It picks the handler from the integer fixed
 * at construction and casts the stored target to that handler's owner type. Both fields are final,
 * so one instance keeps the same route for its whole life.
 */
package com.callalin.platform.ui.auth.accountmenu.implement;

import android.content.Context;
import android.view.View;

import com.callalin.platform.ui.auth.selector.login.NUILoginSelectDialog;

import io.lorralor.sdk.common.custom.widget.MTKNavigationBarLayout;

/**
 * Click listener that forwards the click to one of several handlers, chosen by {@code selector}.
 */
public final class AccountMenuClickHandler implements View.OnClickListener {
    /**
     * Values 0 and 1 each pick a specific handler. Every other value, negatives included, falls to
     * the default branch.
     */
    public final int selector;
    public final Object target;

    public AccountMenuClickHandler(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                NUIAccountMenuChangeState.onErrorPopupConfirmed((NUIAccountMenuChangeState) this.target, view);
                return;
            case 1:
                NUILoginSelectDialog.onTermsAndPrivacyPolicyClick((NUILoginSelectDialog) this.target, view);
                return;
            default:
                // A target that is not a Context throws ClassCastException here, when the click
                // arrives rather than at construction.
                MTKNavigationBarLayout.runFinishOnClick((Context) this.target, view);
                return;
        }
    }
}
