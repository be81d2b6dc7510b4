/*
 * Re-fetches game information for the stored application id, environment and web token, and passes
 * the outcome to the listener. Unlike initialization, it neither stores the response nor writes a
 * Plex log.
 */
package com.callalin.platform.ui.obd

import android.content.Context
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError

private suspend fun requestExecutionInfo(
    applicationContext: Context,
    listener: (Int, String, String) -> Unit
) {
    ToyLog.dd("${NUIObd.applicationId} execution information request.")

    NUIObd.getGameInformation(
        context = applicationContext,
        applicationId = NUIObd.applicationId,
        environment = NUIObd.environment,
        webToken = NUIObd.webToken
    ).onSuccess {
        val errorCode = NUIObdErrorCode.Success.code
        val errorText = ""
        // On success the detail slot carries the response's executionInfo. On failure it stays
        // empty, and only the code and text are passed on.
        val errorDetail = it.executionInfo

        listener(errorCode, errorText, errorDetail)
    }.onFailure { error ->
        val throwable = error as NXPError
        val errorCode = throwable.errorCode
        val errorText = throwable.errorText ?: ""
        val errorDetail = ""

        listener(errorCode, errorText, errorDetail)
    }
}
