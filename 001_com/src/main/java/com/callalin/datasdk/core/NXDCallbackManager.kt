/*
 * Turns an NXDErrorUtil outcome into an NXDAnalyticsResult and hands it to a caller's callback.
 * callbackHandler treats only SUCCESS as success and asks createAnalyticsResult to build the
 * result. Only failed results get a code and a message, which getErrorText looks up.
 */
package com.callalin.datasdk.core

import com.callalin.datasdk.NXDAnalyticsResult
import com.callalin.datasdk.util.NXDErrorUtil

object NXDCallbackManager {
    /**
     * Has a single method, so Kotlin callers can pass a lambda.
     */
    fun interface Callback {
        fun onResult(analyticsResult: NXDAnalyticsResult)
    }

    /**
     * A null callback means nobody wants the outcome, so no result is built. For example,
     * NXLOG_USER_NOT_LOGIN gives success=false, that entry's code and "User is not logged in."
     */
    fun callbackHandler(callback: Callback?, errorCode: NXDErrorUtil) {
        val resultIsSuccess = errorCode == NXDErrorUtil.SUCCESS
        if (callback == null) {
            return
        }

        val result = createAnalyticsResult(resultIsSuccess, errorCode)
        callback.onResult(result)
    }

    /**
     * A successful result only gets success=true. Its errorCode and errorText keep whatever
     * NXDAnalyticsResult sets when it is created.
     */
    fun createAnalyticsResult(
        resultIsSuccess: Boolean, errorCode: NXDErrorUtil
    ): NXDAnalyticsResult {
        val result = NXDAnalyticsResult()
        result.success = resultIsSuccess
        if (!resultIsSuccess) {
            result.errorCode = errorCode.code
            result.errorText = getErrorText(errorCode)
        }
        return result
    }

    /**
     * Gives each listed error a fixed message. The else branch covers every entry not listed,
     * SUCCESS among them.
     */
    private fun getErrorText(errorCode: NXDErrorUtil): String {
        return when (errorCode) {
            NXDErrorUtil.NXLOG_NOT_INITIALIZE -> "NXLog initialization process not completed."
            NXDErrorUtil.NXLOG_INVALID_PARAMETER -> "Parameter is invalid"
            NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE -> "Parameter key or type is null or empty."
            NXDErrorUtil.NXLOG_INVALID_PARAMETER_VALUE_INFO -> "Parameter value or info is null or empty."
            NXDErrorUtil.NXLOG_INVALID_PARAMETER_CONVERT_TO_MAP -> "Parameter info failed to convert string to map."
            NXDErrorUtil.NXLOG_INVALID_PARAMETER_DEV_LOG -> "Dev log level is OFF or lower than Setting Level."
            NXDErrorUtil.NXLOG_INVALID_PARAMETER_DEV_MESSAGE -> "Developed Message is null or empty."
            NXDErrorUtil.NXLOG_INVALID_PARAMETER_STAGE_CODE -> "Log Code is invalid."
            NXDErrorUtil.NXLOG_INVALID_PARAMETER_CUSTOM_TYPE -> "Type is not defined."
            NXDErrorUtil.NXLOG_DB_ENQUEUE_FAILED -> "The task of enqueuing logs to the database has failed."
            NXDErrorUtil.NXLOG_USER_NOT_LOGIN -> "User is not logged in."
            NXDErrorUtil.NXLOG_META_OFF_SEND_LOG -> "Meta of send log is off."
            NXDErrorUtil.UNKNOWN_ERROR -> "Unknown Error"
            else -> ""
        }
    }
}
