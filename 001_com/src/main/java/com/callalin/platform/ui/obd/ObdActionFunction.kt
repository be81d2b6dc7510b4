/*
 * Adapts four unrelated handlers to one Function1 type: invoke picks a handler by opType, casts
 * target and value to the types that handler takes, and returns the handler's result. If target or
 * value has the wrong type, the cast throws ClassCastException.
 */
package com.callalin.platform.ui.obd

import com.callalin.platform.ui.auth.provider.naver.`NUINaver$getUserInfo$3`
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.model.NUIError
import kr.co.callalin.npaccount.jnisupport.GSWebJNISupport
import kr.co.callalin.npaccount.web.listener.GSWebListener
import kr.co.callalin.npaccount.web.result.NXPToyWebResult
import kr.co.callalin.toy.android.ui.banner.NPConditionalBannerDialog

class ObdActionFunction(
    val opType: Int,
    val target: Any?,
) : Function1<Any?, Any?> {

    /**
     * opType 0, 1 and 2 each select one handler, and every other value, including negatives, falls
     * to the failure branch. That branch reports the throwable's message, or the code string
     * itself when the message is null.
     */
    override operator fun invoke(value: Any?): Any? =
        when (opType) {
            0 ->
                NUIObd.onDownloadResourceError(
                    target as Function1<Any?, Unit>,
                    value as NUIError,
                )

            1 ->
                GSWebJNISupport.enteredFullscreenCallback(
                    target as GSWebListener,
                    value as NXPToyWebResult,
                )

            2 ->
                NPConditionalBannerDialog.handleAlertDialog(
                    target as NPConditionalBannerDialog,
                    value as NUIAlertDialog,
                )

            else ->
                (target as `NUINaver$getUserInfo$3`).onFailure(
                    "sdk_execution_error",
                    (value as Throwable).message ?: "sdk_execution_error",
                )
        }
}
