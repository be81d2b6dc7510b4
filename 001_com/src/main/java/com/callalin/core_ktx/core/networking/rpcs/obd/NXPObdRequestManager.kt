package com.callalin.core_ktx.core.networking.rpcs.obd

import com.callalin.core_ktx.core.NXPErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkManager
import com.callalin.core_ktx.core.networking.NXPOkHttp
import com.callalin.core_ktx.core.networking.createParseError
import com.callalin.core_ktx.core.networking.getErrorCodeByHttpStatus
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.networking.interfaces.asOKHttpCall
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.interfaces.convertCustomDeserializeFieldIfNeeded
import com.callalin.core_ktx.core.networking.rpcs.NXPEmptyResponse
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Network request manager class designed for making dedicated OBD requests.
 *
 * This class extends the NXPNetworkManager by overriding the response handling functionality
 * and adding support for download requests with specialized processing.
 */
@ExcludeFromDocs
class NXPObdRequestManager : NXPNetworkManager() {

    /**
     * Handles HTTP responses with OBD-specific processing logic.
     *
     * This method includes special handling for:
     * - HTTP 204 responses indicating unauthorized test users
     * - Standard success cases
     * - Error responses with appropriate error codes
     *
     * @param response The HTTP response to process
     * @param responseType The expected type of the response
     * @param request The original request instance
     * @return A Result containing either the parsed response or an error
     */
    override fun <T : NXPResponse> handleResponse(
        response: Response,
        responseType: Class<T>,
        request: NXPRequest
    ): Result<T> {
        return try {
            val statusCode = response.code
            // The body is read in full and closed before the status is checked, so the same text
            // serves both success parsing and error parsing. It is null when there is no body.
            val result = response.run { body?.use { it.string() } }.also {
                ToyLog.dd("### ${responseType.simpleName} : $it")
            }

            when (statusCode) {
                // In the absence of a web token for test users, a 204 response code is received.
                204 -> {
                    // A 204 is reported as a failure with an unauthorized-user code, not as an
                    // empty success.
                    Result.failure(
                        NXPError(
                            errorCode = NXPErrorCode.NGM_UNAUTHORIZED_USER.code,
                            errorText = "Test user web token authentication failed.",
                        )
                    )
                }

                // The response code is 200, which means that the request has been completed successfully.
                200 -> Result.success(NXPJsonUtil.fromObject(result, responseType)!!)

                else -> {
                    // Only a non-empty JSON body other than "{}" is parsed into the server's
                    // NXPError. Anything else falls back to an error derived from the status code.
                    val error = if (!result.isNullOrEmpty() && "{}" != result && NXPJsonUtil.isJsonString(result)) {
                        NXPJsonUtil.fromObject<NXPError>(
                            result.convertCustomDeserializeFieldIfNeeded(deserializeRule),
                            NXPError::class.java
                        )!!
                    } else {
                        // Default error handling by status code
                        getErrorCodeByHttpStatus(statusCode, responseType)
                    }
                    Result.failure(error)
                }
            }
        } catch (e: Exception) {
            // Any exception is reported as a parse error for responseType, including a null result
            // from JSON parsing on 200.
            Result.failure(createParseError(responseType))
        }
    }

    /**
     * Executes a request to download content with progress monitoring.
     *
     * The request is executed as an OkHttp call, retried with a cloned call on I/O errors
     * up to the request's retry count. The listener is called for each chunk of data received.
     *
     * @param nxpRequest The request to execute
     * @param listener A callback function that receives each chunk of downloaded data
     *        and returns a Boolean indicating whether to continue (true) or cancel (false)
     * @return The total number of bytes successfully downloaded, or a failure Result
     */
    internal suspend fun downloadExecute(
        nxpRequest: NXPRequest,
        listener: (buffer: ByteArray, length: Int) -> Boolean,
    ): Result<Long> = withContext(Dispatchers.IO) {
        var call = nxpRequest.asOKHttpCall()
        var response: Response? = null
        var retry = 0
        var exception: IOException? = null
        // The loop makes at most retryCount attempts. It stops at the first call that returns a
        // response, whatever its status code.
        while (retry < nxpRequest.retryCount) {
            try {
                response = call.execute()
                break
            } catch (e: IOException) {
                exception = e
                retry++
                ToyLog.e(
                    DefaultCategory.NONE,
                    "### ${nxpRequest.javaClass.simpleName} is error occur, start retry($retry)"
                )
                // An OkHttp call can be executed only once, so the next attempt needs a fresh
                // clone.
                call = call.clone()
            }
        }

        if (response != null) {
            response.use {
                val statusCode = it.code
                var count = 0L
                // For a non-2xx status the body is never read. Closing the response in use
                // releases it.
                if (statusCode !in 200..299) {
                    when (statusCode) {
                        403, 404 -> Result.failure(
                            NXPError(
                                errorCode = NXPErrorCode.NGM_FILE_NOT_FOUND.code,
                                errorText = "HTTP 404: Requested resource not found.",
                            )
                        )

                        // Requested range not satisfiable: nothing left to download
                        416 -> Result.success(0L)

                        else -> Result.failure(getErrorCodeByHttpStatus(statusCode, NXPEmptyResponse::class.java))
                    }
                } else {
                    try {
                        // A 2xx response without a body is reported as a parse error.
                        val body = it.body ?: return@use Result.failure(
                            createParseError(NXPEmptyResponse::class.java)
                        )
                        body.use { responseBody ->
                            val buffer = ByteArray(65536)

                            // The buffer is reused on every read. The listener gets only the first
                            // length bytes and must copy them before returning.
                            responseBody.byteStream().use { fileReader ->
                                while (true) {
                                    val read = fileReader.read(buffer)
                                    // When the listener returns false, the loop stops and that
                                    // chunk is not added to count.
                                    if (read < 0 || !listener(buffer, read)) {
                                        break
                                    }
                                    // count is the total of the chunks the listener accepted. For
                                    // example, reads of 65536 and 1000 bytes give 66536.
                                    count += read
                                }
                            }
                            Result.success(count)
                        }
                    } catch (e: IOException) {
                        // An I/O error in the middle of the stream discards the partial count and
                        // returns the exception.
                        Result.failure(e)
                    }
                }
            }
        } else {
            // Every attempt threw, so the last IOException caught is returned.
            Result.failure(exception!!)
        }
    }

    /**
     * Posts the given log data as JSON to the given URL.
     */
    suspend fun plexLoggingExecute(url: String, logData: String): Result<Boolean> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                val request = Request.Builder()
                    .url(url)
                    .post(logData.toByteArray().toRequestBody("application/json; charset=utf-8".toMediaType()))
                    .build()

                // This makes a single attempt on the shared client, with no retry.
                val response = NXPOkHttp.client.newCall(request).execute()
                response.use {
                    val statusCode = it.code
                    if (statusCode in 200..299) {
                        Result.success(true)
                    } else {
                        Result.failure(getErrorCodeByHttpStatus(statusCode, NXPEmptyResponse::class.java))
                    }
                }
            } catch (t: Throwable) {
                // Errors from building the request, such as a malformed URL, are also returned as
                // failures.
                Result.failure(t)
            }
        }
}
