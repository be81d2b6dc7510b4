/*
 * Dispatches a view click to one of three static handlers. The handler is picked by the kind value
 * fixed at construction, and it receives the stored target, cast to the type it expects, together
 * with the clicked view.
 */
package com.callalin.platform.ui.auth.provider.kr.view;

import android.view.View;

import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog;

import kr.co.callalin.npaccount.auth.inappaccount.NPInAppAccount;

import l8.NoArgFunction;

public final class IndexedClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public IndexedClickListener(final int kind, final Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(final View view) {
    switch (this.kind) {
      case 0: NXPNXComSignInDialog.handleSignInClick((NXPNXComSignInDialog)this.target, view);
        return;
      case 1: NUIAccountMenuDialog.handleCloseButton((NUIAccountMenuDialog)this.target, view);
        return;
      // Any kind other than 0 or 1 lands here, so the target must then be a NoArgFunction or the
      // cast throws.
      default: NPInAppAccount.onCloseClick((NoArgFunction)this.target, view);
        return;
    }
  }
}
