/*
 * Runs the email code steps of the account migration screen and reports each outcome through
 * data-binding observables. resendCode asks the server to send a new code and verifyCode submits
 * the code the user typed. Each starts its own coroutine on the main thread, runs the blocking
 * post on the IO dispatcher and then, back on the main thread, clears isLoading and sets either
 * its own result flag or error. The code text listener feeds canVerify, so the verify action is
 * enabled only while the code field has text.
 */
package com.callalin.platform.ui.auth.migration.arena.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.platform.ui.listener.NUITextViewChangeListener
import com.callalin.platform.ui.model.NUIError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.callalin.npaccount.auth.request.NXPArenaSendCodeByEmailRequest
import kr.co.callalin.npaccount.auth.request.NXPArenaVerifyCodeRequest

internal class NUIArenaAccountEmailVerificationViewModel {
    val isLoading = ObservableBoolean(false)
    val error = ObservableField<NUIError?>()
    val verifyResult = ObservableBoolean(false)
    val canVerify = ObservableBoolean(false)
    /**
     * Starts false. Each resend clears it first, so a second successful resend goes from false to
     * true again and observers are notified each time.
     */
    val didResendCode = ObservableBoolean()

    fun resendCode(email: String, locale: String, uuid: String) {
        CoroutineScope(Dispatchers.Main).launch {
            didResendCode.set(false)
            // Clearing the earlier error before the request stops a stale message from staying on
            // screen during a new attempt.
            error.set(null)
            isLoading.set(true)

            val request = NXPArenaSendCodeByEmailRequest(email, locale, uuid)
            val response =
                withContext(Dispatchers.IO) {
                    NXToyRequestPostman.getInstance().postSyncRequest(request)
                }

            isLoading.set(false)

            // A call counts as successful only when its error code equals AuthErrorCode.Success.
            // Any other code is passed on, with its text, as an NUIError.
            if (response.errorCode == AuthErrorCode.Success.value) {
                didResendCode.set(true)
            } else {
                error.set(NUIError(response.errorCode, response.errorText))
            }
        }
    }

    fun verifyCode(email: String, code: String, uuid: String) {
        CoroutineScope(Dispatchers.Main).launch {
            error.set(null)
            isLoading.set(true)

            val request = NXPArenaVerifyCodeRequest(email, code, uuid)
            val response =
                withContext(Dispatchers.IO) {
                    NXToyRequestPostman.getInstance().postSyncRequest(request)
                }

            isLoading.set(false)

            if (response.errorCode == AuthErrorCode.Success.value) {
                verifyResult.set(true)
            } else {
                error.set(NUIError(response.errorCode, response.errorText))
            }
        }
    }

    val codeTextChangeListener = object : NUITextViewChangeListener {
        override fun onTextViewChanged(sequence: CharSequence) {
            // Checks only whether the field is empty, not the code's length or format, so a single
            // character such as "1" already enables verification.
            canVerify.set(sequence.isNotEmpty())
        }
    }
}
