/*
 * Builds a settlement-fund age check panel on NUILinearLayout. initView looks up the title, close
 * button, description, birthday field and confirm button by id and hides the back button. The
 * public setters then fill in text and click listeners. Each setter does nothing while its field
 * is still null, so it takes effect only after initView has run. The birthday field is a TextView
 * driven by a click listener, and the chosen date is written back through setBirthDay.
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

internal class NUISettlementFundAgeCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NUILinearLayout(context, attrs, defStyleAttr) {
    private var titleTextView: TextView? = null
    private var closeButton: ImageButton? = null
    private var descriptionTextView: TextView? = null
    private var birthDayText: TextView? = null
    private var confirmButton: Button? = null

    /**
     * Each cast on a lookup result throws if the id is missing from the inflated layout, because
     * null cannot be cast to a non-null type. Only the back button lookup tolerates a missing
     * view, through its safe call.
     */
    override fun initView() {
        titleTextView = findViewById<View>(R.id.title) as TextView
        closeButton = findViewById<View>(R.id.closeBtn) as ImageButton
        findViewById<View>(R.id.backBtn)?.visibility = View.INVISIBLE
        descriptionTextView = findViewById<View>(R.id.tvDesc) as TextView
        birthDayText = findViewById<View>(R.id.etBirthDay) as TextView
        confirmButton = findViewById<View>(R.id.btnConfirm) as Button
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

    fun setOnBirthDayEditTextClickListener(clickListener: OnClickListener) {
        birthDayText?.let {
            it.setOnClickListener(clickListener)
        }
    }


    fun setConfirmButton(buttonText: String, clickListener: OnClickListener) {
        confirmButton?.let {
            it.text = buttonText
            it.setOnClickListener(clickListener)
        }
    }

    /**
     * Disabling the button also stops its click listener from firing until it is enabled again.
     */
    fun setConfirmButtonEnabled(enabled: Boolean) {
        confirmButton?.let {
            it.setEnabled(enabled)
        }
    }


    fun setBirthDay(dateMessage: String) {
        birthDayText?.let {
            it.text = dateMessage
        }
    }
}
