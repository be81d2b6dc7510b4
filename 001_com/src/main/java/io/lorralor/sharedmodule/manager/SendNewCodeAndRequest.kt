/*
 * Tells the user their verification code expired, then asks KmmBYOUManager to send a new code to
 * email.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.utils.KmmStrings
import io.lorralor.sharedmodule.utils.KmmUtility

suspend fun sendNewCodeAndRequest(block: Any?, email: String){
    // 코드가 만료되었으며, 새로운 코드가 메일로 전송되었습니다.
    KmmUtility.showToast(block, KmmStrings.get(block, "common_msg_code_expired_new_email_sent"), 3)
    KmmBYOUManager.requestBYOUVerificationCode(block, email, null)
}
