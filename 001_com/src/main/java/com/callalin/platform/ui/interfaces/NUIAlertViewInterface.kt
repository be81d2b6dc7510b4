package com.callalin.platform.ui.interfaces

import android.text.Spannable
import android.view.View

/**
 * What an alert view shows and which clicks it hands on: NUIAlertDialog sets these on whichever
 * alert layout it inflated.
 */
interface NUIAlertViewInterface {
    fun setTitle(title: String)
    fun setMessage(message: String)
    fun setSpannable(spannable: Spannable)
    fun setPositiveButtonText(buttonText: String)
    fun setNegativeButtonText(buttonText: String)
    fun setPositiveButtonClickListener(onClickListener: View.OnClickListener)
    fun setNegativeButtonClickListener(onClickListener: View.OnClickListener)
}
