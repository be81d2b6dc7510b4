/*
 * Downloads a batch of resource objects in parallel and reports each result to a listener.
 * `submit` wraps each object in a `DownloadRequest` and queues it on an unbounded channel. Ten IO
 * workers launched by `start` take requests from that channel. For each one they build the URL,
 * create a temp file, download into it with retries, and call the listener. `start` must run
 * before `submit`, and `shutdown` closes the channel and cancels every worker. Progress goes to
 * `NUIObdDownloadSharedFlow` as byte deltas, and a shared success counter sets `downloadDuration`
 * once the last expected object finishes.
 */
package com.callalin.platform.ui.obd.worker

import android.content.Context
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.OBD
import com.callalin.core_ktx.obd.NXPObd
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.obd.NUIObd
import com.callalin.platform.ui.obd.NUIObdErrorCode
import com.callalin.platform.ui.obd.file.NUIObdFile
import com.callalin.platform.ui.obd.worker.resource.NUIObdResourceObject
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.EOFException
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * `totalDownloadCount` is the number of successful downloads that marks the whole batch as
 * finished, which is when `downloadDuration` is computed.
 */
internal class NUIObdDownloadJob(
    val applicationContext: Context,
    val totalDownloadCount: Int
) {
    /**
     * With `SupervisorJob`, a failing worker or submit coroutine does not cancel its siblings;
     * only `shutdown` cancels them all.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The channel is unlimited, so `send` in `submit` never suspends waiting for a worker.
     */
    internal val requestChannel = Channel<DownloadRequest>(Channel.UNLIMITED)

    /**
     * Makes `start` and `shutdown` one-way transitions; `submit` reads it to refuse requests while
     * stopped.
     */
    private val isActive = AtomicBoolean(false)
    /**
     * Shared by all ten workers and incremented only on success, hence atomic.
     */
    private val downloadCompleteCount = AtomicInteger(0)
    private var downloadStartTime: Long = 0L
    /**
     * Stays at its previous value until the success count reaches `totalDownloadCount` exactly;
     * then it holds the elapsed seconds since `start`.
     */
    var downloadDuration: Long = 0L
        private set

    @Suppress("detekt:CognitiveComplexMethod")
    private suspend fun download(downloadUrl: String, compressedFile: NUIObdFile): Boolean {
        // Turns the callback-driven `NXPObd().download` into a suspend call that returns true on
        // success and throws on failure. Both the chunk callback and the final result may try to
        // finish the continuation, so every resume is guarded by `continuation.isActive`.
        return suspendCancellableCoroutine { continuation ->
            val scopeIO = CoroutineScope(Dispatchers.IO)
            // Runs in its own IO scope, separate from `scope`. Cancellation of the caller reaches
            // it only through `invokeOnCancellation` below.
            val downloadJob = scopeIO.launch {
                var accumulatedSize = 0L
                var lastEmitTime = 0L

                // Called for each received chunk. It returns false after cancellation or a failed
                // write, and true otherwise.
                fun downloadBytesCallback(buffer: ByteArray, size: Int): Boolean {
                    if (!this@launch.isActive) {
                        if (continuation.isActive) {
                            continuation.resumeWithException(CancellationException())
                        }
                        return false
                    }

                    // A write failure such as a full disk is rethrown to `downloadWithRetry`
                    // through the continuation, where it gets classified.
                    try {
                        compressedFile.append(buffer, size)
                    } catch (e: Throwable) {
                        if (continuation.isActive) {
                            continuation.resumeWithException(e)
                        }
                        return false
                    }

                    // Throttles progress to about one emission per 100 ms. `lastEmitTime` starts
                    // at 0, so the first chunk always emits. After an emit at t, 8-byte chunks at
                    // t+40 and t+80 are held; a chunk at t+120 then emits 24. The values sent are
                    // deltas, because the counter resets after each emit.
                    accumulatedSize += size
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastEmitTime >= 100L) {
                        NUIObdDownloadSharedFlow.emitProgress(accumulatedSize, false)
                        accumulatedSize = 0L
                        lastEmitTime = currentTime
                    }
                    return true
                }

                // The current file length is passed as the start offset, so a retry continues
                // after the bytes already appended instead of starting over.
                NXPObd().download(
                    downloadUrl,
                    compressedFile.length(),
                    ::downloadBytesCallback
                ).also {
                    if (it.isSuccess) {
                        // Flushes bytes still held back by the 100 ms throttle so the totals add
                        // up.
                        if (accumulatedSize > 0) NUIObdDownloadSharedFlow.emitProgress(accumulatedSize, false)
                        ToyLog.dd("Object download complete -> ${compressedFile.name}")
                        if (continuation.isActive) {
                            continuation.resume(true)
                        }
                    }
                }.onFailure { exception ->
                    if (accumulatedSize > 0) NUIObdDownloadSharedFlow.emitProgress(accumulatedSize, false)
                    if (continuation.isActive) {
                        continuation.resumeWithException(exception)
                    }
                }
            }

            continuation.invokeOnCancellation {
                downloadJob.cancel()
            }
        }
    }

    /**
     * Retries only network-type failures. Cancellation is rethrown, a no-space error becomes
     * `NotEnoughStorage`, and any other error is logged and rethrown. For retryable errors, the
     * time window restarts whenever the file has grown since the last failure. Example: first
     * failure at T with length 500 sets `failureStart` to T. A failure at T+30s with length still
     * 500 keeps T. A failure after T+60s then throws `DownloadTimeout`.
     */
    @Suppress("detekt:CognitiveComplexMethod")
    private suspend fun downloadWithRetry(
        url: String,
        compressedFile: NUIObdFile,
        maxWaitTime: Long = 60000L,
        intervalTime: Long = 1000L
    ): Boolean {
        // There is no attempt limit. The loop keeps retrying as long as the network comes back
        // within maxWaitTime after each failure and the file grows within maxWaitTime.
        var lastLength = compressedFile.length()
        var failureStart = 0L
        while (true) {
            try {
                return download(url, compressedFile)
            } catch (t: Throwable) {
                ToyLog.e(OBD.OBD, "download exception: $t")
                // Coroutine cancellation on the JVM uses this exception type, so cancelling the
                // caller is never retried.
                if (t is CancellationException) throw t
                when {
                    // Checked before the network classification, so a storage failure is never
                    // retried.
                    t.isNoSpaceException() -> {
                        throw NUIError(
                            code = NUIObdErrorCode.NotEnoughStorage.code,
                            message = NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_resource_patch_storage_not_enough)
                        )
                    }

                    // The specific socket and SSL types must be listed before `IOException`, since
                    // they are subclasses of it. A plain `IOException` counts as a network error
                    // only when it wraps an `EOFException`.
                    when (t) {
                        is SocketException,
                        is SocketTimeoutException,
                        is SSLException,
                        is UnknownHostException,
                        is ProtocolException,
                        -> true

                        is IOException -> t.cause is EOFException
                        else -> false
                    }.not() -> {
                        NUIObd.functionErrorPlexLog(error = t)
                        throw t
                    }
                }
                // retry download function
                delay(1000L)

                val currentLength = compressedFile.length()
                // A `failureStart` of zero means this is the first failure. A changed length means
                // the last attempt made progress, so the window restarts.
                if (failureStart == 0L || currentLength != lastLength) {
                    lastLength = currentLength
                    failureStart = System.currentTimeMillis()
                }
                // This wait can itself take up to `maxWaitTime`. The elapsed-time check that
                // follows then usually ends the retries unless the window was just reset.
                val isRecovered = waitForNetworkOrTimeout(maxWaitTime, intervalTime)
                if (!isRecovered || System.currentTimeMillis() - failureStart >= maxWaitTime) {
                    throw NUIError(
                        code = NUIObdErrorCode.DownloadTimeout.code,
                        message = NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_common_error_network),
                        detail = t.toString()
                    )
                }
            }
        }
    }

    private fun isAvailableNetwork(): Boolean {
        return NXPDevice.isAvailableNetwork(
            applicationContext,
            16
        )
    }

    /**
     * Returns at once if the network is up. Otherwise it polls every `intervalMillis` until the
     * deadline and makes one last check. With 60000 and 1000, that is about sixty polls.
     */
    private suspend fun waitForNetworkOrTimeout(
        maxWaitMillis: Long,
        intervalMillis: Long
    ): Boolean {
        if (isAvailableNetwork()) return true

        val endTime = System.currentTimeMillis() + maxWaitMillis

        while (System.currentTimeMillis() < endTime) {
            delay(intervalMillis)
            if (isAvailableNetwork()) return true
        }
        // timeout
        return isAvailableNetwork()
    }

    /**
     * A single resource download request.
     *
     * @param resourceObject Resource information for download
     * @param baseUrl resource base url
     * @param resourceEncodingName Encoding resource name
     * @param isDelta Delta download flag
     * @param releaseHash Release hash
     * @param listener Listener notified with the download result
     */
    data class DownloadRequest(
        val resourceObject: NUIObdResourceObject,
        val baseUrl: String,
        val resourceEncodingName: String,
        val isDelta: Boolean,
        val releaseHash: String,
        val listener: DownloadJobListener,
    )

    /**
     * Only the first call after a successful `start` does anything. Cancelling the scope stops
     * workers mid-download and drops requests still in the channel.
     */
    fun shutdown() {
        if (isActive.compareAndSet(true, false).not()) return
        ToyLog.dd("NUIDownloadJob finishing.....")
        requestChannel.close()
        scope.cancel("NUIDownloadJob is finished.")
    }

    /**
     * The ten workers share one channel, so at most ten downloads run at once and each request is
     * taken by exactly one worker.
     */
    fun start() {
        if (isActive.compareAndSet(false, true).not()) {
            ToyLog.dd("NUIDownloadJob is already running.")
            return
        }

        println("NUIDownloadJob has started. Parallel download is ready.")
        // Timing starts here, so `downloadDuration` includes any idle time before the first
        // `submit`.
        downloadStartTime = System.currentTimeMillis()
        repeat(10) { _ ->
            scope.launch(Dispatchers.IO) {
                for (item in requestChannel) {
                    // `runCatching` turns any thrown error into a `Failure` result, including the
                    // `NUIError`s from `downloadWithRetry`, so one bad object never stops its
                    // worker.
                    val result = runCatching {
                        val url = buildUrl(
                            item.baseUrl,
                            item.resourceEncodingName,
                            item.resourceObject,
                            item.isDelta,
                            item.releaseHash,
                        )

                        // The temp file name is the `objectFileName` reported on success plus a
                        // `.compressed` suffix.
                        val compressFile = NUIObdFile(
                            parent = NUIObdFile.getSystemPath(applicationContext, NUIObdFile.Companion.Path.TEMP),
                            child = "${item.resourceEncodingName}.${item.resourceObject.index}.${item.resourceObject.hash}.compressed",
                            isCreate = true
                        )

                        val isDownloaded = downloadWithRetry(
                            url,
                            compressFile
                        )
                        if (isDownloaded) {
                            // Exact equality fires once, on the success that reaches the total.
                            // With a total of 5, only the fifth success sets the duration.
                            if (downloadCompleteCount.incrementAndGet() == totalDownloadCount) {
                                // Calculate the total download time only when the last download is completed.
                                downloadDuration = (System.currentTimeMillis() - downloadStartTime) / 1000
                            }

                            DownloadJobResult.Success(
                                objectFileName = "${item.resourceEncodingName}.${item.resourceObject.index}.${item.resourceObject.hash}",
                                resourceObject = item.resourceObject,
                                compressedFile = compressFile
                            )
                        } else {
                            val errorMessage = NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_resource_patch_download_failed)
                            DownloadJobResult.Failure(
                                error = NUIError(
                                    code = NUIObdErrorCode.DownloadFailed.code,
                                    message = errorMessage
                                )
                            )
                        }
                    }

                    val downloadResult = result.getOrElse { DownloadJobResult.Failure(error = it) }
                    // Called on the worker's IO thread, once per request, with either result type.
                    item.listener.onProgress(downloadResult)
                }
            }
        }
    }

    /**
     * Worker thread Enqueue download item.
     *
     * @param objects List of updated resources to downloads
     * @param baseUrl resource base url
     * @param resourceEncodingName Encoding resource name
     * @param isDelta Delta download flag
     * @param releaseHash Release hash
     * @param listener Download result listener
     */
    @Suppress("detekt:LongParameterList")
    fun submit(
        objects: List<NUIObdResourceObject>,
        baseUrl: String,
        resourceEncodingName: String,
        isDelta: Boolean,
        releaseHash: String,
        listener: DownloadJobListener
    ) {
        // Requests submitted before `start` or after `shutdown` are dropped, with only a log line.
        if (isActive.get().not()) {
            ToyLog.dd("The task cannot be submitted because NUIDownloadJob is not running.")
            return
        }

        // Sending from a coroutine keeps `submit` non-blocking. Objects from one call are queued
        // in list order, but objects from concurrent calls may interleave.
        scope.launch {
            for (item in objects) {
                requestChannel.send(
                    DownloadRequest(
                        resourceObject = item,
                        baseUrl = baseUrl,
                        resourceEncodingName = resourceEncodingName,
                        isDelta = isDelta,
                        releaseHash = releaseHash,
                        listener = listener,
                    )
                )
            }
        }
    }

    /**
     * `joinToString` on a one-element array just yields `baseUrl` followed by "/". For example,
     * with base "b", name "r", index 3, hash "h" and release "x", a delta request gives
     * "b/r.3.h.x.nxdelta" and a full request gives "b/r.3.h.nxgz".
     */
    private fun buildUrl(
        baseUrl: String,
        resourceEncodingName: String,
        objectInfo: NUIObdResourceObject,
        isDelta: Boolean,
        releaseHash: String
    ): String {
        val values = arrayOf(baseUrl)

        if (isDelta) {
            val delta = objectInfo.index
            val hash = objectInfo.hash
            val value = buildString {
                append(values.joinToString(prefix = "", postfix = "/"))
                append(resourceEncodingName)
                append(".")
                append(delta)
                append(".")
                append(hash)
                append(".")
                append(releaseHash)
                append(".")
                append("nxdelta")
            }
            return value
        } else {
            val fileIndex = objectInfo.index
            val fileHash = objectInfo.hash
            val value = buildString {
                append(values.joinToString(prefix = "", postfix = "/"))
                append(resourceEncodingName)
                append(".")
                append(fileIndex)
                append(".")
                append(fileHash)
                append(".")
                append("nxgz")
            }
            return value
        }
    }
}
