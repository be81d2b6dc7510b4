/*
 * Adapts a two-argument p_2 call to NUIAdInformationDialog.onPhoneNumberPolicyResult and returns
 * that method's value. It passes the stored dialog, item and AdInformationResultCallback, with the
 * two arguments cast to NUIError and String.
 */
package com.callalin.platform.ui.push;

import com.callalin.platform.ui.model.NUIError;

import l8.p_2;

public final class AdInformationMessageCallback implements p_2
{
    public final NUIAdInformationDialog dialog;
    public final NUIAdInformationItem item;
    public final AdInformationResultCallback callback;

    public AdInformationMessageCallback(NUIAdInformationDialog dialog, NUIAdInformationItem item, AdInformationResultCallback adinformationresultcallback)
    {
        this.dialog = dialog;
        this.item = item;
        this.callback = adinformationresultcallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        return NUIAdInformationDialog.onPhoneNumberPolicyResult(this.dialog, this.item, this.callback, (NUIError) obj, (String) obj1);
    }
}
