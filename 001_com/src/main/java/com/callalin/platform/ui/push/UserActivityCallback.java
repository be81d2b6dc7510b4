/*
 * Unboxes the Boolean argument and hands it, with the stored detection and callback, to
 * NUIUserActivityDetection.invokePermissionResultListener, returning that method's value. A null
 * argument throws on unboxing.
 */
package com.callalin.platform.ui.push;

import kotlin.jvm.functions.Function1;

public final class UserActivityCallback implements Function1
{
    public final NUIUserActivityDetection detection;
    public final Function1 callback;

    public UserActivityCallback(NUIUserActivityDetection detection, Function1 function1)
    {
        this.detection = detection;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj)
    {
        return NUIUserActivityDetection.invokePermissionResultListener(this.detection, this.callback, ((Boolean)obj).booleanValue());
    }
}
