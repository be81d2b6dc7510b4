package io.lorralor.sharedmodule.utils

import io.lorralor.sharedmodule.manager.KmmNetworkManager
import io.lorralor.sharedmodule.model.KmmS3Uploader
import io.lorralor.sharedmodule.model.S3UploadUrl
import okio.Path.Companion.toPath
import okio.buffer

/**
 * Uploads a local file to storage: asks the SDK server for an upload URL for the file's kind, puts
 * the bytes there and returns what the server needs to find the upload (uploadId, key, ETag).
 */
object KmmUploader {
    private const val uploadUrlPath = "/uploadUrl"

    suspend fun uploadFileToS3(
        filePath: String?,
        type: String,
        isPrivate: Boolean = false,
        onProgress: (Long, Long) -> Unit = { _, _ -> }
    ): Map<String, Any> {
        val path = filePath ?: throw Throwable("uploadFileToS3 - no file")
        val bytes = KmmUploaderHelper.defaultFileSystem.source(path.toPath()).buffer().use { it.readByteArray() }
        val uploadUrl = KmmNetworkManager.sdkCall<S3UploadUrl>(
            uploadUrlPath,
            mapOf("type" to type, "fileName" to path.toPath().name, "size" to bytes.size, "private" to isPrivate)
        )
        onProgress(0, bytes.size.toLong())
        val info = KmmS3Uploader.uploadFile(uploadUrl, bytes, bytes.size)
        onProgress(bytes.size.toLong(), bytes.size.toLong())
        return mapOf("uploadId" to info.uploadId, "key" to info.key, "ETag" to info.eTag)
    }

    suspend fun uploadFileToS3(
        filePath: String?,
        type: String,
        progressCallback: ((bytesSent: Long, totalBytes: Long) -> Unit)?
    ): Map<String, Any> = uploadFileToS3(filePath, type, false, progressCallback ?: { _, _ -> })

    suspend fun uploadFilesToS3(
        filePaths: List<String?>,
        type: String,
        onProgress: (Long, Long) -> Unit = { _, _ -> }
    ): List<Map<String, Any>> = filePaths.map { uploadFileToS3(it, type, false, onProgress) }
}
