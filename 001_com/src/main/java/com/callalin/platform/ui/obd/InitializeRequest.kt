/*
 * Prepares OBD state for one application. It resets properties, cancels a named worker, then
 * fetches game information and reports the outcome. Success and failure both pass through one
 * wrapper. The wrapper writes a Plex log entry first and then forwards code, text and detail to
 * the listener, so the listener is always called after logging.
 */
package com.callalin.platform.ui.obd

import android.content.Context
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.obd.response.toJsonObject
import com.callalin.platform.ui.obd.log.NUIObdPlexLog

private suspend fun initializeRequest(
    applicationContext: Context,
    applicationId: String,
    listener: (Int, String, String) -> Unit
) {
    NUIObd.initializeProperty()

    val resultPlexLog: (Int, String, String) -> Unit = { errorCode, errorText, errorDetail ->
        NUIObd.functionResultPlexLog(
            NUIObdPlexLog.PlexLogFunction.InitializeObd,
            applicationId,
        ) {
            // On success the entry holds the game information that was stored just before this
            // wrapper ran; otherwise it holds an error object built from the code and text.
            if (errorCode == NUIObdErrorCode.Success.code) {
                val gameInformation = NUIObd.gameInformation
                put("game_info", gameInformation?.toJsonObject())
            } else {
                put("error", NUIObdPlexLog.Error(errorCode, errorText).toJsonObject())
            }
        }

        listener(errorCode, errorText, errorDetail)
    }

    NUIObd.workerCancel(applicationContext, "GSWifiConnectNotifyWorker")

    ToyLog.dd("[Initialize] Request $applicationId game information.")

    NUIObd.getGameInformation(
        context = applicationContext,
        applicationId = applicationId,
        environment = NUIObd.environment,
        webToken = NUIObd.webToken
    ).onSuccess {
        // applicationId and gameInformation are stored only on success, so after a failure NUIObd
        // keeps whatever initializeProperty left.
        NUIObd.applicationId = applicationId
        NUIObd.gameInformation = it

        val errorCode = NUIObdErrorCode.Success.code
        val errorText = ""
        val errorDetail = ""

        resultPlexLog(errorCode, errorText, errorDetail)
    }.onFailure { error ->
        val throwable = error as NXPError
        val errorCode = throwable.errorCode
        val errorText = throwable.errorText ?: ""
        val errorDetail = throwable.errorDetail ?: ""

        resultPlexLog(errorCode, errorText, errorDetail)
    }
}
