package io.lorralor.sharedmodule.screenShotStore

import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.lorralor.sharedmodule.Platform
import kotlinx.datetime.Clock
import io.lorralor.sharedmodule.manager.KmmIdentityManager
import io.lorralor.sharedmodule.manager.KmmNetworkManager
import io.lorralor.sharedmodule.model.S3UploadCompleteInfo
import io.lorralor.sharedmodule.model.S3UploadUrl
import io.lorralor.sharedmodule.utils.KmmUtility
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AlwaysOnDataUploader<T>(
    capacity: Int,
    private val uploadUrlGeneratorPath: String,
    private val uploadCompletePath: String,
    private val extension: String,
    private val uploadBodyConverter: (T) -> Any,
    private val size: (T) -> Any,
    private val onRemove: (T, Long) -> Unit = { _, _ -> }
) {
    // The queue gets onRemoveAlwaysOnData, so entries it removes reach the caller's onRemove with
    // their timestamp.
    private val dataStore = FixedSizeQueue(capacity, ::onRemoveAlwaysOnData)

    fun add(data: T?) {
        data ?: return
        // The time of adding becomes the entry's timestamp. It later drives the send filter and
        // the upload key.
        dataStore.add(AlwaysOnData(data, Clock.System.now().toEpochMilliseconds()))
    }

    fun clear() {
        // Must run before clear(). Otherwise the list is already empty and onRemove never sees the
        // dropped entries.
        dataStore.getList().forEach(::onRemoveAlwaysOnData)
        dataStore.clear()
    }

    private fun onRemoveAlwaysOnData(alwaysOnData: AlwaysOnData<T>) {
        this.onRemove(alwaysOnData.data, alwaysOnData.ts)
    }

    private fun hasNexonSession() =
        KmmIdentityManager.nexon_np_token != null && KmmIdentityManager.nexon_guid != null && KmmIdentityManager.nexon_service_id != null
    suspend fun send(commandId: String, sessionStartTimestamp:Long) {
        // Without all three identity values nothing is sent, and the stored data stays queued.
        if(!hasNexonSession()) return
        val currentTimestamp = Clock.System.now().toEpochMilliseconds()
        val currentToStartDiff = currentTimestamp - sessionStartTimestamp
        // Only entries passing this timestamp filter are uploaded. send() never removes anything
        // from the store, whether it succeeds or fails.
        val list = dataStore.getList().filter { it.ts >= currentToStartDiff }
        // Every failure, including a missing session header or a failed upload, ends in this catch
        // and is only logged. The caller never sees an exception.
        try {
            // Uploads run one after another. The first failure skips the remaining uploads and the
            // complete request.
            getUploadInfoList(commandId, list)
                .map { (urlInfo, data) -> uploadFile(urlInfo, data) }
                .let { infoList ->
                    CompleteRequest(commandId, infoList)
                }.let { request ->
                    suspendCoroutine<Any> { continuation ->
                        KmmNetworkManager.scope.launch {
                            val client = Platform.httpClient()
                            try {
                                val response = client.post(KmmIdentityManager.serverUrlStr + uploadCompletePath) {
                                    val userCode = KmmIdentityManager.getUserCode()
                                    headers {
                                        if (userCode != null) append("user-code", userCode)
                                        KmmIdentityManager.campaignId?.let { append("project-name", it) }
                                        append("app-system", Platform.system)
                                        append("app-version", Platform.version)
                                        KmmIdentityManager.setToySdkHeaders(this)
                                        for ((key, value) in KmmNetworkManager.customHeaders) {
                                            append(key, value)
                                        }
                                    }
                                    contentType(ContentType.Application.Json)
                                    setBody(request)
                                }
                                val result = response.body<Any>()
                                Platform.runOnUiThread {
                                    continuation.resume(result)
                                }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                // Picks the server's error message out of a JSON error body, if present
                                val error = KmmNetworkManager.getPureErrorMessage(e)
                                Platform.runOnUiThread {
                                    continuation.resumeWithException(error)
                                }
                            } finally {
                                client.close()
                            }
                        }
                    }
                }
            KmmUtility.printLog("Send AlwaysOnDataUpload end")
            KmmIdentityManager.printToyDebugMessage("lorralor: Successfully sent all AlwaysOnDataUpload")
        } catch (t: Throwable) {
            KmmUtility.printLog("Send AlwaysOnDataUpload fail")
            KmmIdentityManager.printToyDebugMessage("lorralor: Failed sending AlwaysOnDataUpload - $t")
            KmmUtility.printLog("$t")
        }
    }

    private suspend fun getUploadInfoList(
        commandId: String,
        list: List<AlwaysOnData<T>>
    ): List<Pair<S3UploadUrl, T>> {
        // An empty list makes first() throw here, so send() logs a failure and makes no request at
        // all.
        KmmUtility.printLog("${list.first().ts} ~ ${list.last().ts} (${list.size} files)")
        return suspendCoroutine<List<S3UploadUrl>> { continuation ->
            val keyList =
                list.map { it.ts.toString() + extension }
            val requestBody =
                UploadFilePath(commandId, keyList)
            KmmNetworkManager.scope.launch {
                val client = Platform.httpClient()
                try {
                    val response = client.post(KmmIdentityManager.serverUrlStr + uploadUrlGeneratorPath) {
                        val userCode = KmmIdentityManager.getUserCode()
                        headers {
                            if (userCode != null) append("user-code", userCode)
                            KmmIdentityManager.campaignId?.let { append("project-name", it) }
                            append("app-system", Platform.system)
                            append("app-version", Platform.version)
                            KmmIdentityManager.setToySdkHeaders(this)
                            for ((key, value) in KmmNetworkManager.customHeaders) {
                                append(key, value)
                            }
                        }
                        contentType(ContentType.Application.Json)
                        setBody(requestBody)
                    }
                    val result = response.body<List<S3UploadUrl>>()
                    Platform.runOnUiThread {
                        continuation.resume(result)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Picks the server's error message out of a JSON error body, if present
                    val error = KmmNetworkManager.getPureErrorMessage(e)
                    Platform.runOnUiThread {
                        continuation.resumeWithException(error)
                    }
                } finally {
                    client.close()
                }
            }
        }.zip(list.map { it.data })
    }

    private suspend fun uploadFile(
        urlInfo: S3UploadUrl,
        data: T
    ): S3UploadCompleteInfo {
        val body = uploadBodyConverter(data)
        // size() returns Any, so its text form becomes the Content-Length value.
        val contentLength = size(data).toString()
        KmmIdentityManager.printToyDebugMessage("uploadFile ${urlInfo.url}")
        // This PUT carries only the body and Content-Length, with none of the identity headers
        // used for the server calls.
        val response = Platform.httpClient().use {
            it.put(urlInfo.url) {
                setBody(body)
                headers { append(HttpHeaders.ContentLength, contentLength) }
            }
        }
        return S3UploadCompleteInfo(
            urlInfo.uploadId,
            urlInfo.key,
            response.headers["ETag"]!!
        )
    }

}
