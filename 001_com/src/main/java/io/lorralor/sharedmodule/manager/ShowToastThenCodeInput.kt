/*
 * Shows a caller-supplied toast message instead of a fixed string, then opens the BYOU
 * verification code input for emailAddress.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.utils.KmmUtility

suspend fun showToastThenCodeInput(block: Any?, alertMessage: String, emailAddress: String) {
    KmmUtility.showToast(block, alertMessage, 3)
    KmmBYOUManager.showBYOUVerificationCodeInput(block, emailAddress)
}
