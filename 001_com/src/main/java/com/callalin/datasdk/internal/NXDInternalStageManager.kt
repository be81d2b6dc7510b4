/*
 * Records internal stage milestones as logs. Each call maps its stage code to a fixed comment,
 * builds an NXPInternalStageLog, and either holds the log in internalLogQueue or writes it to the
 * log repository. Logs are held until NPALogInfo reports that the game screen was entered. The
 * first call after that drains the queue in FIFO order on an IO coroutine, then writes its own
 * log. Nothing is recorded while isInternalStageOn is false.
 */
package com.callalin.datasdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.callalin.datasdk.core.NPALogInfo
import com.callalin.datasdk.core.NPALogManager
import com.callalin.datasdk.exception.NXDExceptionManager
import com.callalin.datasdk.feature.sendresult.NPALogProcessingResult
import com.callalin.datasdk.log.NXPInternalStageLog
import com.callalin.datasdk.log.NXPLog
import com.callalin.datasdk.storage.NPALogRepository
import com.callalin.datasdk.storage.NPALogRepositoryImpl
import com.callalin.datasdk.util.NXDLogger

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

object NXDInternalStageManager {
    const val META_KEY_INTERNAL_STAGE_ON = "com.callalin.platform.AnalyticsInternalStageOn"

    /**
     * This flag gates enqueueInternalStage: while it is false, every stage call logs an error and
     * returns without building a log.
     */
    var isInternalStageOn = false

    /**
     * Producers on any thread add to this queue, and IO coroutines poll it without a lock. Each
     * poll removes exactly one log, so no log is handed out twice.
     */
    internal val internalLogQueue: Queue<NXPLog> = ConcurrentLinkedQueue()
    /**
     * This lock only serializes building the log body; queueing and draining happen outside it.
     */
    private val prevStageLock = Object()

    const val INTERNAL_STAGE_CODE_INITIALIZE = 1000
    const val INTERNAL_STAGE_CODE_INITIALIZE_SYSTEM_INFO = 1001
    const val INTERNAL_STAGE_CODE_OPEN_DATABASE = 1002
    const val INTERNAL_STAGE_CODE_UPGRADE_DATABASE = 1003
    const val INTERNAL_STAGE_CODE_ENQUEUE_FIRST_LOG = 1004
    const val INTERNAL_STAGE_CODE_TIME_SYNC = 2000
    const val INTERNAL_STAGE_CODE_GEOIP_SYNC = 2001
    const val INTERNAL_STAGE_CODE_SEND_FIRST_LOG = 2002
    const val INTERNAL_STAGE_CODE_GMS_ADID = 2003
    const val INTERNAL_STAGE_CODE_GMS_APP_SET_ID = 2004
    const val INTERNAL_STAGE_CODE_ENTER_GAME_SCREEN = 3000
    const val INTERNAL_STAGE_CODE_LOGIN_FIRST = 3001

    const val INTERNAL_STAGE_COMMENT_INITIALIZE = "Initialization has been started."
    const val INTERNAL_STAGE_COMMENT_INITIALIZE_SYSTEM_INFO = "System information has been initialized."
    const val INTERNAL_STAGE_COMMENT_OPEN_DATABASE = "Database has been opened."
    const val INTERNAL_STAGE_COMMENT_UPGRADE_DATABASE = "Database has been upgraded."
    const val INTERNAL_STAGE_COMMENT_ENQUEUE_FIRST_LOG = "NXLog enqueued for the first time."
    const val INTERNAL_STAGE_COMMENT_TIME_SYNC = "Time sync has been completed."
    const val INTERNAL_STAGE_COMMENT_GEOIP_SYNC = "Geoip sync has been completed."
    const val INTERNAL_STAGE_COMMENT_SEND_FIRST_LOG = "NXLog sent for the first time."
    const val INTERNAL_STAGE_COMMENT_GMS_ADID = "GMS Adid retrieval has been completed."
    const val INTERNAL_STAGE_COMMENT_GMS_APP_SET_ID = "GMS Appsetid retrieval has been completed."
    const val INTERNAL_STAGE_COMMENT_ENTER_GAME_SCREEN = "It has been entered for the first time."
    const val INTERNAL_STAGE_COMMENT_LOGIN_FIRST = "It has been logged in for the first time."

    private fun createLogBody(
        stageCode: Int,
        comment: String, info: Map<String, Any>? = null
    ): NXPInternalStageLog {
        val internalStageLog = NXPInternalStageLog()
        internalStageLog.stageCode = stageCode
        internalStageLog.comment = comment

        // Keys that are absent leave the log's own defaults. requestCount, requestTime and
        // elapsedTime use hard casts, so a value of another type throws ClassCastException out of
        // enqueueInternalStage, outside the coroutine's try. errorCode accepts any Number, so 3L
        // becomes 3, and any other type becomes 0. error becomes "" when it is not a String.
        info?.let {
            it["requestCount"]?.let { requestCount->
                internalStageLog.requestCount = requestCount as Int
            }
            it["requestTime"]?.let { requestTime->
                internalStageLog.requestTime = requestTime as String
            }
            it["elapsedTime"]?.let { elapsedTime->
                internalStageLog.elapsedTime = elapsedTime as String
            }
            it["errorCode"]?.let { errorCode->
                internalStageLog.errorCode = (errorCode as? Number)?.toInt() ?: 0
            }
            it["error"]?.let { error->
                internalStageLog.error = (error as? String)?.toString() ?: ""
            }
        }
        // This is called only after every field is set, so the built body sees all of them.
        internalStageLog.createLogBody()

        return internalStageLog
    }

    /**
     * Every log is counted as input before it is stored, whether or not the insert succeeds. The
     * summary row is written even if insertLog then fails. Only a successful insert under the
     * current log key wakes the log sender.
     */
    internal fun enqueueCoreLog(log: NXPLog) {
        NPALogProcessingResult.getInstance().addTotalInputLogCount()

        val repository: NPALogRepository = NPALogRepositoryImpl.getInstance()
        repository.insertSummaryInfo(log.logType, log.summaryType)
        val insertLog = repository.insertLog(NPALogInfo.getInstance().currentLogKey, log)
        if (insertLog) {
            NPALogManager.getInstance().notifyLogSender()
        }
        NXDLogger.d("Enqueue Internal Stability Log. Success : $insertLog, Comment : ${log.logBody["datasdk_comment"]}")

    }

    /**
     * Unknown codes get an empty comment instead of failing, and the log is still built and
     * enqueued with that code.
     */
    private fun getPredefinedComment(stageCode: Int): String {
        return when (stageCode) {
            INTERNAL_STAGE_CODE_INITIALIZE -> INTERNAL_STAGE_COMMENT_INITIALIZE
            INTERNAL_STAGE_CODE_INITIALIZE_SYSTEM_INFO -> INTERNAL_STAGE_COMMENT_INITIALIZE_SYSTEM_INFO
            INTERNAL_STAGE_CODE_OPEN_DATABASE -> INTERNAL_STAGE_COMMENT_OPEN_DATABASE
            INTERNAL_STAGE_CODE_UPGRADE_DATABASE -> INTERNAL_STAGE_COMMENT_UPGRADE_DATABASE
            INTERNAL_STAGE_CODE_ENQUEUE_FIRST_LOG -> INTERNAL_STAGE_COMMENT_ENQUEUE_FIRST_LOG
            INTERNAL_STAGE_CODE_TIME_SYNC -> INTERNAL_STAGE_COMMENT_TIME_SYNC
            INTERNAL_STAGE_CODE_GEOIP_SYNC -> INTERNAL_STAGE_COMMENT_GEOIP_SYNC
            INTERNAL_STAGE_CODE_SEND_FIRST_LOG -> INTERNAL_STAGE_COMMENT_SEND_FIRST_LOG
            INTERNAL_STAGE_CODE_GMS_ADID -> INTERNAL_STAGE_COMMENT_GMS_ADID
            INTERNAL_STAGE_CODE_GMS_APP_SET_ID -> INTERNAL_STAGE_COMMENT_GMS_APP_SET_ID
            INTERNAL_STAGE_CODE_ENTER_GAME_SCREEN -> INTERNAL_STAGE_COMMENT_ENTER_GAME_SCREEN
            INTERNAL_STAGE_CODE_LOGIN_FIRST -> INTERNAL_STAGE_COMMENT_LOGIN_FIRST
            else -> ""
        }
    }

    fun enqueueGmsInternalLog(
        stageCode: Int,
        requestCount: Int = 1,
        errorMessage: String? = null
    ) {
        NXDLogger.d("enqueueGmsInternalLog(), stageCode=$stageCode, requestCount=$requestCount, errorMessage=$errorMessage")
        // requestCount is always sent and error only when non-null, so enqueueGmsInternalLog(2003,
        // 2) passes info {requestCount=2}.
        enqueueInternalStage(stageCode, buildMap<String, Any> {
            put("requestCount", requestCount)
            errorMessage?.let { put("error", errorMessage) }
        })
    }

    @JvmOverloads
    fun enqueueInternalStage(stageCode: Int, info: Map<String, Any>? = null) {
        if (!isInternalStageOn) {
            NXDLogger.e("Internal Stage Log OFF.")
            return
        }

        val comment = getPredefinedComment(stageCode)
        val body = synchronized(prevStageLock) { createLogBody(stageCode, comment, info) }

        // Logs are held back until the game screen has been entered, then flushed in order
        val queued = !NPALogInfo.getInstance().isEnterGameScreen
        // Example: before entry, a call with 1004 adds its log to the queue and returns. After
        // entry, the next call, say with 3000, launches a coroutine that writes 1004 and then
        // 3000.
        if (queued) {
            internalLogQueue.add(body)
            NXDLogger.d("Queueing Internal Stability Log. Stage Code : $stageCode, Comment : $comment")
            // If the screen was entered meanwhile, drain here so this log is not left behind.
            if (!NPALogInfo.getInstance().isEnterGameScreen) {
                return
            }
        }

        // Each call creates a fresh scope, so two calls made after entry can drain at the same
        // time. Polling still writes each queued log once, but the order between the two
        // coroutines is not fixed.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                while (!internalLogQueue.isEmpty()) {
                    internalLogQueue.poll()?.let { log ->
                        log.createLog()
                        enqueueCoreLog(log)
                    }
                }
                // When queued is true, body went into the queue and the loop above already wrote
                // it, so skipping it here avoids a duplicate.
                if (!queued) {
                    body.createLog()
                    enqueueCoreLog(body)
                }
            }
            catch (e: java.lang.Exception) {
                // An exception stops the drain. Logs still in the queue stay there until a later
                // call launches another drain.
                NXDLogger.e("Failed to Enqueue Internal Stage Log. Exception : ${e.message}")
                NXDExceptionManager.writeUncaughtException(e)
            }
        }

    }

}
