/*
 * Defines trusted-device error codes, each carrying either a string resource or a fixed English
 * message; getMessage prefers the resource when one is set.
 */
package com.callalin.platform.ui.security.device.internal

import android.content.Context
import com.callalin.platform.ui.R

internal enum class TrustedDeviceError(
    private val code: Int,
    private val messageResourceId: Int = -1,
    val message: String = ""
) {
    NEED_TO_LOGIN(
        code = 5001,
        messageResourceId = R.string.npres_common_need_to_login
    ),
    CAN_NOT_REGISTER_ANYMORE(
        code = 9301,
        messageResourceId = R.string.npres_trusted_device_can_not_register_anymore
    ),
    GUEST_UNSUPPORTED(
        code = 9302,
        messageResourceId = R.string.npres_trusted_device_does_not_support_guest_account
    ),
    URL_ENCODING_FAILED(
        code = 9303,
        message = "Failed to URL encoding"
    ),
    INTERNAL_ERROR(
        code = 9304,
        message = "Internal Error"
    );

    fun getCode(): Int = code

    /**
     * -1 marks an entry without a resource: URL_ENCODING_FAILED returns "Failed to URL encoding"
     * without touching the context, while NEED_TO_LOGIN resolves its resource in the given
     * localized context.
     */
    fun getMessage(localizedContext: Context): String =
        if (messageResourceId == -1)
            message
        else
            localizedContext.getString(messageResourceId)
}
