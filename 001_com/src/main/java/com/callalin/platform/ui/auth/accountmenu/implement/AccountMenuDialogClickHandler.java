/*
 * Dispatches a view click to one of four static handlers. It chooses by the selector given at
 * construction and casts the single stored target to whatever type that handler expects.
 */
package com.callalin.platform.ui.auth.accountmenu.implement;

import android.view.View;

import com.callalin.platform.ui.auth.provider.kr.view.NXPNXComSignInDialog;

import kr.co.callalin.npaccount.auth.inappaccount.NPInAppAccount;
import kr.co.callalin.toy.android.ui.board.NPWebDialogBase;

import l8.NoArgFunction;

/**
 * Click listener that forwards the click to one of several handlers, chosen by {@code selector}.
 */
public final class AccountMenuDialogClickHandler implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public AccountMenuDialogClickHandler(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Only 0, 1 and 2 have their own cases, so any other selector reaches the back-button
        // handler. That route works only if the target is an NPWebDialogBase and throws
        // ClassCastException otherwise.
        switch (this.selector) {
            case 0:
                NUIAccountMenuChangeState.onTermsLinkClicked((NUIAccountMenuChangeState) this.target, view);
                return;
            case 1:
                NXPNXComSignInDialog.dispatchSignUpClick((NXPNXComSignInDialog) this.target, view);
                return;
            case 2:
                // In this branch the target is a no-argument function rather than a UI object.
                NPInAppAccount.onLinkAccountClick((NoArgFunction) this.target, view);
                return;
            default:
                NPWebDialogBase.onBackButtonClick((NPWebDialogBase) this.target, view);
                return;
        }
    }
}
