/*
 * Lets data-binding layouts set a text-change listener on the input view through the
 * inputTextChangeListener attribute, forwarding the value, null included, to the view.
 */
package com.callalin.platform.ui.bindingadapter

import androidx.databinding.BindingAdapter
import com.callalin.platform.ui.common.NUICommonInputTextView
import com.callalin.platform.ui.listener.NUITextViewChangeListener

@BindingAdapter("inputTextChangeListener")
fun setInputTextChangeListener(inputText: NUICommonInputTextView, textChangeListener: NUITextViewChangeListener?) {
    inputText.setTextViewChangeListener(textChangeListener)
}
