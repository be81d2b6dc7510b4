/*
 * Fills an alert layout made of a title, a scrollable message, a separator line under the title,
 * and positive and negative buttons. initView finds these children by id and gives both buttons
 * one shared click handler, which routes each click by the view's id to whichever listener the
 * dialog last stored. The setters touch only views that were found, so a layout missing one of
 * these ids makes the matching setter do nothing.
 */
package com.callalin.platform.ui.common

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIAlertViewBase
import com.callalin.platform.ui.base.NUIClickListener

class NUIAlertView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NUIAlertViewBase(context, attrs, defStyleAttr) {

    private var titleTextView: TextView? = null
    private var contentsTextView: TextView? = null
    private var contentsScrollView: NUIScrollView? = null
    private var headerSeparatorView: View? = null
    private var positiveButton: Button? = null
    private var negativeButton: Button? = null

    private var positiveBtnClickListener: OnClickListener? = null
    private var negativeBtnClickListener: OnClickListener? = null

    override fun initView() {
        titleTextView = findViewById(R.id.alert_dialog_title)
        contentsTextView = findViewById(R.id.alert_text_contents)
        contentsScrollView = findViewById(R.id.alert_scroll_view)
        headerSeparatorView = findViewById(R.id.alert_header_line)
        positiveButton = findViewById(R.id.alert_btn_positive)
        positiveButton?.setOnClickListener(onSwallowClickListener)
        negativeButton = findViewById(R.id.alert_btn_negative)
        negativeButton?.setOnClickListener(onSwallowClickListener)
    }

    override fun setMessage(message: String) {
        contentsTextView?.text = message
    }

    override fun setNegativeButtonClickListener(onClickListener: OnClickListener) {
        negativeBtnClickListener = onClickListener
    }

    override fun setNegativeButtonText(buttonText: String) {
        // Empty text leaves the button as it was; non-empty text also makes it visible, so the
        // negative button appears only once it has a label. The positive setter below never
        // changes visibility.
        if (negativeButton != null && buttonText.isNotEmpty()) {
            negativeButton?.text = buttonText
            negativeButton?.visibility = VISIBLE
        }
    }

    override fun setPositiveButtonClickListener(onClickListener: OnClickListener) {
        positiveBtnClickListener = onClickListener
    }

    override fun setPositiveButtonText(buttonText: String) {
        if (positiveButton != null && buttonText.isNotEmpty()) {
            positiveButton?.text = buttonText
        }
    }

    override fun setSpannable(spannable: Spannable) {
        contentsTextView?.text = spannable
    }

    override fun setTitle(title: String) {
        titleTextView?.let {
            it.text = title
            // An empty title hides both the title and its separator; any other text shows them
            // again.
            adjustHeaderView(title.isNotEmpty())
        }
    }

    private fun adjustHeaderView(showHeaderView: Boolean) {
        val visibility = if (showHeaderView) View.VISIBLE else View.GONE
        titleTextView?.visibility = visibility
        headerSeparatorView?.visibility = visibility
    }

    private val onSwallowClickListener: NUIClickListener = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            // Clicks arrive through NUIClickListener's onSwallowClick, and only the two button ids
            // are dispatched; any other view reaching here is ignored.
            if (view.id == R.id.alert_btn_positive) {
                positiveBtnClickListener?.onClick(view)
            } else if (view.id == R.id.alert_btn_negative) {
                negativeBtnClickListener?.onClick(view)
            }
        }
    }
}
