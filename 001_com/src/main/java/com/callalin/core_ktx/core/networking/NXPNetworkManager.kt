package com.callalin.core_ktx.core.networking

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.interfaces.NXPCacheable
import com.callalin.core_ktx.core.networking.interfaces.NXPCustomDeserializeField
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.interfaces.asOKHttpCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Sends an NXPRequest through the shared OkHttp client and turns the reply into a Result of the
 * response type; each server family reads its replies in its own handleResponse.
 */
abstract class NXPNetworkManager {

    /**
     * The names under which this server family sends errorCode, errorText and errorDetail.
     */
    open val deserializeRule: NXPCustomDeserializeField = object : NXPCustomDeserializeField {}

    abstract fun <T : NXPResponse> handleResponse(
        response: Response,
        responseType: Class<T>,
        request: NXPRequest
    ): Result<T>

    /**
     * Runs the request on IO and hands the outcome to the callback on the main thread.
     */
    open fun <T : NXPResponse> enqueue(
        nxpRequest: NXPRequest,
        responseType: Class<T>,
        callback: NXPNetworkCallback<T>
    ) {
        CoroutineScope(Dispatchers.Main.immediate).launch {
            val result = withContext(Dispatchers.IO) {
                execute(nxpRequest, responseType)
            }
            result.onSuccess { callback.onSuccess(it) }
                .onFailure { callback.onFailure(it as? NXPError ?: NXPError(underlyingError = it.toString())) }
        }
    }

    /**
     * A cacheable request is answered from its cache when it holds a reply of the asked type;
     * otherwise the request goes to the server and a successful reply is offered to the cache.
     */
    open suspend fun <T : NXPResponse> execute(
        nxpRequest: NXPRequest,
        responseType: Class<T>
    ): Result<T> = withContext(Dispatchers.IO) {
        val cacheable = nxpRequest as? NXPCacheable
        cacheable?.getCachedResponse()?.let { cached ->
            if (responseType.isInstance(cached)) {
                return@withContext Result.success(responseType.cast(cached)!!)
            }
        }
        val result = try {
            nxpRequest.asOKHttpCall().execute().use { response ->
                handleResponse(response, responseType, nxpRequest)
            }
        } catch (e: IOException) {
            Result.failure(createConnectionError(nxpRequest, e))
        }
        result.onSuccess { cacheable?.saveCacheIfNeeded(it) }
        result
    }

    companion object {
        /**
         * Downloads an image and decodes it, sampled down to about reqWidth x reqHeight when both
         * are given.
         */
        suspend fun downloadBitmap(url: String, reqWidth: Int = 0, reqHeight: Int = 0): Result<Bitmap> =
            withContext(Dispatchers.IO) {
                try {
                    val request = Request.Builder().url(url).get().build()
                    NXPOkHttp.client.newCall(request).execute().use { response ->
                        val bytes = response.body?.bytes()
                        if (!response.isSuccessful || bytes == null) {
                            return@withContext Result.failure(getErrorCodeByHttpStatus(response.code, NXPError::class.java))
                        }
                        val options = BitmapFactory.Options()
                        if (reqWidth > 0 && reqHeight > 0) {
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                            var sampleSize = 1
                            while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
                                sampleSize *= 2
                            }
                            options.inJustDecodeBounds = false
                            options.inSampleSize = sampleSize
                        }
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)?.let { Result.success(it) }
                            ?: Result.failure(createParseError(NXPError::class.java))
                    }
                } catch (e: IOException) {
                    Result.failure(createConnectionError(url, e))
                } catch (e: IllegalArgumentException) {
                    ToyLog.dd("downloadBitmap invalid url: $url")
                    Result.failure(NXPError(com.callalin.core_ktx.core.NXPErrorCode.INVALID_ARGS.code, e.message))
                }
            }

        /**
         * PUTs the bytes to the URL (a presigned upload URL); true when the server took them.
         */
        suspend fun uploadData(url: String, data: ByteArray, mediaType: String): Result<Boolean> =
            withContext(Dispatchers.IO) {
                try {
                    val request = Request.Builder()
                        .url(url)
                        .put(data.toRequestBody(mediaType.toMediaTypeOrNull()))
                        .build()
                    NXPOkHttp.client.newCall(request).execute().use { response ->
                        if (response.isSuccessful) {
                            Result.success(true)
                        } else {
                            Result.failure(getErrorCodeByHttpStatus(response.code, NXPError::class.java))
                        }
                    }
                } catch (e: IOException) {
                    Result.failure(createConnectionError(url, e))
                }
            }
    }
}
