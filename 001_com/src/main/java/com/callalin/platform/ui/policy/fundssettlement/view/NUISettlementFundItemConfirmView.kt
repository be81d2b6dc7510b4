/*
 * Builds a settlement-fund item confirmation panel. initView collects the title, the close and
 * back buttons, the item and terms texts, a price text, the terms container and the confirm
 * button, then hides the back button until setBackButtonVisibility shows it. Callers fill in texts
 * and listeners through the setters and append any number of clickable, underlined term links with
 * addTerm. Lookups here use the inferred generic findViewById, so a missing id leaves the field
 * null and the matching setter does nothing instead of failing.
 */
package com.callalin.platform.ui.policy.fundssettlement.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUILinearLayout

internal class NUISettlementFundItemConfirmView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NUILinearLayout(context, attrs, defStyleAttr) {
    private var titleTextView: TextView? = null
    private var closeButton: ImageButton? = null
    private var backButton: ImageButton? = null
    private var itemsSubtitleTextView: TextView? = null
    private var itemDetailLabelTextView: TextView? = null
    private var itemDetailTextView: TextView? = null
    private var termsSubtitleTextView: TextView? = null
    private var itemPriceLabelTextView: TextView? = null
    private var itemPriceTextView: TextView? = null
    private var termsLinearLayout: LinearLayout? = null
    private var confirmButton: Button? = null

    override fun initView() {
        titleTextView = findViewById(R.id.title)
        closeButton = findViewById(R.id.closeBtn)
        backButton = findViewById(R.id.backBtn)
        backButton?.visibility = View.INVISIBLE
        itemsSubtitleTextView = findViewById(R.id.text_view_item_subtitle)
        itemDetailLabelTextView = findViewById(R.id.text_view_item_detail_label)
        itemDetailTextView = findViewById(R.id.text_view_item_detail)
        termsSubtitleTextView = findViewById(R.id.text_view_terms_subtitle)
        itemPriceLabelTextView = findViewById(R.id.text_view_total_price_label)
        itemPriceTextView = findViewById(R.id.text_view_total_price)
        termsLinearLayout = findViewById(R.id.layout_terms)
        confirmButton = findViewById(R.id.button_confirm)
    }

    /**
     * Appends one term row per call and never clears earlier ones, so calling it twice with
     * "Terms" shows two rows. A null text becomes an empty row that is still clickable. Nothing is
     * added if the terms container was not found.
     */
    fun addTerm(buttonText: String?, clickListener: OnClickListener) {
        termsLinearLayout?.let {
            // Inflating with a null parent means layout attributes on the layout's root are not
            // applied, and addView gives the row the container's default layout params. The
            // layout's root must be a TextView or the cast throws.
            val termsTextView = View.inflate(
                context,
                R.layout.nui_settlement_fund_item_terms, null
            ) as TextView

            termsTextView.text = buttonText ?: ""
            termsTextView.setOnClickListener(clickListener)
            // This adds the underline flag to the paint flags already set on the view.
            termsTextView.paintFlags = termsTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            it.addView(termsTextView)
        }
    }

    fun setTitle(title: String) {
        titleTextView?.let {
            it.text = title
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE, which overrides the INVISIBLE set in
     * initView.
     */
    fun setBackButtonVisibility(visibility: Int) {
        backButton?.let {
            it.visibility = visibility
        }
    }

    fun setItemSubtitle(text: String) {
        itemsSubtitleTextView?.let {
            it.text = text
        }
    }

    fun setItemDetailText(descriptionText: String) {
        itemDetailTextView?.let {
            it.text = descriptionText
        }
    }

    fun setTermsSubtitle(text: String) {
        termsSubtitleTextView?.let {
            it.text = text
        }
    }


    fun setItemPriceText(descriptionText: String) {
        itemPriceTextView?.let {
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

    fun setOnConfirmButton(buttonText: String, clickListener: OnClickListener) {
        confirmButton?.let {
            it.text = buttonText
            it.setOnClickListener(clickListener)
        }
    }
}
