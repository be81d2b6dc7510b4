/*
 * Writes log entries to Android logcat under a single tag and splits long entries into chunks.
 * addLog builds one string from the test code, the message, the feature map and the stack trace
 * info. It then sends that string over a channel to one background coroutine started in init. That
 * coroutine maps the level to a Log priority and prints each chunk. Because a single consumer
 * drains the channel, entries print in the order they were sent, and the chunks of one entry stay
 * together.
 */
package com.callalin.core_ktx.core.log.logger

import android.util.Log

import com.callalin.core_ktx.core.log.constant.NXPLogLevel
import com.callalin.core_ktx.core.log.model.NXPLogCategory
import com.callalin.core_ktx.core.log.model.NXPStackTraceInfo
import com.callalin.core_ktx.core.log.model.NXPToyLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class NXPLogcatLogger : NXPLogger() {

    private val LOG_CHUNK_SIZE = 2048
    private val TOY_LOG_TAG = "[ToyLog]"
    private val CONTINUE_DELIMITER = "!CONTINUE!"
    /**
     * Created without a capacity argument, so it is a rendezvous channel: each send waits until
     * the consumer loop takes the element.
     */
    private val channel = Channel<NXPToyLog>()

    init {
        CoroutineScope(Dispatchers.IO).launch {
            for (toyLog in channel) {
                val logLevel = toyLog.logLevel
                val log = toyLog.log
                // Write the log in chunks of LOG_CHUNK_SIZE characters, marking continued chunks
                var index = 0
                // For example, a 5000-character log prints chunks 0–2048, 2048–4096 and 4096–5000.
                // The second and third chunks get the delimiter prefix.
                while (index < log.length) {
                    var logChunk = log.substring(
                        startIndex = index,
                        endIndex = minOf((index + LOG_CHUNK_SIZE), log.length)
                    )

                    if (index > 0) logChunk = CONTINUE_DELIMITER + logChunk

                    when (logLevel) {
                        NXPLogLevel.VERBOSE -> {
                            Log.v(TOY_LOG_TAG, logChunk)
                        }

                        // DEVELOP has no logcat priority of its own, so it shares debug output
                        // with DEBUG.
                        NXPLogLevel.DEVELOP, NXPLogLevel.DEBUG -> {
                            Log.d(TOY_LOG_TAG, logChunk)
                        }

                        NXPLogLevel.INFO -> {
                            Log.i(TOY_LOG_TAG, logChunk)
                        }

                        NXPLogLevel.ERROR -> {
                            Log.e(TOY_LOG_TAG, logChunk)
                        }
                    }

                    index += LOG_CHUNK_SIZE
                }
            }
        }
    }

    override fun addLog(
        logLevel: NXPLogLevel,
        category: NXPLogCategory?,
        integrationTestCode: String?,
        message: String?,
        featureMap: Map<Any, Any?>?,
        stackTraceInfo: NXPStackTraceInfo
    ) {
        // Null or empty messages are dropped before anything is sent to the channel.
        if (message.isNullOrEmpty()) return

        // An empty code yields a single leading space. A null code fails the "== true" check and
        // is interpolated as "<null> ".
        var logString = "${if (integrationTestCode?.isEmpty() == true) " " else "<${integrationTestCode}> "}${message} "

        if (!featureMap.isNullOrEmpty()) {
            logString += featureMap.toPrettyJsonString()
        }

        // Appended through its string form.
        logString += stackTraceInfo

        // Blocks until the logging coroutine receives the log
        runBlocking {
            channel.send(element = NXPToyLog(logLevel = logLevel, logString))
        }
    }
}
