/*
 * Joins the linear-layout view base with the alert view interface, leaving initView and whatever
 * the interface declares to subclasses.
 */
package com.callalin.platform.ui.base

import android.content.Context
import android.util.AttributeSet

import com.callalin.platform.ui.interfaces.NUIAlertViewInterface

abstract class NUIAlertViewBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): NUILinearLayout(context, attrs, defStyleAttr), NUIAlertViewInterface
