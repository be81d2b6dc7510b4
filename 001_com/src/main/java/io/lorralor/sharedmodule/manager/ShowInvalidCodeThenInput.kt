/*
 * Shows a toast with the localized common_text_invalid_code string, then shows the BYOU
 * verification code input for email.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.utils.KmmStrings
import io.lorralor.sharedmodule.utils.KmmUtility

suspend fun showInvalidCodeThenInput(block: Any?, email: String) {
    KmmUtility.showToast(block, KmmStrings.get(block, "common_text_invalid_code"), 3)
    KmmBYOUManager.showBYOUVerificationCodeInput(block, email)
}
