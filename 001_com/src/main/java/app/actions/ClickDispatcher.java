/*
 * Routes a view click to one of six handlers, chosen by kind and bound to the target given at
 * construction. Kind 0 shows a toggle group's popup menu. Kinds 1 to 4 pass the target and the
 * clicked view to static handlers. Any other kind hands a JsResult and the view to the web chrome
 * client's handler. The target must match the type its kind casts to, or the click throws
 * ClassCastException.
 */
package app.actions;

import android.view.View;
import android.webkit.JsResult;

import androidx.appcompat.view.menu.MenuPopupHelper;

import com.callalin.platform.ui.auth.accountmenu.util.NUIAccountMenuDialogModel;
import com.callalin.platform.ui.auth.inappaccount.presentation.fragment.NUIInAppAccountFragment;
import com.callalin.platform.ui.auth.provider.kr.view.NPGetNexonSNDialog;
import com.callalin.platform.ui.plate.view.NPUserInfoDialog;

import inappaccount.InAppAccountHandler;

import kr.co.callalin.toy.android.ui.board.view.NXPCustomWebView;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                Object tag = com.google.android.material.button.a_2.t;
                com.google.android.material.button.a_2 group = (com.google.android.material.button.a_2) this.target;
                // m() is called before the popup helper is read from n.b.
                group.m();
                MenuPopupHelper popup = group.n.b;
                // The popup is shown only when b() returns false. If the anchor f is unset, an
                // IllegalStateException is thrown instead.
                if (!popup.b()) {
                    if (popup.f == null) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                    popup.d(0, 0, false, false);
                }
                return;
            }
            case 1: {
                InAppAccountHandler handler = (InAppAccountHandler) this.target;
                NUIInAppAccountFragment.j(handler, v);
                return;
            }
            case 2: {
                NPGetNexonSNDialog dialog = (NPGetNexonSNDialog) this.target;
                NPGetNexonSNDialog.h(dialog, v);
                return;
            }
            case 3: {
                NPUserInfoDialog dialog = (NPUserInfoDialog) this.target;
                NPUserInfoDialog.b(dialog, v);
                return;
            }
            case 4: {
                NUIAccountMenuDialogModel model = (NUIAccountMenuDialogModel) this.target;
                NUIAccountMenuDialogModel.e(model, v);
                return;
            }
            // Any kind other than 0 to 4 lands here. Here the target is a JsResult rather than a
            // view owner.
            default: {
                JsResult result = (JsResult) this.target;
                NXPCustomWebView.NXPChromeClient.b(result, v);
                return;
            }
        }
    }
}
