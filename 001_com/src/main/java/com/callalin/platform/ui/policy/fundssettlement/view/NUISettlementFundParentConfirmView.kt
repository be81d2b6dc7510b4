/*
 * Builds a settlement-fund parent confirmation panel with a title, a description, close and back
 * buttons and a yes/no pair of buttons. initView binds each view by id, and the setters then
 * assign text and listeners. Each setter does nothing while its field is null. initView leaves the
 * back button's visibility as the layout defines it.
 */
package com.callalin.platform.ui.policy.fundssettlement.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUILinearLayout

internal class NUISettlementFundParentConfirmView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NUILinearLayout(context, attrs, defStyleAttr) {
    private var titleTextView: TextView? = null
    private var closeButton: ImageButton? = null
    private var backButton: ImageButton? = null
    private var descriptionTextView: TextView? = null
    private var yesButton: Button? = null
    private var noButton: Button? = null

    /**
     * Every lookup is cast to a non-null type, so the layout must contain all six ids or initView
     * throws.
     */
    override fun initView() {
        titleTextView = findViewById<View>(R.id.title) as TextView
        closeButton = findViewById<View>(R.id.closeBtn) as ImageButton
        backButton = findViewById<View>(R.id.backBtn) as ImageButton
        descriptionTextView = findViewById<View>(R.id.tvDesc) as TextView
        yesButton = findViewById<View>(R.id.btnYes) as Button
        noButton = findViewById<View>(R.id.btnNo) as Button
    }


    fun setTitle(title: String) {
        titleTextView?.let {
            it.text = title
        }
    }

    fun setDescriptionText(descriptionText: String) {
        descriptionTextView?.let {
            it.text = descriptionText
        }
    }


    fun setOnCloseButtonClickListener(clickListener: OnClickListener) {
        closeButton?.let {
            it.setOnClickListener(clickListener)
        }
    }

    fun setOnBackButtonClickListener(clickListener: OnClickListener) {
        backButton?.let {
            it.setOnClickListener(clickListener)
        }
    }

    /**
     * Each call replaces the previous text and listener, so the yes and no buttons carry one
     * handler apiece.
     */
    fun setYesButton(buttonText: String, clickListener: OnClickListener) {
        yesButton?.let {
            it.text = buttonText
            it.setOnClickListener(clickListener)
        }
    }


    fun setNoButton(buttonText: String, clickListener: OnClickListener) {
        noButton?.let {
            it.text = buttonText
            it.setOnClickListener(clickListener)
        }

    }
}
