/*
 * Picks a funds-settlement dialog from policy.status: 2 opens an age-check dialog and 1 opens an
 * item-confirm dialog. Both dialogs get the item name, details, total price and policy terms, and
 * pass their result straight to the caller's listener. The age-check dialog also gets a validation
 * function backed by putPolicy. putPolicy sends MCC, MNC and birth date to the server and reports
 * error code, error text and the isSubscription count through the callback.
 */
package com.callalin.platform.ui.policy.fundssettlement

import android.app.Activity
import android.content.Context
import com.callalin.core.push.NXPPolicy
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.toylog.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.NXPPutFundsSettlementPolicyResponse
import com.callalin.core_ktx.core.utils.NXPTelephonyUtil
import com.callalin.core_ktx.policy.NXPFundsSettlement

class NUIFundsSettlement() {
    /**
     * 정책 상태(2 또는 1)에 따라 연령 확인 다이얼로그 또는 아이템 확인 다이얼로그를 표시합니다.
     */
    fun showFundsSettlement(activity: Activity, policy: NXPPolicy, itemName: String,
                            itemDetailsList: List<String>, totalPrice: String,
                            listener: (NXToyResult) -> Unit) {
        // Any status other than 2 or 1 shows no dialog, so the listener is never called.
        if(policy.status == 2) {
            val ageDialog = NUIFundsSettlementAgeCheckDialog.newInstance(activity, itemName, itemDetailsList, totalPrice)
            ageDialog.setResultListener { nuiToyResult -> listener(nuiToyResult) }
            // The dialog supplies the context, birth string and callback, so the dialog decides
            // when the server check runs; this class only forwards them to putPolicy.
            ageDialog.setPolicyValidation { context: Context, birth: String,
                                            policyValidationCallback: (Int, String, Int) -> Unit ->
                putPolicy(context, birth, policyValidationCallback)
            }
            ageDialog.setPolicyTerms(policy.termsList)
            ageDialog.showDialog(activity, "NUIFundsSettlementAgeCheckDialog")
        }
        else if(policy.status == 1) {
            val confirmDialog = NUIFundsSettlementItemConfirmDialog.newInstance(activity, itemName, itemDetailsList, totalPrice)
            confirmDialog.setResultListener { nuiToyResult -> listener(nuiToyResult) }
            confirmDialog.setPolicyTerms(policy.termsList)
            confirmDialog.showDialog(activity, "NUIFundsSettlementItemConfirmDialog")
        }
    }

    private fun putPolicy(applicationContext: Context, birthDate: String, validationCallback: (Int, String, Int) -> Unit) {
        // A missing or non-numeric MCC or MNC is sent as 0 rather than stopping the request.
        val mcc = NXPTelephonyUtil.getMcc(applicationContext)?.toIntOrNull() ?: 0
        val mnc = NXPTelephonyUtil.getMnc(applicationContext)?.toIntOrNull() ?: 0
        NXPFundsSettlement.putFundsSettlementPolicy( mcc, mnc, birthDate,
            object :NXPNetworkCallback<NXPPutFundsSettlementPolicyResponse> {
                override fun onSuccess(response: NXPPutFundsSettlementPolicyResponse) {
                    val errorCode = response.errorCode
                    val errorMsg = response.errorText ?: ""
                    // A non-success code returns before the result is read and reports a count of
                    // 0.
                    if(errorCode != NXToyErrorCode.SUCCESS.code) {
                        validationCallback(errorCode, errorMsg, 0)
                        return
                    }

                    ToyLog.d("putPolicy: result - ${response.result}")
                    val result = response.result
                    // A success with a null result still reports a count of 0.
                    val cnt = result?.isSubscription ?: 0
                    validationCallback(errorCode, errorMsg, cnt)
                }

                override fun onFailure(error: NXPError) {
                    // Transport failures pass on the error's own code, and a null text becomes an
                    // empty string.
                    validationCallback(error.errorCode, error.errorText ?: "", 0)
                }
            })
    }
}
