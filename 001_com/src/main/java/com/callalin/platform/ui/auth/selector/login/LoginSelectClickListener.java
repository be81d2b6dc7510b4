/*
 * A shared click listener dispatches on kind to one of three static handlers, passing the stored
 * target and the clicked view. Kind 0 goes to the login-history handler of NUILoginSelectDialog, 1
 * copies the code in NPUserInfoDialog, and any other value goes to MTKNavigationBarLayout.e.
 */
package com.callalin.platform.ui.auth.selector.login;

import android.view.View;

import com.callalin.platform.ui.plate.view.NPUserInfoDialog;

import io.lorralor.sdk.common.custom.widget.MTKNavigationBarLayout;

import l8.a_2;

public final class LoginSelectClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public LoginSelectClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The target is cast per case only when clicked, so it must match the type its kind
        // expects.
        switch (this.kind) {
            case 0:
                NUILoginSelectDialog.onLoginHistoryClick((NUILoginSelectDialog) this.target, view);
                return;
            case 1:
                NPUserInfoDialog.copyNpaCode((NPUserInfoDialog) this.target, view);
                return;
            default:
                MTKNavigationBarLayout.e((a_2) this.target, view);
                return;
        }
    }
}
