/*
 * Makes a text range clickable, passing each tap to the given lambda and drawing the range
 * underlined in a fixed colour.
 */
package com.callalin.platform.ui.auth.terms.viewmodel

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableLinkSpan(
    private val clickAction: (View) -> Unit
) : ClickableSpan() {
    override fun onClick(widget: View) = clickAction.invoke(widget)

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
        // If parseColor throws, runCatching falls back to Color.BLUE.
        ds.color = runCatching { Color.parseColor("#0A74FF") }.getOrElse { Color.BLUE }
    }
}
