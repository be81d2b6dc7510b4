/*
 * Builds one NPGetCloudSaveListResult from raw save-list maps and an optional NUIError, then hands
 * it to the listener's onResult. The file-level JvmName makes Java callers see this function on
 * NPGetCloudSaveListListenerKt.
 */
@file:JvmName("NPGetCloudSaveListListenerKt")

package kr.co.callalin.npaccount.listener

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.platform.ui.model.NUIError
import kr.co.callalin.npaccount.games.result.NPGetCloudSaveListResult

fun NPGetCloudSaveListListener.convertResult(
    saveLists: List<Map<String, String>>?,
    error: NUIError?
) {
    // Entries are mapped only when the error code equals SUCCESS. A null error or any other code
    // leaves resultSet null, and it becomes an empty list below. A map missing a key such as
    // "fileKey" yields null for that field.
    val resultSet = if (error?.standardErrorCode == NXToyErrorCode.SUCCESS.value) {
        NPGetCloudSaveListResult.ResultSet(saveLists?.map { cloudSaveInfo ->
            NPGetCloudSaveListResult.NPCloudSaveListInfo(
                cloudSaveInfo["guid"],
                cloudSaveInfo["fileKey"],
                cloudSaveInfo["createdAt"],
                cloudSaveInfo["modifiedAt"]
            )
        } ?: emptyList())
    } else null

    // When error is null, the result carries code 0 and empty message and detail strings.
    onResult(
        NPGetCloudSaveListResult(
            error?.standardErrorCode ?: 0,
            error?.standardErrorMessage ?: "",
            error?.standardErrorDetail ?: "",
            resultSet ?: NPGetCloudSaveListResult.ResultSet(emptyList())
        )
    )
}
