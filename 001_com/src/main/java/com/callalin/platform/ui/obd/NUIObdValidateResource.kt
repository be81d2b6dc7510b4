/*
 * Checks that the resource files of the live manifest for the requested groups exist locally and
 * match the local manifest, then reports a code and a message. It loads the local manifest,
 * fetches the live one, and lets restoreManifest walk the files, calling the progress lambda for
 * each file and the completion lambda at the end. Files that differ are deleted along with their
 * local entry. Groups with no failing file get their version set to the current manifest name, and
 * the local manifest is saved.
 */
package com.callalin.platform.ui.obd

import android.content.Context
import com.callalin.core_ktx.core.extensions.base64DecodeStr
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.OBD
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.toUIError
import com.callalin.platform.ui.obd.file.NUIObdFile
import com.callalin.platform.ui.obd.log.NUIObdPlexLog
import com.callalin.platform.ui.util.NUILocaleManager

internal suspend fun validateResource(
    onResult: (Int, String) -> Unit,
    applicationContext: Context,
    groups: Array<String>,
    onProgress: (current: Int, total: Int) -> Unit,
    ) {
    // Every result passes through here, so the function-result log records an error object for any
    // non-zero code before the caller is told.
    val relayResult: (Int, String) -> Unit = { resultCode, errorMessage ->
        NUIObd.functionResultPlexLog(NUIObdPlexLog.PlexLogFunction.ValidateResource) {
            if (resultCode != NUIObdErrorCode.Success.code) put("error", NUIObdPlexLog.Error(resultCode, errorMessage).toJsonObject())
        }

        onResult(resultCode, errorMessage)
    }

    // Without game information there is no manifest location, so validation stops with
    // Uninitialized.
    val response = NUIObd.gameInformation ?: run {
        ToyLog.e(OBD.OBD, "Game information has not been initialized.")
        relayResult(NUIObdErrorCode.Uninitialized.code, NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_common_api_integration_error))
        return
    }

    val setupFileUrl = response.setupFileUrl
    val manifestName = response.manifestName

    NUIObd.getLocalManifest(applicationContext)

    val manifestResult = NUIObd.getManifest(applicationContext, setupFileUrl, manifestName)

    val manifest = manifestResult.getOrElse {
        val error = (it as NXPError).toUIError()

        relayResult(error.code, error.message)

        return
    }

    val systemPath = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.RESOURCE)
    // Any failing file overwrites these, so one bad file fails the whole call.
    var result = NUIObdErrorCode.Success.code
    var failedMessage = ""

    // The base group is tracked under the "default" key.
    val validateResourceStatus = mutableMapOf<String, NUIObd.ResourceStatus>().apply {
        groups.forEach {
            put(it, NUIObd.ResourceStatus.Latest)
        }
    }.filterKeys {
        // Requested groups unknown to the live manifest are dropped. For example, groups [a, x]
        // with manifest sub-groups [a] give {a, default}.
        manifest.getSubGroupsKeys().contains(it)
    }.toMutableMap().also {
        it["default"] = NUIObd.ResourceStatus.Latest
    }

    ToyLog.dd("Validate group set : $groups")

    NUIObd.localManifest.restoreManifest(
        applicationContext = applicationContext,
        liveManifest = manifest,
        groups = groups,
        onProgress = { total, current, path /* origin path */, exists, subGroup ->
            val resourceStatus = when {
                // A missing file only marks its group; nothing is deleted.
                exists.not() -> {
                    ToyLog.dd("Resource does not exist locally : ${path.base64DecodeStr()}($path)")

                    result = NUIObdErrorCode.ValidateResourceFailed.code
                    failedMessage = NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_integrity_check_corrupted_file_detected)

                    NUIObd.ResourceStatus.UpdateNeeded
                }
                // Comparing object lists also catches an entry present on only one side, since
                // that side gives null.
                manifest.getFileEntry(subGroup, path)?.objects != NUIObd.localManifest.getFileEntry(subGroup, path)?.objects -> {
                    ToyLog.dd("Validation status is corrupted : ${path.base64DecodeStr()}($path)")
                    NUIObdFile(systemPath, path.base64DecodeStr()).deleteSafely()
                    NUIObd.localManifest.deleteFileEntry(path)

                    result = NUIObdErrorCode.ValidateResourceFailed.code
                    failedMessage = NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_integrity_check_corrupted_file_detected)

                    NUIObd.ResourceStatus.UpdateNeeded
                }
                else -> NUIObd.ResourceStatus.Latest
            }

            if (resourceStatus != NUIObd.ResourceStatus.Latest) {
                // An empty sub-group means the base group, keyed default like the entry added
                // above.
                validateResourceStatus[subGroup.ifEmpty { "default" }] = resourceStatus
            }

            onProgress(current, total)
        },
        onComplete = {
            validateResourceStatus.filterValues {
                // Groups marked UpdateNeeded keep their old version.
                it == NUIObd.ResourceStatus.Latest
            }.keys.forEach {
                // The base group is stamped through manifestName, and other groups through their
                // sub-group version.
                when(it) {
                    "default" -> NUIObd.localManifest.manifestName = response.manifestName
                    else -> {
                        NUIObd.localManifest.setSubGroupVersion(it, response.manifestName)
                    }
                }
            }

            NUIObd.localManifest.save(applicationContext)

            relayResult(result, failedMessage)
        },
    )
}
