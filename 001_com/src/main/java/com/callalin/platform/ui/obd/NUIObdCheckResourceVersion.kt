/*
 * Decides whether local resources need an update by fetching game information, loading the local
 * manifest and fetching the remote manifest named in that information. It compares file lists for
 * the whole manifest first, then for each requested group. Every outcome goes through the nested
 * getResult, which writes a plex log and then calls onResult. When a comparison finds nothing to
 * update, the local manifest stores the latest manifest name and is saved, so later checks skip
 * that comparison.
 */
package com.callalin.platform.ui.obd

import android.content.Context
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.obd.response.NXPGetGameInformationResponse
import com.callalin.core_ktx.core.networking.rpcs.obd.response.toJsonObject
import com.callalin.platform.ui.obd.log.NUIObdPlexLog

internal suspend fun NUIObd.checkResourceVersion(groups: Array<String>, applicationContext: Context, onResult: (Int, Int, String) -> Unit) {
    // Assigned only when the game information fetch succeeds; getResult reads it only on the
    // success-code branch, which follows that assignment.
    lateinit var gameInfo: NXPGetGameInformationResponse

    // Logs the outcome, adding manifest and game details only on success, then hands onResult the
    // numeric status, the error code and the error text.
    fun getResult(status: NUIObd.ResourceStatus, errorCode: Int, errorText: String) {
        functionResultPlexLog(NUIObdPlexLog.PlexLogFunction.CheckResourceVersion) {
            if (errorCode == NUIObdErrorCode.Success.code) {
                put("resource_status", status.toString())
                put("local_resource_version", localManifest.convertSubGroupMapToList())
                put("game_info", gameInfo.toJsonObject())

            } else {
                put("error", NUIObdPlexLog.Error(errorCode, errorText).toJsonObject())
            }
        }

        onResult(status.status, errorCode, errorText)
    }

    ToyLog.dd("[CheckResourceVersion] Group information : ${groups.contentToString()}")
    ToyLog.dd("[CheckResourceVersion] Request $applicationId game information.")

    // On success the response is stored, the local manifest is loaded and the remote manifest
    // becomes the result; a failure passes through unchanged, so result is the remote manifest.
    val result = getGameInformation(applicationContext, applicationId, environment, webToken).fold(
        onSuccess = {
            gameInfo = it
            getLocalManifest(applicationContext)
            getManifest(applicationContext, it.setupFileUrl, it.manifestName)
        },
        onFailure = { Result.failure(it) }
    ).onFailure {
        // Any failure is reported as ERROR with its code and text (empty when the text is null),
        // and the function returns, so getOrThrow runs only on success.
        val error = it as NXPError
        getResult(NUIObd.ResourceStatus.ERROR, error.errorCode, error.errorText ?: "")
        return
    }.getOrThrow()

    val latestManifestName = gameInfo.manifestName
    // When Manifest versions match, patch judgement is not required.
    if (localManifest.manifestName != latestManifestName) {
        // Once it is determined that the resource needs to be updated, it is not even necessary to know the details.
        if (isResourceUpdateNeeded(result.files, localManifest.files)) {
            return getResult(NUIObd.ResourceStatus.UpdateNeeded, NUIObdErrorCode.Success.code, "")
        } else {
            // No file changed, so only the manifest name is advanced and persisted.
            localManifest.manifestName = latestManifestName
            localManifest.save(applicationContext)
        }
    }

    // return@forEach moves on to the next group, while return getResult ends the whole function at
    // the first group that needs an update.
    groups.forEach { group ->
        if (!result.getSubGroupsKeys().contains(group)) {
            return@forEach
        }

        // Local Manifest version information
        val localSubGroupVersion = localManifest.getSubGroupVersion(group) ?: return getResult(
            NUIObd.ResourceStatus.UpdateNeeded,
            NUIObdErrorCode.Success.code,
            ""
        )

        // When Manifest versions match, patch judgement is not required.
        if (latestManifestName == localSubGroupVersion) {
            return@forEach
        }

        // Compares only this group's file lists; on no change, the group's recorded version is
        // advanced and saved.
        if (isResourceUpdateNeeded(result.subGroups?.get(group), localManifest.subGroups?.get(group))) {
            return getResult(NUIObd.ResourceStatus.UpdateNeeded, NUIObdErrorCode.Success.code, "")
        } else {
            localManifest.setSubGroupVersion(group, latestManifestName)
            localManifest.save(applicationContext)
        }
    }

    // Reached only when no group required an update, including when groups is empty.
    getResult(NUIObd.ResourceStatus.Latest, NUIObdErrorCode.Success.code, "")
}
