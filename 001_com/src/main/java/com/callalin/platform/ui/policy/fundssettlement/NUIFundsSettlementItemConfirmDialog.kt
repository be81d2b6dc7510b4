/*
 * Shows a last purchase check for a settlement-fund item and reports the user's choice through one
 * result callback. The caller builds it with newInstance, then sets the policy terms and the
 * result listener before it is shown, because createView reads the terms once and the buttons
 * report through the listener. createView puts a Japanese-localized context in place, copies the
 * arguments into fields and fills the view; the purchase alert later reuses that context.
 * Purchase, close and back all go through handleResult, which notifies the listener and dismisses
 * the dialog.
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
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.policy.fundssettlement.view.NUISettlementFundItemConfirmView
import com.callalin.platform.ui.util.NUILocaleManager

import java.util.ArrayList

internal class NUIFundsSettlementItemConfirmDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar> {

    companion object {
        const val TAG = "NUIFundsSettlementItemConfirmDialog"

        const val KEY_ITEM_NAME = "itemName"
        const val KEY_ITEM_DETAILS_LIST = "itemDetailsList"
        const val KEY_TOTAL_PRICE = "totalPrice"

        /**
         * Stores the inputs in the arguments Bundle, and createView reads them back from there;
         * the list is copied into an ArrayList because putStringArrayList accepts only that type.
         */
        fun newInstance(activity: Activity, itemName: String, itemDetailsList: List<String>, totalPrice: String): NUIFundsSettlementItemConfirmDialog {
            val dialog = NUIFundsSettlementItemConfirmDialog()
            dialog.arguments = Bundle().apply {
                putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                putString(KEY_ITEM_NAME, itemName)
                putStringArrayList(KEY_ITEM_DETAILS_LIST, ArrayList(itemDetailsList))
                putString(KEY_TOTAL_PRICE, totalPrice)
            }
            return dialog
        }
    }

    /**
     * Shadows the fragment's context with a Japanese-localized one. It is assigned in createView,
     * so onConfirm must not run before the view is built.
     */
    private lateinit var context: Context

    override val progressView: NUIProgressBar by lazy { createProgressBar() }
    private var itemName: String = ""
    private var itemDetailsList: List<String> = emptyList()
    /**
     * Lazy, so the join happens on first use in createView, after itemDetailsList has been read
     * from the arguments; details A and B become A, a blank line, then B.
     */
    private val itemsString: String by lazy { joinItemDetails() }
    private var totalPrice: String = ""

    private var policyTerms: List<NXToyTerm> = emptyList()

    private var resultListener: ((NXToyResult) -> Unit)? = null

    private fun joinItemDetails(): String {
        return itemDetailsList.joinToString("\n\n")
    }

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
     * A null listener still dismisses the dialog. The listener is invoked first, so it gets the
     * result before dismissal.
     */
    private fun handleResult(result: NXToyResult) {
        resultListener?.invoke(result)
        this@NUIFundsSettlementItemConfirmDialog.dismiss()
    }

    /**
     * Asks again in an alert whose message lists the details one per line (A, then B, with no
     * blank line) and the total. Only Yes produces a result, with code 0 and the GetPolicyList
     * tag. No closes just the alert and leaves this dialog open.
     */
    private fun onConfirm() {
        NUIAlertDialog(activity).apply {
            setMessage(String.format(this@NUIFundsSettlementItemConfirmDialog.context.getString(R.string.npsettlementfund_item_confirm_desc), itemDetailsList.joinToString("\n"), totalPrice))
            setPositiveButton(this@NUIFundsSettlementItemConfirmDialog.context.getString(R.string.yes), object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    val result = NXToyResult(0, "", "")
                    result.requestTag = NXToyRequestTag.GetPolicyList.value
                    handleResult(result)
                }
            })
            setNegativeButton(this@NUIFundsSettlementItemConfirmDialog.context.getString(R.string.no), null)
        }.show()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View = (inflater.inflate(R.layout.nui_settlement_fund_item_confirm_view, container, false) as NUISettlementFundItemConfirmView).apply {
        this@NUIFundsSettlementItemConfirmDialog.context = NUILocaleManager.localizedContext(applicationContext, NXPLocale.LOCALE.JA_JP)
        itemName = arguments.getString(KEY_ITEM_NAME) ?: ""
        itemDetailsList = arguments.getStringArrayList(KEY_ITEM_DETAILS_LIST) ?: emptyList()
        totalPrice = arguments.getString(KEY_TOTAL_PRICE) ?: ""

        val titleText = this@NUIFundsSettlementItemConfirmDialog.context.getString(R.string.npsettlementfund_item_confirm_title)
        setTitle(titleText)

        setItemDetailText(itemsString)
        setItemPriceText(totalPrice)

        // Adds one tappable row per term passed to setPolicyTerms. An empty list adds none, and
        // terms set after the view is created are not shown.
        policyTerms.forEach { term ->
            addTerm("· ${term.title}", object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    NXPTermsManager.getInstance().showTermsDetail(activity, term.termID)
                }
            })
        }

        setOnConfirmButton(this@NUIFundsSettlementItemConfirmDialog.context.getString(R.string.npsettlementfund_item_purchase), object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                onConfirm()
            }
        })

        setOnCloseButtonClickListener(object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                val result = NXToyResult(NXToyErrorCode.SETTLEMENT_FUND_USER_CANCELED.code, "user cancel", "user cancel")
                handleResult(result)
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
     * Reports the same user-canceled result as the close button before the base back handling
     * runs.
     */
    override fun onBackPressed() {
        val result = NXToyResult(NXToyErrorCode.SETTLEMENT_FUND_USER_CANCELED.code, "user cancel", "user cancel")
        handleResult(result)
        super.onBackPressed()
    }
}
