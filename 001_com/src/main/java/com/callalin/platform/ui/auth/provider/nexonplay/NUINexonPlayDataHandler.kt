package com.callalin.platform.ui.auth.provider.nexonplay

import android.net.Uri
import android.os.Bundle
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.utils.NXPStringUtil

internal class NUINexonPlayDataHandler {
    companion object {
        /** Action of the local broadcast that carries the NexonPlay login result. */
        internal const val KEY_BROADCAST_ACTION = "com.callalin.platform.ui.auth.provider.nexonplay.NUINexonPlay"

        /** Used during response parsing in the nexon callback - name of the Request id variable */
        internal const val KEY_RESPONSE_REQUEST_ID = "requestId"

        /** Used during response parsing in the nexon callback - name of the token variable */
        internal const val KEY_RESPONSE_TOKEN = "token"

        /** Used during response parsing in the nexon callback - name of the login type variable */
        internal const val KEY_RESPONSE_LOGIN_TYPE = "loginType"

        /** Used during response parsing in the nexon callback - name of the email variable */
        internal const val KEY_RESPONSE_EMAIL = "email"

        /** Used during response parsing in the nexon callback - name of the error variable */
        internal const val KEY_RESPONSE_ERROR = "error"

        /** Used during response parsing in the nexon callback - name of the error code variable */
        internal const val KEY_RESPONSE_ERROR_CODE = "errorCode"
    }

    /**
     * For internal usage. Use this only in this SDK in order to determine what to do with the login result.
     *
     * @param data The data uri received by the callback activity, carrying the result in its query string.
     * @return A bundle parsed from the [data] uri.
     */
    fun createLoginResult(data: Uri): Bundle = createLoginResult(data.toString())

    /**
     * Parses the query string after "?" into a result bundle. The bundle always comes back with
     * either the error flag set or all of requestId, token and loginType filled in; it is never
     * null.
     */
    private fun createLoginResult(dataQueryString: String): Bundle {
        val bundle = Bundle()

        // Parse the part after "?" as query parameters
        val returnedMap = NXPStringUtil.parseQueryString(dataQueryString.substringAfter("?"))
        // A missing errorCode goes to the run block below and yields an error bundle. Any code
        // other than SUCCESS yields an error bundle too.
        returnedMap[KEY_RESPONSE_ERROR_CODE]?.let {
            if (it.toInt() == NXToyErrorCode.SUCCESS.value) {
                val requestId = returnedMap[KEY_RESPONSE_REQUEST_ID] ?: ""
                val token = returnedMap[KEY_RESPONSE_TOKEN] ?: ""
                val loginType = returnedMap[KEY_RESPONSE_LOGIN_TYPE] ?: ""

                // Absent fields were mapped to "" above, so an empty value is rejected the same
                // way as a missing one.
                if (requestId.isEmpty() || token.isEmpty() || loginType.isEmpty()) {
                    ToyLog.e(
                        Authentication.AUTHENTICATION,
                        "Required field is missing in the response when parsing NexonPlay login result",
                    )
                    bundle.putBoolean(KEY_RESPONSE_ERROR, true)
                    return bundle
                }

                bundle.putString(KEY_RESPONSE_REQUEST_ID, requestId)
                bundle.putString(KEY_RESPONSE_TOKEN, token)
                bundle.putString(KEY_RESPONSE_LOGIN_TYPE, loginType)
                // Email is optional. When it is absent it is stored as "" rather than treated as
                // an error.
                bundle.putString(KEY_RESPONSE_EMAIL, returnedMap[KEY_RESPONSE_EMAIL] ?: "")

                return bundle
            } else {
                // Only the error flag is passed on; the errorCode value from the response is not
                // copied into the bundle.
                bundle.putBoolean(KEY_RESPONSE_ERROR, true)
                return bundle
            }
        } ?: run {
            ToyLog.e(Authentication.AUTHENTICATION, "Required field is missing in the response when parsing NexonPlay login result")
            bundle.putBoolean(KEY_RESPONSE_ERROR, true)
            return bundle
        }
    }
}
