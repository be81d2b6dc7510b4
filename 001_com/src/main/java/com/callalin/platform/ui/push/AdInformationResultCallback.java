/*
 * Same shape as AdInformationErrorCallback, but forwards to
 * NUIAdInformationDialog.onSmsValidateResult. The first argument is cast to NUIError and the other
 * three are unboxed from Integer, so a null among them throws.
 */
package com.callalin.platform.ui.push;

import com.callalin.platform.ui.model.NUIError;

import l8.r_2;

public final class AdInformationResultCallback implements r_2
{
    public final NUIAdInformationDialog dialog;
    public final NUIAdInformationItem item;

    public AdInformationResultCallback(NUIAdInformationDialog dialog, NUIAdInformationItem item)
    {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj, Object obj1, Object obj2, Object obj3)
    {
        return NUIAdInformationDialog.onSmsValidateResult(this.dialog, this.item, (NUIError) obj, ((Integer)obj1).intValue(), ((Integer)obj2).intValue(), ((Integer)obj3).intValue());
    }
}
