/*
 * Sends quick feedback in three steps: request upload URLs for the attached files, upload each
 * file to its URL, then post the feedback text with the collected upload results. The iOS entry
 * converts its items to byte arrays and reuses the same path.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.Feedback
import io.lorralor.sharedmodule.model.KmmS3Uploader
import io.lorralor.sharedmodule.model.S3UploadCompleteInfo
import io.lorralor.sharedmodule.model.S3UploadUrl
import io.lorralor.sharedmodule.utils.KmmUtility

object KmmQuickFeedback {
    private const val uploadUrlsPath = "/quickFeedbackUploadUrls"
    private const val feedbackPath = "/quickFeedback"

    suspend fun postQuickFeedback(
        feedback: Feedback,
        feedbackText: String,
        fileList: List<ByteArray>,
        onComplete: () -> Unit = { },
    ) {

        // A failure in any step is only printed, and the later steps are skipped.
        try {
            val urls = getUploadUrls(feedback, feedbackText, fileList)

            // Upload each file to its upload URL; each upload yields the part's ETag info
            val s3UploadCompleteInfoList: List<S3UploadCompleteInfo> = urls.map { pair ->

                val uploadUrlInfo = pair.first
                val byteArray = pair.second

                KmmS3Uploader.uploadFile(
                    uploadUrlInfo,
                    byteArray,
                    byteArray.size
                )
            }

            val request = PostFeedbackRequest(feedback.id, feedbackText, s3UploadCompleteInfoList)
            KmmNetworkManager.sdkCall<Unit, PostFeedbackRequest>(feedbackPath, request)

        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Runs after both success and caught failure.
        onComplete()
    }

    suspend fun postQuickFeedbackFromIOS(
        feedback: Feedback,
        feedbackText: String,
        fileList: List<Any>,
        onComplete: () -> Unit = { }
    ) {
        // Items that convert to null are dropped, so fewer files may be sent than given.
        postQuickFeedback(
            feedback,
            feedbackText,
            fileList.mapNotNull { e -> KmmUtility.convertToByteArray(e, 0) },
            onComplete
        )
    }

    private  suspend fun getUploadUrls(
        feedback: Feedback,
        feedbackText: String,
        fileList: List<ByteArray>,
    ): List<Pair<S3UploadUrl, ByteArray>> {

        // With no files, no URL request is made, but the feedback is still posted with an empty
        // upload list.
        if (fileList.isEmpty()) return listOf()

        val param = UploadUrlsParam(feedback.id, feedbackText, fileList.count())
        val uploadUrlList: List<S3UploadUrl> = KmmNetworkManager.sdkCall(uploadUrlsPath, param)
        // Pairs URLs and files by position; zip stops at the shorter list, so unmatched files are
        // not uploaded.
        return uploadUrlList.zip(fileList)
    }
}
