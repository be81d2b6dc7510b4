/*
 * Reports that any text, even empty text, is enough to filter, so suggestions can appear before
 * the typed-character threshold is reached.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.AutoCompleteTextView

class MTKInstantAutoCompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.autoCompleteTextViewStyle
): AutoCompleteTextView(context, attrs , defStyle) {

    override fun enoughToFilter(): Boolean = true
}
