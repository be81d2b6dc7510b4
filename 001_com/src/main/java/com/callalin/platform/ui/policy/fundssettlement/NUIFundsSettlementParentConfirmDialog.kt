/*
 * Shows an agreement step, with its title and description taken from the minor-agree strings,
 * ahead of the item confirmation dialog. Yes opens that dialog with the same item name, details,
 * total and policy terms, and forwards its result into this dialog's handleResult. The caller's
 * listener therefore gets the final outcome, and this dialog closes along with the child. No
 * reports a disagree result and the close button a user-canceled result. The caller must set the
 * terms and the listener before the user acts.
 */
package com.callalin.platform.ui.policy.fundssettlement

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.localization.NXPLocale
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.policy.fundssettlement.view.NUISettlementFundParentConfirmView
import com.callalin.platform.ui.util.NUILocaleManager

import java.util.ArrayList

internal class NUIFundsSettlementParentConfirmDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar> {

    companion object {
        const val TAG = "NUIFundsSettlementParentConfirmDialog"

        const val KEY_ITEM_NAME = "itemName"
        const val KEY_ITEM_DETAILS_LIST = "itemDetailsList"
        const val KEY_TOTAL_PRICE = "totalPrice"

        /**
         * Uses the same argument layout as the item dialog's newInstance, so the values can be
         * passed on unchanged when Yes is tapped.
         */
        fun newInstance(activity: Activity, itemName: String, itemDetailsList: List<String>, totalPrice: String): NUIFundsSettlementParentConfirmDialog {
            val dialog = NUIFundsSettlementParentConfirmDialog()
            dialog.arguments = Bundle().apply {
                putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                putString(KEY_ITEM_NAME, itemName)
                putStringArrayList(KEY_ITEM_DETAILS_LIST, ArrayList(itemDetailsList))
                putString(KEY_TOTAL_PRICE, totalPrice)
            }
            return dialog
        }
    }

    private lateinit var context: Context

    override val progressView: NUIProgressBar by lazy { createProgressBar() }
    private var itemName: String = ""
    private var itemDetailsList: List<String> = emptyList()
    private var totalPrice: String = ""

    /**
     * Not displayed here; it is kept only to pass on to the item dialog, so it must be set before
     * Yes is tapped.
     */
    private var policyTerms: List<NXToyTerm> = emptyList()

    private var resultListener: ((NXToyResult) -> Unit)? = null

    private fun createProgressBar(): NUIProgressBar {
        return NUIProgressBar(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            visibility = View.GONE
        }
    }

    /**
     * Also serves as the item dialog's result listener. A purchase or cancel in the child notifies
     * this dialog's listener and closes this dialog too.
     */
    private fun handleResult(result: NXToyResult) {
        resultListener?.invoke(result)
        dismiss()
    }

    /**
     * Shows the child dialog on top without dismissing this one. The child receives the same
     * policyTerms list that was set here.
     */
    private fun showSettlementFundItemConfirm() {
        NUIFundsSettlementItemConfirmDialog.newInstance(activity, itemName, itemDetailsList, totalPrice).apply {
            setResultListener { result ->
                this@NUIFundsSettlementParentConfirmDialog.handleResult(result)
            }
            setPolicyTerms(this@NUIFundsSettlementParentConfirmDialog.policyTerms)
        }.showDialog(activity, NUIFundsSettlementItemConfirmDialog.TAG)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View = (inflater.inflate(R.layout.nui_settlement_fund_parent_confirm_view, container, false) as NUISettlementFundParentConfirmView).apply {
        this@NUIFundsSettlementParentConfirmDialog.context = NUILocaleManager.localizedContext(applicationContext, NXPLocale.LOCALE.JA_JP)
        itemName = arguments.getString(KEY_ITEM_NAME) ?: ""
        itemDetailsList = arguments.getStringArrayList(KEY_ITEM_DETAILS_LIST) ?: emptyList()
        totalPrice = arguments.getString(KEY_TOTAL_PRICE) ?: ""

        val titleText = this@NUIFundsSettlementParentConfirmDialog.context.getString(R.string.npsettlementfund_minor_agree_title)
        setTitle(titleText)

        val descText = this@NUIFundsSettlementParentConfirmDialog.context.getString(R.string.npsettlementfund_minor_agree_desc)
        // The format string gets itemName twice, filling two placeholders with the same name.
        setDescriptionText(String.format(descText, itemName, itemName))

        setYesButton(this@NUIFundsSettlementParentConfirmDialog.context.getString(R.string.yes), object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                showSettlementFundItemConfirm()
            }
        })

        setNoButton(this@NUIFundsSettlementParentConfirmDialog.context.getString(R.string.no), object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                // The disagree result carries the GetPolicyList tag, like the item dialog's
                // purchase result, while the cancel results carry no tag.
                val result = NXToyResult(NXToyErrorCode.SETTLEMENT_FUND_DISAGREE.code, "Not agree", "Not agree")
                result.requestTag = NXToyRequestTag.GetPolicyList.value
                handleResult(result)

                dismiss()
            }
        })

        setOnCloseButtonClickListener(object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                val result = NXToyResult(NXToyErrorCode.SETTLEMENT_FUND_USER_CANCELED.code, "user cancel", "user cancel")
                handleResult(result)
            }
        })

        // Routes the view's back button to onBackPressed, which runs only the base behavior and
        // sends nothing to the listener.
        setOnBackButtonClickListener(object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                onBackPressed()
            }
        })
    }

    fun setResultListener(listener: (NXToyResult) -> Unit) {
        this.resultListener = listener
    }

    fun setPolicyTerms(policyTerms: List<NXToyTerm>) {
        this.policyTerms = policyTerms
    }

    /**
     * Unlike the item dialog, reports no result before deferring to the base class.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
