package com.callalin.core.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Display unit conversions.
 */
public class NXDisplayUtil {

    /** Converts dp to pixels with the context's display metrics. */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
