/*
 * Stores exception records in a file and later sends them as logs. Crashes reach
 * writeUncaughtException through a handler installed per thread. Request failures go through
 * tryWriteRequestFailErrorException, which a counter limits. Both paths end in writeException,
 * which adds time fields and appends one JSON record. postExceptionLogs reads the records back,
 * builds and posts a log from each, and removes the sent records. Every file access and the
 * counter share LOCK.
 */
package com.callalin.datasdk.exception

import android.os.Looper
import android.util.Log

import com.callalin.datasdk.core.NPAContextManager
import com.callalin.datasdk.core.NPALogInfo
import com.callalin.datasdk.core.NPALogSendWorker
import com.callalin.datasdk.core.NPATimeManager
import com.callalin.datasdk.feature.offline.NPAOfflineInfo
import com.callalin.datasdk.log.NXDExceptionLog
import com.callalin.datasdk.network.NPANetwork
import com.callalin.datasdk.network.NPAResponse
import com.callalin.datasdk.util.NPAConvertUtil
import com.callalin.datasdk.util.NPAEmptyUtil
import com.callalin.datasdk.util.NPAFileManager
import com.callalin.datasdk.util.NPAStringUtil
import com.callalin.datasdk.util.NXDLogger

object NXDExceptionManager {
    const val EXCEPTION_FILE_NAME = "nexonanalytics_exception.txt"
    const val EXCEPTION_FILE_PACKAGE_NAME = "/analytics_subdata/exception"
    /**
     * This key holds a log body's list of records, and its size tells postExceptionLogs how many
     * stored records to delete.
     */
    const val EXCEPTION_ARRAY_KEY = "crashdumps"
    const val EXCEPTION_STACKTRACE_KEY = "stacktrace"
    const val EXCEPTION_MESSAGE_KEY = "exceptionmessage"
    const val EXCEPTION_OCCURREDTIME_KEY = "occurredtime"
    const val EXCEPTION_SDKPLAYTIME_KEY = "sdkplaytime"
    const val EXCEPTION_TIMESYNC_KEY = "exceptiontimesync"
    const val META_KEY_UNCAUGHT_EXCEPTION_ON = "com.callalin.platform.AnalyticsUncaughtExceptionOn"

    /**
     * Caps the request-failure records written between successful posts. Uncaught exceptions do
     * not count toward it.
     */
    const val EXCEPTION_LIMIT_COUNT = 10
    /**
     * A response body longer than this is cut to this many characters, plus a marker.
     */
    const val ERROR_BODY_MAX_LEN = 1024

    /**
     * Set by the installed handler once a crash has passed through it, and never reset here.
     */
    val isOccurrenceUncaughtException: Boolean
        get() = _isOccurrenceUncaughtException
    private var _isOccurrenceUncaughtException = false;

    /**
     * Guards the exception file and currentExceptionCount. Intrinsic locks are reentrant, so
     * writeException can take LOCK again when a caller already holds it.
     */
    private val LOCK = Any()

    /**
     * Read fresh at each access from the time manager's fixed current time.
     */
    private val occurredTime: String
        get() = NPAConvertUtil.convertToTimeString(NPATimeManager.getInstance().fixedCurrentTime)

    /**
     * Turns milliseconds into seconds with three decimals under a US locale. For example, 12345 ms
     * becomes "12.345" whatever the device locale.
     */
    private val sdkUpTime: String
        get() = NPAStringUtil.formatWithUSLocale(
            "%.3f", NPATimeManager.getInstance().currentUpTimestamp / 1000.0
        )

    /**
     * A 2000-character body keeps its first 1024 characters plus "...(truncated)". Null and short
     * bodies pass through unchanged.
     */
    private fun truncateErrorBody(body: String?): String? {
        return if (body != null && body.length > ERROR_BODY_MAX_LEN) {
            body.substring(0, ERROR_BODY_MAX_LEN) + "...(truncated)"
        } else {
            body
        }
    }

    /**
     * registerUncaughtExceptionHandler checks this flag, so it must be on before that call. A
     * thread skipped while the flag is off does not get a handler later.
     */
    val isUncaughtExceptionOn: Boolean
        get() = _isUncaughtExceptionOn
    private var _isUncaughtExceptionOn = false

    fun setUncaughtExceptionOn(isUncaughtExceptionOn: Boolean) {
        _isUncaughtExceptionOn = isUncaughtExceptionOn
    }

    /**
     * Adds the time-sync flag, occurred time, up time and module version to a copy of the input,
     * serializes it, then appends it. All of this runs under LOCK, so an append never interleaves
     * with a read or delete.
     */
    private fun writeException(exceptionData: Map<String, Any>) {
        val fileManager = NPAFileManager.getInstance()
        synchronized(LOCK) {
            val exceptionMsg: MutableMap<String, Any> =
                exceptionData.toMutableMap()

            exceptionMsg.put(EXCEPTION_TIMESYNC_KEY, NPATimeManager.getInstance().isTimeSync)
            exceptionMsg.put(EXCEPTION_OCCURREDTIME_KEY, this.occurredTime)
            exceptionMsg.put(EXCEPTION_SDKPLAYTIME_KEY, sdkUpTime)
            exceptionMsg.put("moduleVersion", "4.6.0")

            val exceptionMsgText: String? = NPAConvertUtil.convertMapToString(exceptionMsg)

            NXDLogger.d("Exception Msg : $exceptionMsgText")

            fileManager.writeAppendableFile(
                NPAContextManager.getInstance().context,
                exceptionMsgText,
                EXCEPTION_FILE_PACKAGE_NAME,
                EXCEPTION_FILE_NAME
            )

            NXDLogger.i("Writing Exception, Completed!")
        }
    }

    /**
     * Returns null both when the read gives nothing and when it gives an empty list, so callers
     * only need to test for null.
     */
    fun readException(): MutableList<String?>? {
        val fileManager = NPAFileManager.getInstance()
        synchronized(LOCK) {
            // Reads the stored records, at most 512 KiB.
            var records: MutableList<String?>? = fileManager.readFileBySplitting(
                NPAContextManager.getInstance().context,
                524288L,
                EXCEPTION_FILE_PACKAGE_NAME + "/" + EXCEPTION_FILE_NAME
            )

            if (records != null) {
                if (records.isEmpty()) {
                    records = null
                }

                if (records != null) {
                    NXDLogger.d("Success Exception File Read !")
                    return records
                }
            }
            return null
        }
    }

    /**
     * Deletes the given number of records and returns the count the file manager reports. It then
     * asks for a zero-length file to be removed.
     */
    fun deleteExceptionMessage(exceptionCount: Int): Int {
        val result: Int
        val fileManager = NPAFileManager.getInstance()
        synchronized(LOCK) {
            result = fileManager.deleteFileContent(
                NPAContextManager.getInstance().context, EXCEPTION_FILE_PACKAGE_NAME + "/" + EXCEPTION_FILE_NAME, exceptionCount
            )
            NXDLogger.d("File Content Delete Count : $result")
            fileManager.deleteFileForZeroLength(
                NPAContextManager.getInstance().context, EXCEPTION_FILE_PACKAGE_NAME + "/" + EXCEPTION_FILE_NAME
            )
        }
        return result
    }

    /**
     * Removes the whole file, whether or not its records were sent.
     */
    fun clearException(): Boolean {
        val result: Boolean
        val fileManager = NPAFileManager.getInstance()
        synchronized(LOCK) {
            result = fileManager.deleteFile(
                NPAContextManager.getInstance().context, EXCEPTION_FILE_PACKAGE_NAME + "/" + EXCEPTION_FILE_NAME
            )
            NXDLogger.d("File Delete Success : $result")
        }
        return result
    }

    /**
     * The main thread is refused and keeps its handler. Other threads get a handler only while
     * isUncaughtExceptionOn is true.
     */
    fun registerUncaughtExceptionHandler(thread: Thread) {
        val mainThread = Looper.getMainLooper().thread
        if (mainThread == thread) {
            NXDLogger.i("Fail Register Uncaught Exception Handler, thread name: " + thread.name)
            return
        }

        if (!isUncaughtExceptionOn) {
            NXDLogger.i("Uncaught Exception Log is OFF, in registerUncaughtExceptionHandler")
            return
        }

        // Records the crash, then hands it on to the handler that was set before.
        val oldHandler = thread.uncaughtExceptionHandler
        thread.uncaughtExceptionHandler =
            Thread.UncaughtExceptionHandler { _: Thread, e: Throwable ->
                run {
                    // The flag is set before the write, so it stays true even if the write throws.
                    _isOccurrenceUncaughtException = true
                    writeUncaughtException(e)
                    if (oldHandler != null) {
                        oldHandler.uncaughtException(thread, e)
                    }
                }
            }
        NXDLogger.i("Set Register Uncaught Exception Handler, thread name: " + thread.name)
    }

    /**
     * Stores the full stack trace and the throwable's toString as one record.
     */
    fun writeUncaughtException(throwable: Throwable) {
        writeException(
            mapOf(
                Pair(EXCEPTION_STACKTRACE_KEY, Log.getStackTraceString(throwable)),
                Pair(EXCEPTION_MESSAGE_KEY, throwable.toString())
            )
        )
    }

    /**
     * Copies the message into a new NXDDatabaseException but keeps the original stack trace, so
     * traces point to where the failure arose. The original exception is not attached as a cause.
     */
    fun createDatabaseException(e: Exception): NXDDatabaseException {
        val dbEx: NXDDatabaseException = NXDDatabaseException(e.message)
        dbEx.setStackTrace(e.stackTrace)
        return dbEx
    }

    /**
     * Builds "<error>. ErrorCode: <status>" and appends ", ErrorBody:<body>" only when the
     * truncated body is non-empty. For example, "Send failed", 500 and "oops" give "Send failed.
     * ErrorCode: 500, ErrorBody:oops". The boolean result of the try is discarded.
     */
    fun createErrorMessage(error: String, response: NPAResponse) {
        var body = truncateErrorBody(response.body)
        val sb = java.lang.StringBuilder()
        sb.append(NPAStringUtil.formatWithUSLocale("%s. ErrorCode: %d", error, response.statusCode))
        if (!NPAEmptyUtil.isNullOrEmpty(body)) {
            sb.append(NPAStringUtil.formatWithUSLocale(", ErrorBody:%s", body))
        }
        tryWriteRequestFailErrorException(sb.toString())
    }

    /**
     * Returns false without writing when offline mode is on or the cap is reached. The check and
     * the increment share LOCK, so two callers at count 9 cannot both get through.
     */
    fun tryWriteRequestFailErrorException(errorMessage: String): Boolean {
        if (NPAOfflineInfo.getInstance().isOfflineModeOn) {
            NXDLogger.i("tryWriteRequestFailErrorException(), Offline mode is turned on")
            return false
        }
        synchronized(LOCK) {
            if (currentExceptionCount >= EXCEPTION_LIMIT_COUNT) {
                NXDLogger.i("tryWriteRequestFailErrorException(), The count exceeded the limit")
                return false
            }
            currentExceptionCount++
            writeRequestFailErrorException(errorMessage)
        }
        NXDLogger.d("tryWriteRequestFailErrorException(), $errorMessage")
        return true
    }

    fun writeRequestFailErrorException(errorMessage: String) {
        writeException(
            mapOf(
                EXCEPTION_MESSAGE_KEY to
                errorMessage
            )
        )
    }

    /**
     * Each successful post in postExceptionLogs resets this to zero, so the cap counts only
     * failures since the last success.
     */
    private var currentExceptionCount = 0;

    /**
     * Stops at the first log that fails to build or post. That log's records and all later ones
     * stay in the file for the next call.
     */
    fun postExceptionLogs() {
        val exceptionLogs: List<NXDExceptionLog>? = createExceptionLogs()
        if (exceptionLogs == null) {
            NXDLogger.i("The exception log does not exist.")
            return
        }

        for (log in exceptionLogs) {
            val createLogRst: Boolean = log.createLog()
            if (!createLogRst) {
                break
            }

            val localTimeManager: NPATimeManager = NPATimeManager.getInstance()
            // Shifts the creation time by the time manager's diff, the same way deliveryNXLog
            // does.
            val nxLogCreateTime: Long = log.createLogTime + localTimeManager.getTimeDiff()

            log.log.put("countryname", NPALogInfo.getInstance().getCountryName())
            log.log.put("timesync", localTimeManager.isTimeSync)
            log.log.put("createdate", NPAConvertUtil.convertToTimeString(nxLogCreateTime))

            val nxLogText: String? = NPAConvertUtil.convertMapToString(log.log)

            val postRst: Boolean = NPANetwork.getInstance().postNxLog(
                nxLogText,
                NPALogSendWorker.getDomain()
            )

            if (postRst) {
                synchronized(LOCK) {
                    currentExceptionCount = 0;
                }
                // Records leave the file by count, so the size of this log's list decides how many
                // are deleted.
                val crashdumps: List<*>? = log.logBody[EXCEPTION_ARRAY_KEY] as? List<*>;
                if (crashdumps != null) {
                    deleteExceptionMessage(crashdumps.size);
                }
            } else {
                break
            }
        }
    }

    /**
     * Parses one stored record as a JSON list and builds its body. A parse error or a failed body
     * gives null, so that record is skipped.
     */
    private fun createExceptionLog(exception: String?): NXDExceptionLog? {
        return try {
            val exceptionInfo = NPAConvertUtil.fromListJson(exception)
            val nxdLog: NXDExceptionLog = NXDExceptionLog()
            nxdLog.exceptionInfo = exceptionInfo

            val createLogRst: Boolean = nxdLog.createLogBody()

            if (createLogRst) {
                nxdLog
            } else {
                null
            }
        } catch (e: Exception) {
            NXDLogger.e("createExceptionLog(), " + e + ", exception:" + exception)
            null
        }
    }

    /**
     * Returns null when nothing was read or no record could become a log, so it never returns an
     * empty list.
     */
    fun createExceptionLogs(): MutableList<NXDExceptionLog>? {
        val exceptionRecords = readException()
        if (exceptionRecords == null) {
            NXDLogger.i("Exception Log is empty!")
            return null
        }

        var exceptionLogs: MutableList<NXDExceptionLog>? = null
        for (record in exceptionRecords) {
            val log: NXDExceptionLog? = createExceptionLog(record)
            if (log != null) {
                if (exceptionLogs == null) {
                    exceptionLogs = mutableListOf()
                }
                exceptionLogs.add(log)
            }
        }
        return exceptionLogs
    }
}
