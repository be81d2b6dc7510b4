/*
 * Runs one resource check as a suspend function and reports every outcome through the onResult
 * callback. It first checks migration, initialized game information and build version, and each
 * failed check reports ERROR with its own code and a localized message. Next it resets the shared
 * NUIObd download and delete state, fetches manifest information and runs checkResource against
 * the live manifest. Every path ends in notifyResult, which writes a log entry before calling
 * onResult.
 */
package com.callalin.platform.ui.obd

import android.content.Context
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.OBD
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.obd.response.NXPGetGameInformationResponse
import com.callalin.platform.ui.R
import com.callalin.platform.ui.obd.log.NUIObdPlexLog
import com.callalin.platform.ui.obd.model.NUIObdDownloadInformation
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.CoroutineScope

class CheckResourceSuspend(
    private val groups: Array<String>,
    private val applicationContext: Context,
    private val onResult: (Int, String, Int, String) -> Unit,
    private val onProgress: (Int, Int) -> Unit
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ToyLog.dd("[CheckResource] Group information : ${groups.toList()}")

        // Routes every exit through notifyResult so each outcome is logged. Because it returns
        // Unit, "return resultCallback(...)" both reports the result and ends invoke.
        val resultCallback: (NUIObd.ResourceStatus, NUIObdDownloadInformation, Int, String) -> Unit =
            { status, information, code, message -> notifyResult(onResult, status, information, code, message) }

        // 마이그레이션 체크
        if (!NUIObd.migration(applicationContext)) {
            // Returning here skips every later step, so a failed migration never touches the
            // download lists.
            return resultCallback(
                NUIObd.ResourceStatus.ERROR,
                NUIObd.downloadInformation,
                NUIObdErrorCode.MigrationFailure.code,
                NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_resource_patch_status_check_failed)
            )
        }

        // 초기화 체크
        val gameInformation: NXPGetGameInformationResponse =
            NUIObd.gameInformation ?: run {
                ToyLog.e(OBD.OBD, "Game information has not been initialized.")
                // This return exits invoke from inside run, so gameInformation is non-null below.
                return resultCallback(
                    NUIObd.ResourceStatus.ERROR,
                    NUIObd.downloadInformation,
                    NUIObdErrorCode.Uninitialized.code,
                    NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_common_api_integration_error)
                )
            }

        // 빌드 버전 체크
        val buildVersionStatus: NUIObd.BuildVersionStatus = NUIObd.buildVersionStatus
        // Only ERROR and UPDATE_NEEDED stop the check. Any other build status goes on to the
        // manifest steps.
        if (buildVersionStatus == NUIObd.BuildVersionStatus.ERROR ||
            buildVersionStatus == NUIObd.BuildVersionStatus.UPDATE_NEEDED
        ) {
            return resultCallback(
                NUIObd.ResourceStatus.ERROR,
                NUIObd.downloadInformation,
                NUIObdErrorCode.BuildUpdateNeeded.code,
                NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_update_required_common)
            )
        }

        // The lists are shared on NUIObd and only appended to during a check, so they are cleared
        // first to keep entries from an earlier call. For example, the completion step adds the
        // groups with addAll and adds stale files as delete targets.
        NUIObd.downloadGroups.clear()
        NUIObd.downloadResources.clear()
        NUIObd.deleteResources.clear()
        // A fresh object resets the byte and file counters before the check fills them again.
        NUIObd.downloadInformation = NUIObdDownloadInformation()

        // The first fold turns a successful manifest fetch into the checkResource result. It fails
        // with LiveManifestFailed when no live manifest is set, and passes fetch failures through.
        // The second fold reports success with code Success and an empty message. On failure it
        // reports the error's code and text, using an empty string when the text is null.
        NUIObd.getManifestInformation(
            applicationContext,
            gameInformation,
            groups
        )
            .fold(
                onSuccess = {
                    val liveManifest = NUIObd.liveManifest
                    if (liveManifest == null)
                        Result.failure<NUIObd.ResourceStatus>(
                            NXPError(
                                NUIObdErrorCode.LiveManifestFailed.code,
                                NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_common_error_unknown)
                            )
                        )
                    else
                        NUIObd.checkResource(
                            applicationContext,
                            liveManifest,
                            gameInformation.manifestName,
                            groups,
                            onProgress
                        )
                },
                onFailure = {
                    Result.failure<NUIObd.ResourceStatus>(it)
                }
            )
            .fold(
                onSuccess = {
                    resultCallback(it, NUIObd.downloadInformation, NUIObdErrorCode.Success.code, "")
                },
                onFailure = {
                    val error = it as NXPError
                    resultCallback(NUIObd.ResourceStatus.ERROR, NUIObd.downloadInformation, error.errorCode, error.errorText ?: "")
                }
            )
    }

    /**
     * Writes the CheckResource log entry first, then hands the result to the caller in plain
     * types.
     */
    private fun notifyResult(
        callback: (Int, String, Int, String) -> Unit,
        status: NUIObd.ResourceStatus,
        information: NUIObdDownloadInformation,
        code: Int,
        message: String
    ) {
        NUIObd.functionResultPlexLog(NUIObdPlexLog.PlexLogFunction.CheckResource) {
            val obj = this
            // A success code logs the status, download info, local subgroup versions and live
            // manifest name, which is empty when game information is null. Any other code logs
            // only the error code and message.
            if (code == NUIObdErrorCode.Success.code) {
                obj.put("resource_status", status.toString())
                obj.put("download_info", information.toJsonObject())
                obj.put("local_resource_version", NUIObd.localManifest.convertSubGroupMapToList())
                obj.put("live_resource_version", NUIObd.gameInformation?.manifestName ?: "")
            } else {
                obj.put("error", NUIObdPlexLog.Error(code, message).toJsonObject())
            }
        }
        // The caller gets the numeric status, the download information as a JSON string, and the
        // code and message unchanged.
        callback.invoke(status.status, information.toJsonString(), code, message)
    }
}
