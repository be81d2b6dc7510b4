/*
 * Mutable holder for a title bar's text, back and close button visibility values and an optional
 * click listener.
 */
package com.callalin.platform.ui.common.model

import com.callalin.platform.ui.base.NUIClickListener

data class NUICommonTitleBarInfo(
    var title: String = "",
    var backButtonVisibility: Int = 0,
    var closeButtonVisibility: Int = 0,
    var clickListener: NUIClickListener? = null
)
