package com.callalin.core_ktx.core.extensions

import android.content.res.Resources

/**
 * Density-independent pixels to pixels, with the screen's density.
 */
fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density
