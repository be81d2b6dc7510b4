/*
 * Builds JSON log records, keeps them in a shared in-memory buffer and posts them over HTTP with
 * OkHttp. addLog builds each record on an IO coroutine. Records above DEBUG go to the head of the
 * buffer and are posted at once; lower ones are appended to the tail and wait. A fixed-rate job
 * started in init walks a snapshot of the buffer every minute and posts unsent entries, posting
 * those below INFO only after setSendToServer(true). sentLog marks entries in flight: a failed
 * call clears it so a later pass retries, and any response removes the entry.
 */
package com.callalin.core_ktx.core.log.logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import android.os.Build

import com.callalin.core_ktx.core.log.NXPLogBaseData
import com.callalin.core_ktx.core.log.constant.NXPLogLevel
import com.callalin.core_ktx.core.log.model.NXPLogCategory
import com.callalin.core_ktx.core.log.model.NXPStackTraceInfo
import com.callalin.core_ktx.core.log.model.NXPToyLog
import com.callalin.core_ktx.core.networking.rpcs.log.NXPPlexLoggingRequest

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.time.Duration.Companion.seconds

internal object NXPPlexLogger : NXPLogger() {
    /**
     * Clock millis times 10000 plus a seeded random in 0..9998, e.g. 5 ms and 42 give "50042";
     * every record built by this object carries the same value.
     */
    val instanceID = "${System.currentTimeMillis() * 10000 + Random(System.currentTimeMillis()).nextInt(9999)}"
    private const val MAXIMUM_LOG_BUFFER_SIZE = 1000
    /**
     * Caps the posts in one scheduled pass; entries skipped as already sent don't count.
     */
    private const val MAXIMUM_SEND_LOG_COUNT = 200

    /**
     * Shared by addLog, the scheduled pass and the HTTP callbacks, which run on different threads,
     * so adds, removes and snapshots lock on it.
     */
    private val logBuffer = LinkedList<NXPPlexLoggingRequest>()

    /**
     * When false, the scheduled pass stops at the first unsent entry below INFO instead of posting
     * it.
     */
    private var sendToServer = false

    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    init {
        // Every 60 s after a 60 s delay, resend buffered logs not yet marked as sent. The count is
        // checked before each send, and the pass stops once it reaches MAXIMUM_SEND_LOG_COUNT.
        CoroutineScope(Dispatchers.IO).scheduleCoroutineAtFixedRate(initialDelay = 60.seconds, period = 60.seconds) {
            // Only logs that were actually sent count towards the per-run limit
            var sentCount = 0
            // Iterates over a copy taken under the lock, so the lock isn't held while sending and
            // callbacks can remove entries meanwhile.
            for (toyRequest in synchronized(logBuffer) { logBuffer.toList() }) {
                if (sentCount >= MAXIMUM_SEND_LOG_COUNT) {
                    break
                }

                if (toyRequest.sentLog) {
                    continue
                }

                if (toyRequest.toyLog.logLevel.value >= NXPLogLevel.INFO.value) {
                    sentCount++
                    sendLogToServer(toyRequest)
                } else {
                    if (sendToServer) {
                        sentCount++
                        sendLogToServer(toyRequest)
                    } else {
                        // 중단
                        break
                    }
                }
            }
        }
    }

    /**
     * Returns at once; masking, formatting, buffering and sending all happen on a new IO
     * coroutine, so the caller never waits on them.
     */
    override fun addLog(logLevel: NXPLogLevel, category: NXPLogCategory?, integrationTestCode: String?, message: String?, featureMap: Map<Any, Any?>?, stackTraceInfo: NXPStackTraceInfo) {
        if (logLevel.value < NXPLogLevel.DEBUG.value) {
            return
        }

        // Entries below INFO are dropped once the buffer holds more than MAXIMUM_LOG_BUFFER_SIZE,
        // e.g. at 1001 entries, while higher levels are still accepted.
        if (logLevel.value < NXPLogLevel.INFO.value && logBuffer.size > MAXIMUM_LOG_BUFFER_SIZE) {
            return
        }

        CoroutineScope(Dispatchers.IO).scheduleCoroutineAtFixedRate(initialDelay = 0.seconds) {
            // Personal data is masked first; if the result isn't a map, the record starts empty
            // and holds only the fields set below.
            val _map = maskPersonalDataInObject(featureMap) as? Map<*, *> ?: emptyMap<Any?, Any?>()
            val mutableData = HashMap<Any?, Any?>(_map)
            val validMessage = if (!message.isNullOrBlank()) message else ""

            mutableData["message"] = validMessage

            // A new formatter for each record, because SimpleDateFormat isn't thread-safe and
            // several of these coroutines can run at once; times are UTC with milliseconds.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

            val createDate = simpleDateFormat.format(Calendar.getInstance().time)
            mutableData["createDate"] = createDate
            mutableData["logLevel"] = logLevel.toString()

            // For example, pattern key "app" gives "app-error" for ERROR and "app-debug" for INFO
            // or DEBUG.
            mutableData["log_type"] = NXPLogBaseData.getPlexIndexPatternKey() + "-" + when (logLevel) {
                NXPLogLevel.ERROR -> "error"
                NXPLogLevel.INFO, NXPLogLevel.DEBUG -> "debug"
                NXPLogLevel.DEVELOP, NXPLogLevel.VERBOSE -> "verbose"
            }

            mutableData["className"] = stackTraceInfo.className
            mutableData["methodName"] = stackTraceInfo.methodName
            mutableData["lineNumber"] = stackTraceInfo.lineNumber

            mutableData["instanceID"] = instanceID
            mutableData["uuid"] = NXPLogBaseData.getUuid()
            mutableData["uuid2"] = NXPLogBaseData.getUuid2()
            // Added only when the code has non-whitespace text.
            integrationTestCode?.let { if (it.trim().isNotEmpty()) mutableData["integrationTestCode"] = integrationTestCode }

            mutableData["serviceID"] = NXPLogBaseData.getServiceId()
            mutableData["npsn"] = NXPLogBaseData.getUserId()

            mutableData["deviceModel"] = Build.MODEL
            mutableData["systemVersion"] = Build.VERSION.RELEASE
            mutableData["toyVersion"] = "1.6.30.4"
            mutableData["userAgent"] = NXPLogBaseData.userAgent

            category?.let {
                mutableData["category"] = category.major
                mutableData["subCategory"] = category.sub
            }

            val log = mutableData.toJsonString()
            val toyLog = NXPToyLog(logLevel = logLevel, log = log)
            val logRequest = NXPPlexLoggingRequest(toyLog = toyLog)

            // Above DEBUG, the entry goes to the head and is posted now; otherwise it goes to the
            // tail and is left for the scheduled pass.
            if (logLevel.value > NXPLogLevel.DEBUG.value) {
                synchronized(logBuffer) { logBuffer.offerFirst(logRequest) }

                sendLogToServer(logRequest)
            } else {
                synchronized(logBuffer) { logBuffer.add(logRequest) }
            }
        }
    }

    /**
     * The flag is set before enqueueing so a scheduled pass running meanwhile skips this entry;
     * onFailure clears it again so a later pass retries.
     */
    private fun sendLogToServer(logRequest: NXPPlexLoggingRequest) {
        logRequest.sentLog = true

        enqueueRequest(logRequest)
    }

    private fun enqueueRequest(toyLogRequest: NXPPlexLoggingRequest) {
        val requestBuilder = Request.Builder()
            .url(toyLogRequest.baseUrl)
        val contentType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val content = toyLogRequest.toyLog.log.toByteArray()
        val requestBody = content.toRequestBody(contentType)
        val request = requestBuilder.post(requestBody).build()
        // The call is asynchronous on OkHttp's dispatcher, so both callbacks run off the calling
        // thread.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                toyLogRequest.sentLog = false
            }

            // Any HTTP response, error statuses included, counts as delivered: the body is closed
            // to release the connection and the entry is removed from the buffer on an IO
            // coroutine.
            override fun onResponse(call: Call, response: Response) {
                response.close()

                CoroutineScope(Dispatchers.IO).scheduleCoroutineAtFixedRate(initialDelay = 0.seconds) {
                    synchronized(logBuffer) { logBuffer.remove(toyLogRequest) }
                }
            }
        })
    }

    /**
     * Enables posting of buffered entries below INFO in later scheduled passes; entries above
     * DEBUG are posted at once either way.
     */
    fun setSendToServer(sendToServer: Boolean) {
        this.sendToServer = sendToServer
    }
}
