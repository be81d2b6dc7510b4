/*
 * One View.OnClickListener class serves two unrelated click targets, and the int kind picks which
 * static handler gets the two stored objects and the clicked view. Kind 0 goes to the
 * reset-password handler of NUILoginSelectDialog with an Activity and the dialog. Any other kind
 * goes to NUICommunityHomeThreadRow.invokeListener.
 */
package com.callalin.platform.ui.auth.selector.login;

import android.app.Activity;
import android.view.View;

import com.callalin.platform.ui.community.NUICommunityHomeThreadRow;
import com.callalin.platform.ui.community.models.NUICommunityThread;

import kotlin.jvm.functions.Function1;

public final class LoginSelectActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public LoginSelectActionClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // first and second are held as Object and cast only here, so a kind paired with the wrong
        // argument types fails with a ClassCastException on click, not at construction.
        switch (this.kind) {
            case 0:
                NUILoginSelectDialog.onResetPasswordClick((Activity) this.first, (NUILoginSelectDialog) this.second, view);
                return;
            default:
                NUICommunityHomeThreadRow.invokeListener((Function1) this.first, (NUICommunityThread) this.second, view);
                return;
        }
    }
}
