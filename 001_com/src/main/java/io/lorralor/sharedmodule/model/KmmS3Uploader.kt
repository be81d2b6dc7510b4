/*
 * Sends a payload to a presigned S3 URL with one HTTP PUT, then pairs that URL's upload id and key
 * with the ETag returned.
 */
package io.lorralor.sharedmodule.model

import io.ktor.client.request.headers
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.HttpHeaders
import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.manager.KmmIdentityManager

object KmmS3Uploader {

    suspend inline fun <reified T> uploadFile(url: S3UploadUrl, data: T, fileLength: Any): S3UploadCompleteInfo
    {
        KmmIdentityManager.printToyDebugMessage("uploadFile ${url.url}")

        val client = Platform.httpClient()
        val uploadId = url.uploadId
        val key = url.key

        // The client is closed in finally, so it is released even if the PUT throws.
        val response = try {
            client.put(url.url) {
                setBody(data)
                headers {
                    append(HttpHeaders.ContentLength, fileLength.toString())
                }
            }
        } finally {
            client.close()
        }

        // Throws if the response carries no ETag header.
        return S3UploadCompleteInfo(uploadId, key, response.headers[HttpHeaders.ETag]!!)
    }
}
