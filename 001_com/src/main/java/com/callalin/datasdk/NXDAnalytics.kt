/*
 * Public entry point of the SDK, with most calls following one path: check readiness through the
 * lazily fetched state manager, validate arguments, build a log object from the analytics
 * manager's singleton, attach the caller's callback, and hand it to the message-handler thread
 * with an integer action code. Failures before that hand-off are reported at once through
 * callbackHandler with an error code, not thrown. Until initialize has advanced the state, calls
 * that check stateManager.isReadyState() return early. The handler thread is started on the first
 * access of msgHandlerThread. Two debug helpers at the end force a database failure or an uncaught
 * exception on the handler thread.
 */
package com.callalin.datasdk

import com.callalin.datasdk.core.NXDCallbackManager.callbackHandler
import android.app.Application
import com.callalin.datasdk.core.NPAContextManager
import com.callalin.datasdk.core.NPALogInfo
import com.callalin.datasdk.core.NPALogManager
import com.callalin.datasdk.core.NPAMsgHandlerThread
import com.callalin.datasdk.core.NPAStateManager
import com.callalin.datasdk.core.NPAUserManager
import com.callalin.datasdk.core.NXDCallbackManager
import com.callalin.datasdk.exception.NXDExceptionManager
import com.callalin.datasdk.feature.logfilter.NPALogFilterManager
import com.callalin.datasdk.feature.logfilter.NXDFieldFilterType
import com.callalin.datasdk.feature.sendresult.NPALogProcessingResult
import com.callalin.datasdk.feature.systemsnapshot.NPASystemInfo
import com.callalin.datasdk.log.NXPLog
import com.callalin.datasdk.storage.NPADatabase
import com.callalin.datasdk.util.NPAEmptyUtil
import com.callalin.datasdk.util.NXDErrorUtil
import com.callalin.datasdk.util.NXDLogger
import java.util.concurrent.TimeUnit

object NXDAnalytics {
    /**
     * Resolved on first use, and every readiness check below goes through this one instance.
     */
    private val stateManager: NPAStateManager by lazy { fetchStateManager() }
    /**
     * Public and lazy, so whichever call touches it first fetches the singleton and runs
     * startAndWait. Kotlin's default lazy is synchronized, so that start happens at most once
     * through this property.
     */
    val msgHandlerThread: NPAMsgHandlerThread by lazy { fetchMsgHandlerThread() }


    /**
     * The also block runs on the instance before it is returned, so the thread has been started
     * before the lazy value is published to any caller.
     */
    private fun fetchMsgHandlerThread(): NPAMsgHandlerThread {
        return NPAMsgHandlerThread.getInstance().also {
            NXDLogger.d("initialized NPAMsgHandlerThread")
            it.startAndWait()
        }
    }

    private fun fetchStateManager() : NPAStateManager{
        return NPAStateManager.getInstance()
    }

    /**
     * Checks run in order (readiness, then key null or empty, then value null via NPAEmptyUtil),
     * and the first one that fails picks the error code; nothing is queued. For example, an empty
     * key on an uninitialized SDK reports NXLOG_NOT_INITIALIZE, not the key error.
     */
    fun assignInfoUser(key:String?, value:Any?, callback: NXDCallbackManager.Callback? = null) {
        val TAG = "AssignInfoUser()"
        NXDLogger.i("$TAG called by DataSDK")
        if(!stateManager.isReadyState())  {
            callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
            return
        } else if (key.isNullOrEmpty()) {
            callbackHandler(callback, NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE)
            return
        } else if(NPAEmptyUtil.isNull(value)) {
            callbackHandler(callback, NXDErrorUtil.NXLOG_INVALID_PARAMETER_VALUE_INFO)
            return
        }

        val infoUserLog = NXDAnalyticsManager.getInstance().getInfoUserLog(key, value)
        infoUserLog.callback = callback
        // Action code 10 is used only by this method.
        msgHandlerThread.onHandledLog(10, infoUserLog)
    }

    /**
     * Only readiness is checked here; level and message pass to getDevLog unvalidated. Action code
     * 7 is shared with the error, funnel, custom, only-once, stage and system-info logs.
     */
    fun enqueueDevLog(level:Int, message:String?, callback: NXDCallbackManager.Callback? = null) {
        val TAG = "EnqueueDevLog()"
        NXDLogger.i("$TAG called by DataSDK")

        if(!stateManager.isReadyState())  {
            callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
            return
        }

        val devLog = NXDAnalyticsManager.getInstance().getDevLog(level, message)
        devLog.callback = callback
        msgHandlerThread.onHandledLog(7, devLog)
    }

    fun enqueueErrorLog(errorCode:Int, comment:String?, callback: NXDCallbackManager.Callback? = null) {
        val TAG = "EnqueueErrorLog()"
        NXDLogger.i("$TAG called by DataSDK")

        if(!stateManager.isReadyState())  {
            callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
            return
        }

        val errorLog = NXDAnalyticsManager.getInstance().getErrorLog(errorCode, comment)
        errorLog.callback = callback
        msgHandlerThread.onHandledLog(7, errorLog)
    }

    fun enqueueFunnelLog(funnelName:String?, funnelInfo:String?, callback: NXDCallbackManager.Callback? = null) {
        val TAG = "EnqueueFunnelLog()"
        NXDLogger.i("$TAG called by DataSDK")

        if(!stateManager.isReadyState())  {
            callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
            return
        }

        val funnelLog = NXDAnalyticsManager.getInstance().getFunnelLog(funnelName, funnelInfo)
        funnelLog.callback = callback
        msgHandlerThread.onHandledLog(7, funnelLog)
    }

    /**
     * Type and body are not validated here; any checking is left to getCustomLog.
     */
    fun enqueueLog(type:String?, body:String?, callback: NXDCallbackManager.Callback? = null) {
        val TAG = "EnqueueLog()"
        NXDLogger.i("$TAG called by DataSDK")

        if(!stateManager.isReadyState())  {
            callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
            return
        }
        val customLog = NXDAnalyticsManager.getInstance().getCustomLog(type, body)
        customLog.callback = callback
        msgHandlerThread.onHandledLog(7, customLog)
    }

    fun enqueueLogOnlyOnce(type:String?, body:String?, callback: NXDCallbackManager.Callback? = null) {
        val TAG = "EnqueueLogOnlyOnce()"
        NXDLogger.i("$TAG called by DataSDK")

        if(!stateManager.isReadyState())  {
            callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
            return
        }

        val onlyOnceLog = NXDAnalyticsManager.getInstance().getOnlyOnceLog(type, body)

        // The && short-circuits, so checkAndSetOnlyOnceType runs only when summaryType is 2, and
        // other summary types are never registered or deduplicated. A duplicate type is dropped
        // but the callback still gets SUCCESS, so to the caller it looks the same as a queued log.
        if(2 == onlyOnceLog.summaryType && !onlyOnceLog.checkAndSetOnlyOnceType(type)) {
            NXDLogger.w("Containers already have that type! Type : $type")
            callbackHandler(callback, NXDErrorUtil.SUCCESS)
            return
        }

        onlyOnceLog.callback = callback
        msgHandlerThread.onHandledLog(7, onlyOnceLog)
    }

    fun enqueueStageLog(stageCode:Int, comment: String?, callback: NXDCallbackManager.Callback? = null) {
        val TAG = "EnqueueStageLog()"
        NXDLogger.i("$TAG called by DataSDK")

        if(!stateManager.isReadyState())  {
            callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
            return
        }

        val stageLog = NXDAnalyticsManager.getInstance().getStageLog(stageCode, comment)
        stageLog.callback = callback
        msgHandlerThread.onHandledLog(7, stageLog)
    }

    /**
     * Adds a second gate after readiness: when the system snapshot switch is off, the callback
     * gets NXLOG_META_OFF_SEND_LOG and nothing is queued.
     */
    fun enqueueSystemInfoLog(extras: Any?, callback: NXDCallbackManager.Callback? = null) {
        val TAG ="EnqueueSystemInfoLog()"
        NXDLogger.i("$TAG called by DataSDK")

        if(!stateManager.isReadyState())  {
            callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
            return
        } else if(!NPASystemInfo.getInstance().isSystemSnapshotOn()) {
            callbackHandler(callback, NXDErrorUtil.NXLOG_META_OFF_SEND_LOG)
            return
        }

        val systemSnapshotLog = NXDAnalyticsManager.getInstance().getSystemSnapshotLog(extras)
        systemSnapshotLog.callback = callback
        msgHandlerThread.onHandledLog(7, systemSnapshotLog)
    }

    /**
     * Returns null both when the SDK is not ready and whenever getFieldValue returns null for the
     * key, so callers cannot tell the two apart.
     */
    fun getCommonField(key: String?): String? {
        if(!stateManager.isReadyState())  {
            return null
        }

        return NXDAnalyticsManager.getInstance().getFieldValue(key)
    }

    /**
     * No readiness check; it delegates straight to the processing-result singleton, so it can be
     * called before initialize.
     */
    fun getProcessingResult(): Map<String, Any>{
        val TAG = "ProcessingResult()"
        NXDLogger.i("$TAG called by DataSDK")

        return NPALogProcessingResult.getInstance().getProcessingResult()
    }

    /**
     * The logcat level is set before the readiness check, so logging is configured even on a
     * repeated call. If isReadyState() is already true, the call logs an error and leaves the
     * state untouched.
     */
    fun initialize(app: Application, gameClientInfo: NXDGameClientInfo) {
        NXDLogger.initLogcatLevel(app.applicationContext)
        if(stateManager.isReadyState()) {
            NXDLogger.e("DataSDK is already initializing!")
            return
        }

        // State 1 is set before the manager's initialize runs, and nothing here catches an
        // exception from that call, so a throw leaves the state at 1.
        stateManager.setCurrentState(1)

        val TAG = "Initialize()"
        NXDLogger.i("$TAG called by DataSDK")

        if(NXDAnalyticsManager.getInstance().initialize(app, gameClientInfo)) {
            //Initial state is completed.
            val initializeLog = NXDAnalyticsManager.getInstance().getInitializeLog()
            val handlingActionCode: Int
            // Action code 0 is used when there is no custom config; otherwise the config is
            // attached to the initialize log and code 1 is used.
            if(gameClientInfo.customConfig == null) {
                handlingActionCode = 0
            } else {
                initializeLog.setCustomConfig(gameClientInfo.customConfig)
                handlingActionCode = 1
            }
            // The initialize log is queued before the state moves to 2.
            msgHandlerThread.onHandledLog(handlingActionCode, initializeLog)

            stateManager.setCurrentState(2)
            return
        }

        // Reached only when the manager's initialize returns false.
        stateManager.setCurrentState(-1)
    }

    /**
     * No readiness check, so filters can be preset before initialize; the Boolean is whatever
     * addFilterKey returns.
     */
    fun presetCommonFieldFilter(key: String?, filterType: NXDFieldFilterType?): Boolean {
        return NPALogFilterManager.addFilterKey(key, filterType)
    }

    /**
     * Uses the key-only overload of getExtraCommonInfo with action code 14; setExtraCommonField
     * below uses the key-and-value overload with code 13.
     */
    fun removeExtraCommonField(key: String?, callback: NXDCallbackManager.Callback? = null) {
        val TAG = "RemoveExtraCommonField()"
        NXDLogger.i("$TAG called by DataSDK")

        if(!stateManager.isReadyState())  {
            callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
            return
        } else if(key.isNullOrEmpty()) {
            callbackHandler(callback, NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE)
            return
        }

        val extraCommonInfo = NXDAnalyticsManager.getInstance().getExtraCommonInfo(key)
        extraCommonInfo.callback = callback
        msgHandlerThread.onHandledLog(14, extraCommonInfo)
    }

    fun removeInfoUserLogBody(callback: NXDCallbackManager.Callback? = null) {
        val TAG = "RemoveInfoUserLogBody()"
        NXDLogger.i("$TAG called by DataSDK")

        if(!stateManager.isReadyState())  {
            callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
            return
        }

        // A bare NXPLog is built only to carry the callback to the handler with action code 11.
        val log = NXPLog()
        log.callback = callback
        msgHandlerThread.onHandledLog(11, log)
    }

    /**
     * Returns false when not ready or when getLogSendInfo yields null for the given period and
     * unit. True means only that action code 12 was queued, not that the sender has already
     * restarted.
     */
    fun restartLogSender(period: Long, timeUnit: TimeUnit?): Boolean {
        if(!stateManager.isReadyState())  {
            return false
        }

        val logSendInfo = NXDAnalyticsManager.getInstance().getLogSendInfo(period, timeUnit)

        if(NPAEmptyUtil.isNull(logSendInfo)) {
            return false
        }

        msgHandlerThread.onHandledLog(12, logSendInfo)

        NXDLogger.i("DataSDK call to restart LogSender period!")
        return true
    }


    /**
     * Ignored silently before ready, with no callback. Once ready, the locale is written to two
     * places: game client info under "applocale" and the system info singleton.
     */
    fun setAppLocale(appLocale: String) {
        val TAG = "setAppLocale()"
        NXDLogger.i("$TAG called by DataSDK, AppLocale = $appLocale")

        if(!stateManager.isReadyState())  {
            return
        }

        NPALogInfo.getInstance().putGameClientInfo("applocale", appLocale)
        NPASystemInfo.getInstance().setAppLocale(appLocale)
    }

    fun setCurrGameState(stateMsg: String?, callback: NXDCallbackManager.Callback? = null) {
        val TAG = "SetCurrGameState()"
        NXDLogger.i("$TAG called by DataSDK")

        if(!stateManager.isReadyState())  {
            callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
            return
        }

        // The state message goes into an extra body entry under the fixed key "nasdk_gamestate"
        // with action code 6; stateMsg itself is not validated.
        val extraBodyInfo = NXDAnalyticsManager.getInstance().getExtraBodyInfo("nasdk_gamestate", stateMsg)
        extraBodyInfo.callback = callback
        msgHandlerThread.onHandledLog(6, extraBodyInfo)
    }

    /**
     * No readiness check and no range check on level, and the callback always gets SUCCESS.
     */
    fun setDevLogLevel(level: Int, callback: NXDCallbackManager.Callback? = null) {
        val TAG = "setDevLogLevel()"
        NXDLogger.i("$TAG called by DataSDK, Set Level : $level")

        NPALogInfo.getInstance().setDevLogLevel(level)
        callbackHandler(callback, NXDErrorUtil.SUCCESS)
    }

    fun setExtraCommonField(key: String?, value: String?, callback: NXDCallbackManager.Callback? = null) {
        val TAG = "SetExtraCommonField()"

        NXDLogger.i("$TAG called by DataSDK")

        if(!stateManager.isReadyState())  {
            callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
            return
        } else if (key.isNullOrEmpty()) {
            callbackHandler(callback, NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE)
            return
        } else if(value.isNullOrEmpty()) {
            callbackHandler(callback, NXDErrorUtil.NXLOG_INVALID_PARAMETER_VALUE_INFO)
            return
        }

        val extraCommonInfo = NXDAnalyticsManager.getInstance().getExtraCommonInfo(key, value)
        extraCommonInfo.callback = callback
        msgHandlerThread.onHandledLog(13, extraCommonInfo)
    }

    fun setUserExtraInfo(key: String?, value: String?, callback: NXDCallbackManager.Callback? = null) {
        val TAG = "SetUserExtraInfo()"
        NXDLogger.i("$TAG called by DataSDK")

        if(!stateManager.isReadyState())  {
            callbackHandler(callback, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
            return
        } else if(key.isNullOrEmpty()) {
            callbackHandler(callback, NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE)
            return
        } else if(NPAEmptyUtil.isNull(value)) {
            callbackHandler(callback, NXDErrorUtil.NXLOG_INVALID_PARAMETER_VALUE_INFO)
            return
        }

        // The non-null assertion depends on the isNull check above. This call goes straight to
        // NPAUserManager with the callback instead of through the handler thread.
        NPAUserManager.setUserExtraInfo(key, value!!, callback)
    }

    /**
     * A null userInfo clears the stored user info instead of being rejected. There is no callback,
     * and before ready the call returns without effect.
     */
    fun setUserInfo(userInfo: NXDUserInfo?) {
        val TAG = "SetUserInfo()"
        NXDLogger.i("$TAG called by DataSDK")

        if(!stateManager.isReadyState())  {
            return
        }

        if(userInfo == null) {
            NPAUserManager.clearUserInfo()
            return
        }

        NPAUserManager.setUserInfo(userInfo)
    }

    /**
     * Runs an INSERT against a nonexistent table to provoke a database exception. The catch stops
     * the scheduler with -1 and writes the exception to file without rethrowing, so the caller
     * keeps running. If the query does not throw, nothing is stopped. The state is logged before
     * and after for comparison.
     */
    fun triggerSdkShutdown_ForDebug() {
        NXDLogger.w("[TEST] ========================================")
        NXDLogger.w("[TEST] Triggering DB failure shutdown test...")
        NXDLogger.i("[TEST] Current state: ${stateManager.getCurrentStateToString()}")

        try {
            NXDLogger.i("[TEST] Attempting DB select with invalid parameters...")
            val database: NPADatabase = NPADatabase.getInstance(NPAContextManager.getInstance().context)
            database.executeSqlQuery("INSERT INTO invalid_table_name VALUES (NULL)")
        } catch (e: Exception) {
            NPALogManager.getInstance().stopScheduler(-1)
            NXDExceptionManager.writeUncaughtException(e)
            NXDLogger.i("[TEST] Exception written to file successfully!")
        }

        NXDLogger.i("[TEST] Final state: ${stateManager.getCurrentStateToString()}")
        NXDLogger.i("[TEST] App will NOT crash - exception is handled")
        NXDLogger.w("[TEST] ========================================")
    }

    //Caution!! this function will crash sdk intentionally
    fun triggerTestException_ForDebug() {
        NXDLogger.w("[TEST] ========================================")
        NXDLogger.w("[TEST] Triggering test exception...")

        // Touching msgHandlerThread here starts the thread if nothing has started it yet; the null
        // check covers a thread that exists but has no handler.
        val handler: android.os.Handler? = msgHandlerThread.getMsgHandler()
        if (handler == null) {
            NXDLogger.e("[TEST] Handler is null - SDK may not be initialized")
            return
        }

        // Posting moves the throw onto the handler thread, so the exception escapes a posted
        // runnable there rather than on the caller's stack.
        handler.post {
            triggerUncaughtTestCrash()
        }
    }

    /**
     * The exception is written to file first, because the throw below is not caught anywhere in
     * this object.
     */
    private fun triggerUncaughtTestCrash(): Unit {
        NXDLogger.i("[TEST] Running on handler thread: ${Thread.currentThread().name}")
        NXDLogger.i("[TEST] Exception handler ON: ${NXDExceptionManager.isUncaughtExceptionOn}")

        val testException = RuntimeException("This is a test exception triggered by triggerTestException_ForDebug API")

        // Write exception to file BEFORE crashing
        NXDExceptionManager.writeUncaughtException(testException)
        NXDLogger.i("[TEST] Exception written to file successfully!")

        NXDLogger.i("[TEST] App will crash now. On next launch, exception log will be sent to network.")
        NXDLogger.w("[TEST] ========================================")

        throw testException
    }

    /**
     * Each level carries an Int, rising from TRACE at 1 to FATAL at 6, with OFF set far above the
     * rest.
     */
    enum class DevLogLevel(val value:Int) {
        TRACE(1),
        DEBUG(2),
        INFO(3),
        WARN(4),
        ERROR(5),
        FATAL(6),
        OFF (99999)
    }
}
