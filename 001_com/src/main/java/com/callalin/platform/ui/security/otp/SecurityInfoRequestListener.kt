/*
 * Completes the validation request started by NXPArena2FAProvider.validateSecurityInfo by resuming
 * its suspended coroutine with a Result: the token and security state on success, or an NUIError
 * holding the request's code and text.
 */
package com.callalin.platform.ui.security.otp

import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.platform.ui.model.NUIError
import kotlinx.coroutines.CancellableContinuation
import kr.co.callalin.npaccount.auth.result.NXPValidateNexonOtpSecurityInfoResult

internal class SecurityInfoRequestListener(
    private val continuation: CancellableContinuation<Result<Pair<String, Int>>>,
) : NXToyRequestListener {
    override fun onComplete(result: NXToyResult) {
        // Success needs both a Success code and the expected result type; a Success code on any
        // other result type falls to the failure branch and carries that code.
        if (result.errorCode == AuthErrorCode.Success.value &&
            result is NXPValidateNexonOtpSecurityInfoResult
        ) {
            continuation.safeResume(
                Result.success(
                    result.result.toySecurityToken to result.result.securityState,
                ),
            )
        } else {
            val errorCode = result.errorCode
            val errorText = result.errorText
            continuation.safeResume(
                Result.failure(
                    NUIError(
                        errorCode,
                        errorText,
                    ),
                ),
            )
        }
    }
}
