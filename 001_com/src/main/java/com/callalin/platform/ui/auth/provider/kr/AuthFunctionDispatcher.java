/*
 * Wraps two fixed objects as a Kotlin two-argument function. On invoke it casts them, together
 * with the call's arguments, and returns whatever one of two static handlers returns. Kind 0 picks
 * the NPNexonCom cached-id notice; any other kind picks the NUIAdInformationDialog result handler.
 */
package com.callalin.platform.ui.auth.provider.kr;

import android.app.Activity;

import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.push.NUIAdInformationDialog;

import java.util.List;

import kr.co.callalin.android.sns.NPAuthListener;

import kotlin.jvm.functions.Function2;

public final class AuthFunctionDispatcher implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public AuthFunctionDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object firstArg, Object secondArg) {
        switch (kind) {
            // Here the arguments must be a String and an Integer, first must be an NPNexonCom and
            // second an NPAuthListener.
            case 0:
                String firstValue = (String) firstArg;
                Integer secondValue = (Integer) secondArg;

                NPNexonCom nexonCom = (NPNexonCom) first;
                NPAuthListener osDependentAuthListener = (NPAuthListener) second;

                return NPNexonCom.notifyCachedAccountId(
                        nexonCom, osDependentAuthListener, firstValue, secondValue);
            // Here the arguments are an NUIError and a List, first is the dialog and second is an
            // Activity.
            default:
                NUIError adInfoResponse = (NUIError) firstArg;
                List ads = (List) secondArg;

                NUIAdInformationDialog dialog = (NUIAdInformationDialog) first;
                Activity activity = (Activity) second;

                return NUIAdInformationDialog.onAdInformationResult(
                        dialog, activity, adInfoResponse, ads);
        }
    }
}
