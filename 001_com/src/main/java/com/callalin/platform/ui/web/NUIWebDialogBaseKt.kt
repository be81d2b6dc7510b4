/*
 * Returns a FrameLayout's last (topmost) child as NUIWebView; an empty layout or another child
 * type makes the cast throw.
 */
@file:JvmName("NUIWebDialogBaseKt")

package com.callalin.platform.ui.web

import android.widget.FrameLayout

internal fun FrameLayout.getChild(): NUIWebView {
    return getChildAt(childCount - 1) as NUIWebView
}
