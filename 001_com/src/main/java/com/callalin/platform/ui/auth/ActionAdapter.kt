/*
 * Wraps one of several fixed callback targets behind the single type (Any?) -> Any?. kind picks
 * which function invoke calls, and target supplies that function's receiver or callback. invoke
 * casts both target and the incoming value to the types the chosen function needs, so a mismatched
 * pair fails with ClassCastException at call time.
 */
package com.callalin.platform.ui.auth

import com.callalin.platform.ui.auth.accountmenu.util.NUIAccountMenuDialogModel
import com.callalin.platform.ui.auth.provider.naver.NUINaverLogout3
import com.callalin.platform.ui.model.NUIError

import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.auth.result.NXToyBillingResult
import kr.co.callalin.toy.listener.NPListener

/**
 * A named function reference boxed into a single type.
 * [kind] identifies the target function, [target] holds the closure.
 */
internal class ActionAdapter(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val t = target
        return when (kind) {
            0 -> @Suppress("UNCHECKED_CAST") NUIAuth.notifyCallbackEmpty(
                t as ((NUIError) -> Unit)?, value as NUIError
            )
            1 -> NUIAccountMenuDialogModel.onSignOutComplete(t as NUIAccountMenuDialogModel, value as NUIError)
            2 -> NPAccount.notifyBillingResult(t as NPListener, value as NXToyBillingResult)
            else -> {
                // Every kind other than 0, 1 and 2 lands here and expects a Throwable. When the
                // throwable has no message, the code string doubles as the message.
                val th = value as Throwable
                (t as NUINaverLogout3).onFailure("sdk_execution_error", th.message ?: "sdk_execution_error")
                Unit
            }
        }
    }
}
