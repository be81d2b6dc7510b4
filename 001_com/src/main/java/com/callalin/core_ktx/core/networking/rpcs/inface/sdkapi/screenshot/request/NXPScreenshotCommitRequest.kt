/*
 * Describes the screenshot commit request, which sends gid, user, platform, screenshot id and
 * image URL together with fields taken from NXPUploadScreenshotInfo to a fixed commit path. The
 * constructor arguments are plain parameters, not properties, so they live on only inside
 * requestValues. The credential comes from the session manager at construction, and no extra
 * headers are added.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.screenshot.request

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.support.model.NXPUploadScreenshotInfo

@ExcludeFromDocs
internal class NXPScreenshotCommitRequest(
    gid: String,
    userId: String,
    platformType: String,
    screenshotId: String,
    imageUrl: String,
    info: NXPUploadScreenshotInfo
) : NXPSdkApiRequestBase() {

    override val pathVariable: List<Pair<String, String>>?
        get() = null

    override val additionalHeaders: Map<String, Any>
        get() = emptyMap()

    override var authRequestCredential: NXPAuthRequestCredential =
        NXToySessionManager.getInstance().authRequestCredential

    override val path: String
        get() = "/user-meta/screenshots/sdk/commit"

    /**
     * Keys are snake_case and some are renamed from the info object: for example, mimeType is sent
     * as media_type and id is sent as set_id.
     */
    override val requestValues: Map<String, Any>? = mapOf(
        "gid" to gid,
        "user_id" to userId,
        "platform_type" to platformType,
        "screenshot_id" to screenshotId,
        "image_url" to imageUrl,
        "media_type" to info.mimeType,
        "set_id" to info.id,
        "set_title" to info.title,
        "situation" to info.situation,
        "location" to info.location,
    )
}
