/*
 * Builds NXPError values for three kinds of request failure: a body that cannot be parsed, an HTTP
 * status without a usable error body, and an IOException from the connection. Connection errors
 * get text localized for the stored preference locale, while parse and status errors use fixed
 * English text.
 */
@file:JvmName("NXPErrorKt")

package com.callalin.core_ktx.core.networking

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core_ktx.core.NXPErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.interfaces.assembledParameters
import com.callalin.core_ktx.core.utils.NXPNetworkUtil
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Called by CommonRequestManager whenever handling throws; the message names the target class, so
 * the log shows which response type failed.
 */
internal fun createParseError(responseType: Class<out NXPResponse>): NXPError {
    val message = "Fail to convert response. Can not convert response to '${responseType.simpleName}' class"

    ToyLog.e(DefaultCategory.COMMON, message)

    return NXPError(NXPErrorCode.PARSE_ERR1.code, message)
}

/**
 * Bands are checked from the lowest up. CommonRequestManager handles 2xx itself, so when it calls
 * this the first branch sees only codes below 200. For example, 404 falls in the < 500 band, 503
 * in the < 600 band, and 600 or above in the last branch.
 */
internal fun getErrorCodeByHttpStatus(statusCode: Int, responseType: Class<out NXPResponse>): NXPError {
    return when {
        statusCode < 300 -> {
            NXPError(NXPErrorCode.SUCCESS.code, "Need to redirection.", "Request success but need to redirection. Please check network manager")
        }
        statusCode < 400 -> {
            NXPError(NXPErrorCode.NEED_ADDITIONAL_ACTION.code, "Need to additional action.", "Request success but need to additional action. Please check network manager")
        }
        statusCode < 500 -> {
            // internal error in network manager
            NXPError(NXPErrorCode.UNKNOWN_ERROR.code, "Unknown request type.", "NXPNetworkManager can not make error result, due to unknown request type.")
        }
        statusCode < 600 -> {
            NXPError(NXPErrorCode.TOYSERVER_INTERNAL_SERVER_ERROR.code, "Internal server error.", "Request success but toy internal server error. Please Check Toy server environment.")
        }
        else -> {
            // Only this fallback branch puts the response class name in its text.
            NXPError(NXPErrorCode.INVALID_ARGS.code, "${responseType.simpleName} Unknown error", "Please Check toy's network manager")
        }
    }
}

internal fun createConnectionError(nxpRequest: NXPRequest, e: IOException): NXPError {
    // Joins base URL, path and assembled parameters with no separator; the overload below uses the
    // result only in its unknown-error log line.
    return createConnectionError("${nxpRequest.baseUrl}${nxpRequest.path}${nxpRequest.assembledParameters()}", e)
}

internal fun createConnectionError(requestUrl: String, e: IOException): NXPError {
    // Read once, so every branch localizes for the same locale.
    val locale = NXToyCommonPreferenceController.getInstance().locale
    // The three known exception types return directly; any other IOException goes through the else
    // branch, which only logs, and then reaches the UNKNOWN_ERROR result below.
    when (e) {
        is SocketTimeoutException -> {
            ToyLog.d(message = "Catch Network time out, Please check your network environment. ")
            return NXPError(NXPErrorCode.NETWORK_TIMEOUT.code, NXPNetworkUtil.convertLocalizedErrorText(locale, NXPErrorCode.NETWORK_TIMEOUT), "NXPNetworkManager catch Network time out exception, Please check your network environment. : $e")
        }
        is java.net.UnknownHostException -> {
            ToyLog.d(message = "Catch Network unavailable exception, Please check your network environment. ${e.message}")
            return NXPError(NXPErrorCode.NETWORK_UNAVAILABLE.code, NXPNetworkUtil.convertLocalizedErrorText(locale, NXPErrorCode.NETWORK_UNAVAILABLE), "NXPNetworkManager catch unknown host exception, Please check your network environment. : ${e.message}")
        }
        is java.net.ConnectException -> {
            ToyLog.d(message = "Catch Connect exception, Please check Toy Server environment. ${e.message}")
            return NXPError(NXPErrorCode.NETWORK_CONNECTION_LOST.code, NXPNetworkUtil.convertLocalizedErrorText(locale, NXPErrorCode.NETWORK_CONNECTION_LOST), "NXPNetworkManager catch Connection exception, Please check Toy Server environment.: $e")
        }
        else -> {
            val message = "Fail to convert error response. UnknownError. request:$requestUrl, okHttpError:$e"
            ToyLog.e(DefaultCategory.COMMON, message)
        }
    }

    // Only this result sets underlyingError, with the full stack trace.
    return NXPError(NXPErrorCode.UNKNOWN_ERROR.code, NXPNetworkUtil.convertLocalizedErrorText(locale, NXPErrorCode.UNKNOWN_ERROR), "NXPNetworkManager catch exception, Please check environment.: $e", e.stackTraceToString())
}
