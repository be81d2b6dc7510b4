package com.callalin.platform.ui.push;

import l8.l_2;

/**
 * Unboxes the argument to a boolean for invokePermissionResultListener. A null or non-Boolean
 * argument throws.
 */
public final class UserActivityCallback implements l_2
{
    public final NUIUserActivityDetection detection;
    public final l_2 callback;

    public UserActivityCallback(NUIUserActivityDetection detection, l_2 function1)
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
