/*
 * Looks up a drawable, a color or a color state list by resource id from the Context's resources,
 * resolving any theme attributes against that Context's theme.
 */
package com.callalin.core_ktx.core.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

object NXPResourcesUtil {

    @JvmStatic
    fun getDrawableByResId(context: Context, resId: Int): Drawable? {
        return context.resources.getDrawable(resId, context.theme)
    }

    fun getColorByResId(context: Context, resId: Int): Int {
        return context.resources.getColor(resId, context.theme)
    }

    fun getColorStateListByResId(context: Context, resId: Int): ColorStateList {
        return context.resources.getColorStateList(resId, context.theme)
    }
}
