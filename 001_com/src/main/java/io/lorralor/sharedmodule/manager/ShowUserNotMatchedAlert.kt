/*
 * Shows an alert with the localized user-not-matched message and an OK label.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.utils.KmmStrings
import io.lorralor.sharedmodule.utils.KmmUtility

suspend fun showUserNotMatchedAlert(block: Any?){
    // Besides block, the message and the OK label, every argument here is null.
    KmmUtility.showAlert(block,
        null,
        KmmStrings.get(block, "common_msg_complete_user_not_matched"),
        null,
        KmmStrings.ok(block),
        null,
        null,
        null,
        null
        )
}
