/*
 * Receives the final download result and cancels the progress notification. On an error, it calls
 * the error callback and sends a failure log. On success, it writes a plex log and passes the
 * downloaded files and version to onSuccess. Then, unless the application is finishing, it posts a
 * local notification for a failure or a completion in the background.
 */
package com.callalin.platform.ui.obd

import android.app.NotificationManager
import android.content.Context
import com.callalin.core.util.NXApplicationUtil
import com.callalin.core_ktx.core.networking.rpcs.obd.response.NXPGetGameInformationResponse
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.obd.log.NUIObdNXLog
import com.callalin.platform.ui.obd.log.NUIObdPlexLog
import com.callalin.platform.ui.obd.model.NUIObdDownloadResult
import com.callalin.platform.ui.obd.worker.NUIObdDownloadSharedFlow
import com.callalin.platform.ui.obd.worker.NUIObdDownloadWorker
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.flow.FlowCollector

internal class NUIObdDownloadResultCollector(
    private val applicationContext: Context,
    private val errorCallbackWithPlexLog: (error: NUIError) -> Unit,
    private val onSuccess: (downloadedFiles: Map<String, String>, version: String) -> Unit,
    private val gameInformation: NXPGetGameInformationResponse
) : FlowCollector<NUIObdDownloadResult> {
    override suspend fun emit(result: NUIObdDownloadResult) {
        // A missing file map becomes an empty map, so onSuccess always receives a map.
        val downloadedFiles = result.filesMap ?: emptyMap()
        val downloadError = result.error
        // Foreground state is read before any callback runs, and the notification decision below
        // uses this captured value.
        val isForeground = NXApplicationUtil.isRunningForeground(applicationContext)

        // 다운로드 진행 알림 취소
        (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(NUIObdDownloadWorker.NOTIFICATION_ID)

        // The branch runs its callbacks and logs, and its last expression picks the localized
        // message for a later notification.
        val message = if (downloadError != null) {
            errorCallbackWithPlexLog.invoke(downloadError)
            // The byte count comes from the shared flow's counter, while the success plex log uses
            // NUIObd.downloadInformation.totalBytes.
            NUIObdNXLog.sendDownloadFailureLog(downloadError.code, NUIObdDownloadSharedFlow.downloadedBytes.get())
            NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_download_failure)
        } else {
            val localGameInformation = gameInformation
            NUIObd.functionResultPlexLog(NUIObdPlexLog.PlexLogFunction.DownloadResource) {
                put("downloaded_bytes", NUIObd.downloadInformation.totalBytes)
                put("download_duration", result.downloadDuration)
                put("patch_duration", result.resourcePatchDuration)
                put("resource_version", localGameInformation.manifestName)
            }
            onSuccess.invoke(downloadedFiles, gameInformation.version)
            NUIObdNXLog.sendDownloadCompleteLog(applicationContext, NUIObdErrorCode.Success.code, NUIObdDownloadSharedFlow.downloadedBytes.get(), isForeground)
            NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_download_complete)
        }

        // 애플리케이션 종료 중에는 이후 알림 처리를 진행하지 않음.
        if (NUIObd.isApplicationFinishing) {
            return
        }

        // Local push Toast 발생시점은 다음 2가지 중 하나만 충족해도 발생.
        // 1. 다운로드 실패
        // 2. foreground 가 아닌 상태에서 다운로드 완료
        if (downloadError != null || !isForeground) {
            val applicationName = NXApplicationUtil.getApplicationName(applicationContext)
            NUIObdNXLog.sendLocalPushLog(applicationName, message)
            NUIObd.notifyDownloadResult(applicationContext, message)
        }
    }
}
