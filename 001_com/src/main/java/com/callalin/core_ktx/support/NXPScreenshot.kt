/*
 * Wraps the three network calls of a screenshot upload: prepare requests a presigned URL,
 * uploadToPresignedUrl sends the image bytes to it, and commit registers the image. The class
 * keeps no state between calls and does not enforce this order. The caller must carry the URL and
 * ids from one step to the next.
 */
package com.callalin.core_ktx.support

import com.callalin.core_ktx.core.networking.NXPNetworkManager
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestManager
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.screenshot.request.NXPScreenshotCommitRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.screenshot.request.NXPScreenshotPrepareRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.screenshot.response.NXPScreenshotCommitResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.screenshot.response.NXPScreenshotPrepareResponse
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.support.model.NXPUploadScreenshotInfo

@ExcludeFromDocs
internal class NXPScreenshot {
    /**
     * 이미지 업로드 커밋 (등록)
     */
    suspend fun commit(
        gid: String,
        userId: String,
        platformType: String,
        screenshotId: String,
        imageUrl: String,
        info: NXPUploadScreenshotInfo
    ): Result<NXPScreenshotCommitResponse> {
        // All six arguments go into the request unchanged, and none of them, including empty ids,
        // is checked here.
        val request = NXPScreenshotCommitRequest(
            gid = gid,
            userId = userId,
            platformType = platformType,
            screenshotId = screenshotId,
            imageUrl = imageUrl,
            info = info
        )
        // Each call builds its own NXPSdkApiRequestManager, so no manager instance is shared
        // between calls. The expected response type is passed as a Class.
        return NXPSdkApiRequestManager().execute(request, NXPScreenshotCommitResponse::class.java)
    }

    /**
     * 이미지 커밋 준비요청 (Presigned URL 받기)
     */
    suspend fun prepare(
        gid: String,
        mediaType: String
    ): Result<NXPScreenshotPrepareResponse> {
        // Only gid and mediaType are sent at this step. The user, screenshot id and image details
        // are supplied later to commit.
        val request = NXPScreenshotPrepareRequest(
            gid = gid,
            mediaType = mediaType
        )
        return NXPSdkApiRequestManager().execute(request, NXPScreenshotPrepareResponse::class.java)
    }

    /**
     * Presigned URL에 이미지 업로드
     */
    suspend fun uploadToPresignedUrl(
        presignedUrl: String,
        imageData: ByteArray,
        mediaType: String
    ): Result<Boolean> {
        // Unlike the other two methods, this one bypasses NXPSdkApiRequestManager. It hands the
        // raw bytes and mediaType for the given URL directly to NXPNetworkManager.
        return NXPNetworkManager.uploadData(presignedUrl, imageData, mediaType)
    }
}
