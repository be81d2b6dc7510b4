package com.callalin.core_ktx.core.extensions

import android.content.res.Resources

/** Density-independent pixels to pixels at the device's display density. */
fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density
