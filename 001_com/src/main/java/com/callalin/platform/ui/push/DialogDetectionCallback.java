/*
 * One Function1 that serves two callers, chosen by kind. Kind 0 forwards an NUIError to
 * NUIAdInformationDialog.onPhoneNumberPermissionResult, and any other kind forwards to
 * NUIUserActivityDetection.onDetectionRegistered. The stored objects are untyped and each branch
 * casts them, so a caller must pass the types its kind expects or invoke throws
 * ClassCastException.
 */
package com.callalin.platform.ui.push;

import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.policy.PolicyErrorHandler;

import kotlin.jvm.functions.Function1;

public final class DialogDetectionCallback implements Function1
{
    public final int kind;
    /**
     * For kind 0 these three fields hold the dialog, item and PolicyErrorHandler; for other kinds
     * they hold the shared preference and two strings.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public DialogDetectionCallback(Object obj, Object obj1, Object obj2, int i)
    {
        this.kind = i;
        this.first = obj;
        this.second = obj1;
        this.third = obj2;
    }

    @Override
    public final Object invoke(Object obj)
    {
        switch (kind)
        {
            default:
                return NUIUserActivityDetection.onDetectionRegistered((NUIUserActivitySharedPreference) first, (String)second, (String)third, (Void)obj);
            case 0:
                NUIError nuierror = (NUIError) obj;
                NUIAdInformationDialog nuiadinformationdialog = (NUIAdInformationDialog) first;
                NUIAdInformationItem nuiadinformationitem = (NUIAdInformationItem) second;
                PolicyErrorHandler policyerrorhandler = (PolicyErrorHandler) third;
                return NUIAdInformationDialog.onPhoneNumberPermissionResult(nuiadinformationdialog, nuiadinformationitem, policyerrorhandler, nuierror);
        }
    }
}
