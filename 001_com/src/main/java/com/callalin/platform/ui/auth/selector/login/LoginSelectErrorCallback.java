/*
 * A Kotlin Function1 shared by two failure paths: kind picks the static function that gets the two
 * stored objects plus the invoke argument, and invoke passes its result back. Kind 0 shows a
 * reactivation error through NUILoginSelectDialog, and any other kind hands an NUIAlertDialog to
 * the community failure confirmation.
 */
package com.callalin.platform.ui.auth.selector.login;

import android.app.Activity;

import com.callalin.core_ktx.core.networking.NXPError;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.community.NUICommunity$Companion$showCommunity$1;
import com.callalin.platform.ui.model.NUIError;

import kotlin.jvm.functions.Function1;

public final class LoginSelectErrorCallback implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public LoginSelectErrorCallback(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Because the argument arrives as Object, the caller must pass the type its kind casts to:
        // an NUIError for 0 and an NUIAlertDialog otherwise, or invoke throws ClassCastException.
        switch (this.kind) {
            case 0:
                return NUILoginSelectDialog.showReactivationError((NUILoginSelectDialog) this.first, (Activity) this.second, (NUIError) obj);
            default:
                return NUICommunity$Companion$showCommunity$1.notifyFailureDialogConfirmed((Function1) this.first, (NXPError) this.second, (NUIAlertDialog) obj);
        }
    }
}
