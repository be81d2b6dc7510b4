/*
 * Handles three kinds of click: kinds 0 and 1 forward the stored target and view to static
 * handlers, and any higher kind treats target as a q_2 and flips its text field f between masked
 * and plain display while keeping the caret position.
 */
package com.callalin.platform.ui.community;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import s4.q_2;

// Dispatches a click to the handler selected by kind; the last kind toggles password visibility.
public final class CommunityPasswordToggleListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CommunityPasswordToggleListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                NUICommunityHomeBannerViewBase.onShowAllAreaClick((NUICommunityHomeBannerViewBase) target, view);
                return;
            case 1:
                NUICommunityView.reloadBatchNoticeFrom((NUICommunityView) target, view);
                return;
            default:
                q_2 passwordFieldHolder = (q_2) target;
                TextView textView = passwordFieldHolder.f;
                // A holder whose field f is null makes the click do nothing, and q() is not
                // called.
                if (textView != null) {
                    // The caret offset is saved before the transformation changes so it can be put
                    // back afterwards; -1 means there is no selection.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordFieldHolder.f;
                    // Toggle rule: a field currently masked by PasswordTransformationMethod
                    // becomes plain, while any other transformation, including none, is replaced
                    // by masking.
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordFieldHolder.f.setTransformationMethod(null);
                    } else {
                        passwordFieldHolder.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Restoring is skipped when no selection was reported (-1).
                    if (selectionEnd >= 0) {
                        passwordFieldHolder.f.setSelection(selectionEnd);
                    }
                    // q() runs only after a toggle has actually happened.
                    passwordFieldHolder.q();
                    return;
                }
                return;
        }
    }
}
