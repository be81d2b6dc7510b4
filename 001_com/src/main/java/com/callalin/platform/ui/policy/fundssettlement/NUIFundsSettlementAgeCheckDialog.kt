/*
 * Asks the user for a birth year and month through a date picker, confirms the choice in an alert,
 * then passes a birthday string to an injected validation callback while a progress bar is shown.
 * A successful validation opens either an item-confirm or a parent-confirm dialog, chosen by the
 * returned result code. Both of those dialogs forward their outcome to handleResult, which passes
 * it to the result listener and dismisses this dialog. A failed validation shows the returned
 * message as a toast, and closing or going back reports a user-cancel result. The listener,
 * validation callback and terms are read only when used, so they must be set before the user
 * reaches those steps.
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
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.localization.NXPLocale
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.common.NUIDatePickerDialog
import com.callalin.platform.ui.common.NUIDatePickerView
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.policy.fundssettlement.view.NUISettlementFundAgeCheckView
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIToastUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class NUIFundsSettlementAgeCheckDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar> {

    companion object {

        const val TAG = "NUIFundsSettlementAgeCheckDialog"

        const val KEY_ITEM_NAME = "itemName"
        const val KEY_ITEM_DETAILS_LIST = "itemDetailsList"
        const val KEY_TOTAL_PRICE = "totalPrice"

        /**
         * 아이템 자녀 인증 다이얼로그의 인스턴스를 생성한다.
         *
         * @param activity 현재 액티비티.
         * @param itemName 구매하려는 아이템 명.
         * @param itemDetailsList 구매 항목 리스트.
         * @param totalPrice 총 금액.
         */
        @JvmStatic
        fun newInstance(activity: Activity, itemName: String, itemDetailsList: List<String>, totalPrice: String): NUIFundsSettlementAgeCheckDialog {
            // Arguments carry the theme plus the purchase data. The list is copied into an
            // ArrayList because putStringArrayList takes that type. createView reads the values
            // back, defaulting to empty values when they are absent.
            return NUIFundsSettlementAgeCheckDialog().apply {
                arguments = Bundle().apply {
                    putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                    putString(KEY_ITEM_NAME, itemName)
                    putStringArrayList(KEY_ITEM_DETAILS_LIST, ArrayList(itemDetailsList))
                    putString(KEY_TOTAL_PRICE, totalPrice)
                }
            }
        }
    }

    /**
     * Year and month stay -1 until the date picker reports a choice, and onConfirm does nothing
     * while either is below 1.
     */
    private var currentYear = -1
    private var currentMonth = -1
    /**
     * Assigned in createView to a context localized to ja-JP, so every string this dialog shows
     * comes from that locale whatever the device setting is.
     */
    private lateinit var context: Context

    /**
     * Created lazily on first use, which is the addView call in createView, so the bar sits inside
     * the inflated view and starts hidden.
     */
    override val progressView: NUIProgressBar by lazy {
        createProgressBar()
    }

    private var itemName: String = ""
    private var itemDetailsList:List<String> = listOf()
    private var totalPrice: String= ""

    /**
     * Receives the activity, the birthday string and a callback taking status, message and result
     * code. When it is null, validate only hides the progress bar again.
     */
    private var policyValidation: ((Context, String, (Int, String, Int) -> Unit) -> Unit)? = null
    private var resultListener: ((NXToyResult) -> Unit)? = null
    private var policyTerms: List<NXToyTerm> = emptyList()

    /**
     * 자녀 인증 결과 결과 리스너를 설정한다.
     *
     * @param listener 인증 요청 결과 값 리스너.
     */
    @Suppress("unused")
    fun setResultListener(listener: (NXToyResult) -> Unit) {
        resultListener = listener
    }

    /**
     * 정책객체를 설정한다.
     *
     * @param policyValidation 성인 인증 정책 값 리스너.
     */
    @Suppress("unused")
    fun setPolicyValidation(policyValidation: (Context, String, (Int, String, Int) -> Unit) -> Unit) {
        this.policyValidation = policyValidation
    }

    /**
     * 성인 인증 결과를 설정하고 다이얼로그를 닫는다.
     *
     * @param result 성인 인증 결과.
     */
    fun handleResult(result: NXToyResult) {
        // The listener is invoked before dismiss, so it sees the result while this dialog is still
        // attached. Child dialogs route their outcomes here, which also closes this dialog.
        resultListener?.invoke(result)
        dismiss()
    }

    /**
     * 확인 버튼 클릭 시 실행되는 함수
     */
    private fun onConfirm() {
        if (currentYear < 1 || currentMonth < 1) return

        // Year and month are inserted as plain strings, so 2005 and 3 appear as "2005" and "3".
        val desc =
            context.getString(R.string.npsettlementfund_birthday_confirm_desc).format(currentYear.toString(), currentMonth.toString())

        NUIAlertDialog(activity).apply {
            setMessage(desc)
            setPositiveButton(this@NUIFundsSettlementAgeCheckDialog.context.getString(R.string.yes), object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    // validate runs only after the user accepts. "No" just closes the alert and
                    // keeps the chosen date.
                    validate()
                }
            })
            setNegativeButton(this@NUIFundsSettlementAgeCheckDialog.context.getString(R.string.no), null)
        }.show()
    }

    /**
     * ProgressBar를 생성한다.
     */
    private fun createProgressBar(): NUIProgressBar {
        val progressView = NUIProgressBar(activity)
        progressView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        progressView.visibility = View.GONE
        return progressView
    }

    /**
     * 아이템 컨펌 다이얼로그를 표시한다.
     */
    private fun showSettlementFundItemConfirm() {
        val itemDialog = NUIFundsSettlementItemConfirmDialog.newInstance(
            activity,
            itemName = itemName,
            itemDetailsList = itemDetailsList,
            totalPrice = totalPrice
        )
        itemDialog.setResultListener { toyResult ->
            handleResult(toyResult)
        }
        itemDialog.setPolicyTerms(policyTerms)
        itemDialog.showDialog(activity, "NUIFundsSettlementItemConfirmDialog")
    }

    /**
     * 서버 검증 요청을 수행하는 함수
     */
    private fun validate() {
        // The values are joined without padding or separator, so year 2005 with month 3 gives
        // "20053" and month 11 gives "200511".
        val birthday = String.format("%s%s", currentYear, currentMonth)

        //정책검증 call entry
        showProgress()
        policyValidation?.let { validation->
            val dialog = activity
            validation.invoke(dialog, birthday) { status, message, resultCode ->
                hideProgress()
                // resultCode is examined only when status equals the SUCCESS code. A code of 1
                // opens the item confirmation and 0 or 2 open the parent confirmation. Any other
                // code only hides the progress bar.
                if (status == NXToyErrorCode.SUCCESS.code) {
                    if (resultCode == 1) {
                        showSettlementFundItemConfirm()
                    } else if (resultCode == 0 || resultCode == 2) {
                        val parentDialog = NUIFundsSettlementParentConfirmDialog.newInstance(
                            activity,
                            itemName = itemName,
                            itemDetailsList = itemDetailsList,
                            totalPrice = totalPrice
                        )
                        parentDialog.setResultListener { toyResult ->
                            handleResult(toyResult)
                        }
                        parentDialog.setPolicyTerms(policyTerms)
                        parentDialog.showDialog(activity, "NUIFundsSettlementParentConfirmDialog")
                    }

                } else {
                    // The toast is launched on the main dispatcher, so it can be shown even if the
                    // callback arrives on another thread.
                    MainScope().launch {
                        NUIToastUtil.show(activity, message, 0)
                    }
                }
            }
        } ?: hideProgress()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.nui_settlement_fund_age_check_view, container, false) as NUISettlementFundAgeCheckView
        view.addView(progressView)
        // The localized context must be set here, before any getString call below and before
        // onConfirm can run.
        context = NUILocaleManager.localizedContext(applicationContext, NXPLocale.LOCALE.JA_JP)
        itemName = arguments.getString(KEY_ITEM_NAME) ?: ""
        itemDetailsList = arguments.getStringArrayList(KEY_ITEM_DETAILS_LIST) ?: listOf()
        totalPrice = arguments.getString(KEY_TOTAL_PRICE) ?: ""
        val title = context.getString(R.string.npsettlementfund_title)
        view.setTitle(title)
        val description = context.getString(R.string.npsettlementfund_desc)
        // The item name fills the description's format placeholder.
        view.setDescriptionText(String.format(description, itemName))

        val pickerListener = object : NUIDatePickerView.NXPDatePickerListener {
            override fun onConfirm(yearOfDate: Int, monthOfDate: Int) {
                this@NUIFundsSettlementAgeCheckDialog.currentYear = yearOfDate
                this@NUIFundsSettlementAgeCheckDialog.currentMonth = monthOfDate

                // Shows the chosen date and enables the confirm button. Until this runs,
                // currentYear and currentMonth stay -1, so onConfirm would return early.
                val birthdayConfirm = context.getString(R.string.npsettlementfund_birthday).format(this@NUIFundsSettlementAgeCheckDialog.currentYear, this@NUIFundsSettlementAgeCheckDialog.currentMonth)
                view.setBirthDay(birthdayConfirm)
                view.setConfirmButtonEnabled(true)
            }

            override fun onCancel() {

            }
        }

        view.setConfirmButton(context.getString(R.string.confirm), object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                onConfirm()
            }
        })

        view.setOnBirthDayEditTextClickListener(object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                // The picker opens only while the fragment still has an activity. Each tap creates
                // a new picker that shares the same listener.
                activity?.let {
                    NUIDatePickerDialog.newInstance(it).apply {
                        setDatePickerListener(pickerListener)
                    }.showDialog(it, "NUIDatePickerDialog")
                }
            }
        })

        view.setOnCloseButtonClickListener(object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                // Close routes through onBackPressed, so the button and the back key report the
                // same cancel result.
                onBackPressed()
            }
        })

        return view
    }

    override fun onBackPressed() {
        // The SETTLEMENT_FUND_USER_CANCELED result reaches the listener and the dialog is
        // dismissed before the base class handles the back press.
        handleResult(
            NXToyResult(
                NXToyErrorCode.SETTLEMENT_FUND_USER_CANCELED.code,
                "user cancel",
                "user cancel"
            )
        )
        super.onBackPressed()
    }

    /**
     * The stored terms are passed on to whichever confirmation dialog validate opens, so they must
     * be set before validation completes.
     */
    fun setPolicyTerms(policyTerms: List<NXToyTerm>) {
        this.policyTerms = policyTerms
    }

}
