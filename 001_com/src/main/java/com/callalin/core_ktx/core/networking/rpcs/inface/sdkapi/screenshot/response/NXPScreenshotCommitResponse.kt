/*
 * Models the result of the screenshot commit call, which Gson fills from the JSON "result" object
 * alongside the base response fields.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.screenshot.response

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
data class NXPScreenshotCommitResponse(
    val result: ResultSet
) : NXPSdkApiResponseBase() {
    /**
     * Every field is nullable with a null default, so a missing key leaves it null.
     */
    data class ResultSet(
        val gid: String? = null,
        @SerializedName("user_id") val userId: String? = null,
        @SerializedName("screenshot_id") val screenshotId: String? = null
    )
}
