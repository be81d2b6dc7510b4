/*
 * Models the result of the screenshot prepare call. Gson maps each snake_case JSON key onto a
 * field through SerializedName, under "result".
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.screenshot.response

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
data class NXPScreenshotPrepareResponse(
    val result: ResultSet
) : NXPSdkApiResponseBase() {
    /**
     * Unlike the commit result, all five fields are non-null strings with no defaults.
     */
    data class ResultSet(
        @SerializedName("presigned_url") val presignedUrl: String,
        @SerializedName("screenshot_id") val screenshotId: String,
        @SerializedName("image_url") val imageUrl: String,
        @SerializedName("user_id") val userId: String,
        @SerializedName("platform_type") val platformType: String
    )
}
