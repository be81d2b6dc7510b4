/*
 * Bridges the app's process, session, game and WAF events into NXDAnalytics logs, and wraps that
 * analytics API for callers. The object's init block registers an application-lifecycle callback,
 * and that callback runs initialize. initialize builds the client info, starts NXDAnalytics,
 * subscribes to session, game-identifier and WAF-error changes, and only then sets isInitialized.
 * Almost every public call is queued on one single-parallelism dispatcher, so calls run one at a
 * time. Most calls first pass restartLogSenderIfNeeded. When that check fails, the caller gets an
 * NXLOG_NOT_INITIALIZE failure instead. Results reach listeners through dispatchResult on the main
 * dispatcher.
 */
package com.callalin.platform.stat

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.android.NXPApplicationLifeCycleManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.session.NXPToySessionObserver
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXPWAFErrorObserver
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.core.utils.NXPStringUtil.getOrEmpty
import com.callalin.core_ktx.core.utils.NXPStringUtil.isNotEmpty
import com.callalin.core_ktx.core.utils.NXPStringUtil.isNull
import com.callalin.core_ktx.service.NXPService
import com.callalin.datasdk.NXDAnalytics
import com.callalin.datasdk.NXDAnalyticsResult
import com.callalin.datasdk.NXDGameClientInfo
import com.callalin.datasdk.NXDUserInfo
import com.callalin.datasdk.core.NXDCallbackManager
import com.callalin.datasdk.util.NXDErrorUtil
import com.callalin.datasdk.feature.logfilter.NXDFieldFilterType
import com.callalin.platform.games.GameIdentifiers
import com.callalin.platform.games.GameIdentifiersObserver
import com.callalin.platform.games.Games
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import com.callalin.platform.stat.setUserInfo as pushUserInfo

@OptIn(ExperimentalCoroutinesApi::class)
internal object NXPNXLog {
    /**
     * Set true only at the end of initialize. The queued user-info steps and
     * restartLogSenderIfNeeded do nothing until it is true, and getCommonField returns null until
     * then.
     */
    internal var isInitialized = false
    /**
     * A sticky request flag. restartLogSender sets it through force=true, and nothing shown clears
     * it.
     */
    private var needToRestartLogSender = false
    /**
     * The last session user id seen by the session observer. initialize resets it to null, so the
     * first session event after startup counts as a change.
     */
    private var lastToyUserId: String? = null

    /**
     * Guards NXDAnalytics.restartLogSender so it succeeds at most once. The flag is cleared again
     * after a failed attempt so a later call retries.
     */
    private val restartedLogSender = AtomicBoolean(false)
    private val LOG_SENDER_TIME_UNIT = TimeUnit.SECONDS
    /**
     * Together with LOG_SENDER_TIME_UNIT, the sender period passed to NXDAnalytics is one second.
     */
    private const val LOG_SENDER_PERIOD = 1L

    private const val KEY_REASON = "reason"
    private const val KEY_GAME_ID = "gid"
    private const val KEY_GAME_SERVER_ID = "gsid"
    private const val KEY_GAME_USER_ID = "guid"
    private const val KEY_GAME_CHARACTER_ID = "gcid"
    private const val KEY_WORLD_ID = "world_id"
    private const val KEY_CHANNEL_ID = "channel_id"
    private const val KEY_PROCESS_LIFECYCLE_EVENT = "applicationflowtype"
    private const val KEY_OS_TYPE = "ostype"

    private const val KEY_TYPE_TOY_NX_COMMAND_INFO = "TOY_NXCommandInfo"
    private const val KEY_TYPE_TOY_WAF = "TOY_WAF"
    private const val KEY_TYPE_MOBILE_APPLICATION_FLOW = "Mobile_ApplicationFlow"

    /**
     * The user info shared with the analytics layer. setUserInfo(accountNo, sessionId) updates it
     * even before initialization, so the values are kept and pushed by a later setUserInfo once
     * isInitialized is true.
     */
    internal var userInfo = NXDUserInfo()

    private val gameIdentifiersObserver: GameIdentifiersObserver = GameIdentifiersLogObserver()

    @JvmStatic
    fun onGameIdentifiersChanged(gameIdentifiers: GameIdentifiers) {
        // Uses the current session's user id as guid, so the command info always carries the
        // latest identifiers together with the signed-in user.
        sendNXCommandInfo(
            guid = NXToySessionManager.getInstance().session.userId,
            gameIdentifiers = gameIdentifiers
        )
    }

    private val sessionObserver = object : NXPToySessionObserver {
        // Decides whether the signed-in user changed, then updates analytics to match. Example:
        // last "A", new "B" queues a clear, stores "B", queues a push and sends command info. Last
        // null, new "A" skips the clear because there was no previous user. Same "A" twice only
        // re-pushes user info. A null session clears everything and always sends command info.
        private fun updateUserInfo(session: NXToySession?) {
            val isGuidChanged: Boolean
            if (session != null) {
                val newGuid = getOrEmpty(session.userId)
                val lastGuid = getOrEmpty(lastToyUserId)
                isGuidChanged = (newGuid != lastGuid)
                // The clear and the following push are both queued on the serial dispatcher, so
                // the old user's info is removed before the new one is pushed.
                if (isGuidChanged && isNotEmpty(lastToyUserId)) {
                    clearUserInfo()
                }
                if (isGuidChanged) {
                    lastToyUserId = session.userId
                }
                setUserInfo()
            } else {
                lastToyUserId = null
                clearUserInfo()

                isGuidChanged = true
            }

            if (isGuidChanged) {
                // lastToyUserId already holds the new id here (or null after sign-out), so the log
                // reports the user now in effect.
                sendNXCommandInfo(guid = lastToyUserId, gameIdentifiers = Games.getInstance())
            }
        }

        override fun onChange(session: NXToySession?) {
            updateUserInfo(session)
        }

        override fun onUpdate(session: NXToySession) {
            updateUserInfo(session)
        }
    }

    private val wafErrorObserver: NXPWAFErrorObserver = WafErrorLogObserver()

    @JvmStatic
    fun onWafError(wafErrorCode: Int) {
        // Example: code 403 produces a pretty-printed JSON object whose single field waferrorcode
        // holds the string "403".
        val logData = mapOf("waferrorcode" to wafErrorCode.toString())
            .let {
                NXPJsonUtil.toPrettyPrintingJsonString(it)
            }

        sendNXLog(
            type = KEY_TYPE_TOY_WAF,
            logData = logData
        )

        ToyLog.dd("sendNXLog with type : $KEY_TYPE_TOY_WAF, logData : $logData")
    }

    // Only foreground/background transitions of the process are reported.
    private val processLifecycleObserver: LifecycleEventObserver = LifecycleLogObserver()

    @JvmStatic
    fun onProcessLifecycleEvent(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START,
            Lifecycle.Event.ON_STOP -> reportProcessLifecycleLog(event)

            else -> Unit
        }
    }

    /**
     * Runs initialize, then logs a creation event. ON_CREATE reaches reportProcessLifecycleLog
     * only through this callback, because the process observer filters down to start and stop.
     */
    private val applicationLifecycleCallback = NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks { application ->
        ToyLog.dd("NXLog ApplicationLifecycleCallbacks, application: $application")

        initialize(application = application)

        reportProcessLifecycleLog(event = Lifecycle.Event.ON_CREATE)
    }

    // Single-threaded dispatcher so that NXLog calls are handled in order.
    private val nxlogDispatcher: CoroutineDispatcher by lazy {
        Dispatchers.IO.limitedParallelism(parallelism = 1)
    }

    private fun reportProcessLifecycleLog(event: Lifecycle.Event) {
        // Maps process events to the flow names the log expects: ON_START becomes "onResume" and
        // ON_STOP becomes "onPause". Any other event returns without sending.
        val eventType = when (event) {
            Lifecycle.Event.ON_CREATE -> "onCreate"
            Lifecycle.Event.ON_START -> "onResume"
            Lifecycle.Event.ON_STOP -> "onPause"
            else -> null
        } ?: return

        // Example: ON_STOP produces {"applicationflowtype":"onPause","ostype":"A"}. The string is
        // built by hand with no escaping, which is fine because both values are fixed constants.
        val logData = buildString {
            append("{")
            append("\"$KEY_PROCESS_LIFECYCLE_EVENT\":\"$eventType\",")
            append("\"$KEY_OS_TYPE\":\"A\"")
            append("}")
        }

        sendNXLog(
            type = KEY_TYPE_MOBILE_APPLICATION_FLOW,
            logData = logData
        )
    }

    init {
        // Runs on first access to the object. That is when the callbacks that later trigger
        // initialize and the flow logs are registered.
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks(applicationLifecycleCallback)

        ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleObserver)
    }

    fun setUserInfo(accountNo: String?, sessionId: String?) {
        ToyLog.dd("NXLog : setUserInfo. accountNo:$accountNo, sessionId:$sessionId")

        userInfo.accountNo = accountNo
        userInfo.sessionId = sessionId

        setUserInfo()
    }

    /**
     * JvmOverloads gives Java callers a version without the listener parameter.
     */
    @JvmOverloads
    fun sendNXLog(
        type: String?,
        logData: String?,
        listener: NXPAnalyticsListener? = null
    ) {
        CoroutineScope(context = nxlogDispatcher).launch {
            // The package-qualified name makes this call go to the top-level sendNXLog rather than
            // back into this member of the same name.
            com.callalin.platform.stat.sendNXLog(listener, type, logData)
        }
    }

    fun enqueueLog(
        type: String?,
        logData: String?,
        listener: NXPAnalyticsListener?
    ) {
        CoroutineScope(context = nxlogDispatcher).launch {
            // With force=false this only checks initialization and performs any restart requested
            // earlier. A failed restart also lands in this branch and is reported as
            // NXLOG_NOT_INITIALIZE.
            if (!restartLogSenderIfNeeded(false)) {
                dispatchResult(NXDCallbackManager.createAnalyticsResult(false, NXDErrorUtil.NXLOG_NOT_INITIALIZE), listener)
            } else {
                NXDAnalytics.enqueueLog(type, logData) { result -> dispatchResult(result, listener) }
            }
        }
    }

    fun enqueueLogOnlyOnce(
        type: String?,
        logData: String?,
        listener: NXPAnalyticsListener? = null
    ) {
        CoroutineScope(context = nxlogDispatcher).launch {
            if (!restartLogSenderIfNeeded(false)) {
                dispatchResult(NXDCallbackManager.createAnalyticsResult(false, NXDErrorUtil.NXLOG_NOT_INITIALIZE), listener)
            } else {
                NXDAnalytics.enqueueLogOnlyOnce(type, logData) { result -> dispatchResult(result, listener) }
            }
        }
    }

    fun enqueueErrorLog(errorCode: Int, comment: String?, listener: NXPAnalyticsListener?) {
        CoroutineScope(context = nxlogDispatcher).launch {
            if (!restartLogSenderIfNeeded(false)) {
                dispatchResult(NXDCallbackManager.createAnalyticsResult(false, NXDErrorUtil.NXLOG_NOT_INITIALIZE), listener)
            } else {
                NXDAnalytics.enqueueErrorLog(errorCode, comment) { result -> dispatchResult(result, listener) }
            }
        }
    }

    fun enqueueStageLog(stageCode: Int, comment: String?, listener: NXPAnalyticsListener?) {
        CoroutineScope(context = nxlogDispatcher).launch {
            if (!restartLogSenderIfNeeded(false)) {
                dispatchResult(NXDCallbackManager.createAnalyticsResult(false, NXDErrorUtil.NXLOG_NOT_INITIALIZE), listener)
            } else {
                NXDAnalytics.enqueueStageLog(stageCode, comment) { result -> dispatchResult(result, listener) }
            }
        }
    }

    fun enqueueSystemInfoLog(extraInfo: Any?, listener: NXPAnalyticsListener?) {
        CoroutineScope(context = nxlogDispatcher).launch {
            if (!restartLogSenderIfNeeded(false)) {
                dispatchResult(NXDCallbackManager.createAnalyticsResult(false, NXDErrorUtil.NXLOG_NOT_INITIALIZE), listener)
            } else {
                NXDAnalytics.enqueueSystemInfoLog(extraInfo) { result -> dispatchResult(result, listener) }
            }
        }
    }

    fun setCurrentGameState(
        stateMessage: String?,
        listener: NXPAnalyticsListener?
    ) {
        CoroutineScope(context = nxlogDispatcher).launch {
            com.callalin.platform.stat.setCurrentGameState(listener, stateMessage)
        }
    }

    fun assignInfoUser(key: String?, value: Any?, listener: NXPAnalyticsListener?) {
        CoroutineScope(context = nxlogDispatcher).launch {
            if (!restartLogSenderIfNeeded(false)) {
                dispatchResult(NXDCallbackManager.createAnalyticsResult(false, NXDErrorUtil.NXLOG_NOT_INITIALIZE), listener)
            } else {
                NXDAnalytics.assignInfoUser(key, value) { result -> dispatchResult(result, listener) }
            }
        }
    }

    fun removeInfoUserLogBody(listener: NXPAnalyticsListener?) {
        CoroutineScope(context = nxlogDispatcher).launch {
            com.callalin.platform.stat.removeInfoUserLogBody(listener)
        }
    }

    fun setUserExtraInfo(key: String?, value: String?, listener: NXPAnalyticsListener?) {
        CoroutineScope(context = nxlogDispatcher).launch {
            // The argument order does not fit this member's own parameters, so the call resolves
            // to another function named setUserExtraInfo instead of recursing.
            setUserExtraInfo(listener, key, value)
        }
    }

    fun sendDevLog(level: Int, message: String?, listener: NXPAnalyticsListener?) {
        CoroutineScope(context = nxlogDispatcher).launch {
            com.callalin.platform.stat.sendDevLog(listener, level, message)
        }
    }

    fun setDevLogLevel(level: Int, listener: NXPAnalyticsListener?) {
        CoroutineScope(context = nxlogDispatcher).launch {
            setDevLogLevel(listener, level)
        }
    }

    fun sendFunnel(funnelName: String?, funnelInfo: String?, listener: NXPAnalyticsListener?) {
        CoroutineScope(context = nxlogDispatcher).launch {
            // Arguments are passed as info before name, the reverse of this method's parameter
            // order.
            com.callalin.platform.stat.sendFunnel(listener, funnelInfo, funnelName)
        }
    }

    fun setExtraCommonField(key: String?, value: String?, listener: NXPAnalyticsListener?) {
        CoroutineScope(context = nxlogDispatcher).launch {
            setExtraCommonField(listener, key, value)
        }
    }

    fun removeExtraCommonField(key: String?, listener: NXPAnalyticsListener?) {
        CoroutineScope(context = nxlogDispatcher).launch {
            com.callalin.platform.stat.removeExtraCommonField(listener, key)
        }
    }

    fun setAppLocale(appLocale: String?) {
        CoroutineScope(context = nxlogDispatcher).launch {
            com.callalin.platform.stat.setAppLocale(appLocale)
        }
    }

    /**
     * Queued rather than run directly, so it keeps its order relative to clearUserInfo and the
     * other analytics calls.
     */
    private fun setUserInfo() {
        CoroutineScope(context = nxlogDispatcher).launch {
            if (!isInitialized) {
                return@launch
            }
            ToyLog.dd("NXLog : setUserInfo. accountNo:${userInfo.accountNo}, sessionId:${userInfo.sessionId}")
            // This is the imported setUserInfo under an alias, which keeps it apart from this
            // private overload.
            pushUserInfo()
        }
    }

    private fun clearUserInfo() {
        CoroutineScope(context = nxlogDispatcher).launch {
            if (!isInitialized) {
                return@launch
            }
            ToyLog.dd("NXLog clearUserInfo")

            // Passing null removes the user from analytics without touching the local userInfo
            // object.
            NXDAnalytics.setUserInfo(null)
        }
    }

    /**
     * Parses the configured custom-config JSON into a map. Malformed JSON is logged and returns
     * null, so initialize continues without a custom config.
     */
    private fun convertDataToMap(data: String): Map<String, Any>? {
        return try {
            val type = object : TypeToken<Map<String, Any>>() {}.type
            Gson().fromJson<Map<String, Any>>(data, type)
        } catch (e: Exception) {
            ToyLog.dd("NXLog convertDataToMap exception: ${e.message}")
            null
        }
    }

    /**
     * Gathers the service id from config and the game identifiers into one TOY_NXCommandInfo
     * record. Reason is always empty, and each nullable id passes through getOrEmpty before being
     * serialized.
     */
    private fun sendNXCommandInfo(guid: String?, gameIdentifiers: GameIdentifiers) {
        val gid = NXPApplicationConfigManager.getInstance().serviceId
        val gsid = getOrEmpty(gameIdentifiers.nxcmdServerID)
        val guid = getOrEmpty(guid)
        val gcid = getOrEmpty(gameIdentifiers.characterID)
        val worldId = getOrEmpty(gameIdentifiers.worldID)
        val channelId = getOrEmpty(gameIdentifiers.channelID)

        val logData = mapOf(
            KEY_REASON to "",
            KEY_GAME_ID to gid,
            KEY_GAME_SERVER_ID to gsid,
            KEY_GAME_USER_ID to guid,
            KEY_GAME_CHARACTER_ID to gcid,
            KEY_WORLD_ID to worldId,
            KEY_CHANNEL_ID to channelId
        ).let {
            NXPJsonUtil.toPrettyPrintingJsonString(it)
        }

        ToyLog.dd("$KEY_TYPE_TOY_NX_COMMAND_INFO : $logData")

        sendNXLog(
            type = KEY_TYPE_TOY_NX_COMMAND_INFO,
            logData = logData
        )
    }

    /**
     * Registers each configured field name under its filter type: exclude, hashing or masking.
     * Null or empty arrays are skipped. initialize calls this before it checks the service ids, so
     * the presets are applied even when initialization then stops.
     */
    private fun applyPresetFilterType() {
        ToyLog.dd("applyPresetFilterType")

        val config = NXPApplicationConfigManager.getInstance()

        val filterMap: Map<NXDFieldFilterType, Array<String>?> = mapOf(
            NXDFieldFilterType.NXDFieldFilterTypeExclude to config.nxLogFieldFilterTypeExclude,
            NXDFieldFilterType.NXDFieldFilterTypeHashing to config.nxLogFieldFilterTypeHashing,
            NXDFieldFilterType.NXDFieldFilterTypeMasking to config.nxLogFieldFilterTypeMasking)

        filterMap.forEach { (filterType, keys) ->
            if (!keys.isNullOrEmpty()) {
                keys.forEach { key ->
                    val result = NXDAnalytics.presetCommonFieldFilter(key, filterType)
                    ToyLog.dd("result : $result filterType : $filterType key : $key")
                }
            }
        }
    }

    /**
     * A null listener means the result is dropped. Otherwise onComplete is posted to the main
     * dispatcher, so listeners never run on the log dispatcher.
     */
    internal fun dispatchResult(analyticsResult: NXDAnalyticsResult, listener: NXPAnalyticsListener?) {
        listener?.let {
            CoroutineScope(context = Dispatchers.Main).launch {
                listener.onComplete(analyticsResult.errorCode, analyticsResult.errorText, analyticsResult.success)
            }
        }
    }

    /**
     * Takes the first available serial number in fixed priority. Example: nexonSn 0 and njUserInfo
     * null with arenaUserInfo present returns globalUserNo. If nothing is present it returns 0.
     */
    internal fun getNexonSN(session: NXToySession): Long {
        if (session.nexonSn != 0L) {
            return session.nexonSn
        }

        if (session.njUserInfo != null) {
            return session.njUserInfo!!.memberSN
        }

        if (session.arenaUserInfo != null) {
            return session.arenaUserInfo!!.globalUserNo
        }

        return 0L
    }

    fun restartLogSender() {
        CoroutineScope(context = nxlogDispatcher).launch {
            // force=true sets the sticky flag first, so the restart happens even when it comes
            // before initialization, at the first check after isInitialized becomes true.
            restartLogSenderIfNeeded(true)
            ToyLog.dd("NXLog : restartLogSender()")
        }
    }

    /**
     * Unlike the other calls this is synchronous and not queued, so it can run before earlier
     * queued work has finished.
     */
    fun getCommonField(key: String?): String? {
        return if (isInitialized) {
            ToyLog.dd("NXLog getCommonField.")
            NXDAnalytics.getCommonField(key)
        }
        else {
            ToyLog.dd("NXLog : NXlog need to init. send fail.")
            null
        }
    }

    fun initialize(application: Application) {
        val config = NXPApplicationConfigManager.getInstance()
        applyPresetFilterType()

        val analyticsServiceId: String = config.analyticsServiceID
        val toyServiceID: String = config.serviceId
        // These are reset before the early return, so even a failed initialization leaves both
        // values at 0.
        userInfo.npsn = 0L
        userInfo.nexonSn = 0L

        // "NotUsed" in the analytics service id means analytics is turned off, and initialization
        // stops with isInitialized still false.
        if (isNull(analyticsServiceId) || isNull(toyServiceID) || analyticsServiceId == "NotUsed") {
            ToyLog.d(message = "NXLog : context or analyticsServiceId or toyServiceID is null, NXlog init fail.")
            return
        }

        val clientInfo = NXDGameClientInfo()
        clientInfo.serviceId = analyticsServiceId
        val pref = NXToyCommonPreferenceController.getInstance()
        // The mid falls back to an empty string when no preference store is available.
        clientInfo.mid = if (pref.preference != null) pref.uuid else ""

        val analyticsRegionHost: String = config.analyticsRegionHost
        if (analyticsRegionHost.length > 0 && analyticsRegionHost != "NotUsed") {
            clientInfo.regionDomain = analyticsRegionHost
        }

        val customConfigString: String = config.analyticsCustomConfig
        if (customConfigString.length > 0) {
            // A parse failure sets customConfig to null, which the offline-mode step below handles
            // by creating a fresh map.
            clientInfo.customConfig = convertDataToMap(customConfigString)
        }

        val offlineMode: Boolean? = config.analyticsOfflineMode
        if (offlineMode != null) {
            if (clientInfo.customConfig == null) {
                // offlineMode is inserted only when the config defines it, whether or not a custom
                // config exists.
                clientInfo.customConfig = LinkedHashMap()
            }
            (clientInfo.customConfig as MutableMap<String, Any?>)["offlineMode"] = offlineMode
        }

        clientInfo.appLocale = pref.locale
        clientInfo.toyVersion = "1.6.30.4"

        NXDAnalytics.initialize(application, clientInfo)

        // The observers are attached only after NXDAnalytics is initialized, so the events they
        // trigger find the analytics layer already started.
        Games.getInstance().addGameIdentifiersChangeObserver(gameIdentifiersObserver)
        NXToySessionManager.getInstance().addToySessionObserver(sessionObserver)
        NXToyRequestPostman.getInstance().addWafErrorObserver(wafErrorObserver)

        ToyLog.d(message = "NXLog : initialized with Toy service ID : $toyServiceID, analyticsServiceId : $analyticsServiceId, nxlog version : 4.6.0")

        // Cleared so the first session update after initialization sends command info. Because
        // there is no previous user, no clear is issued.
        lastToyUserId = null

        // Set last, so queued steps that test the flag see it false until setup is complete.
        isInitialized = true
    }

    internal fun getAuthEnvironment(): String? {
        // Any environment other than the three listed returns null.
        return when (NXPService.getAuthenticationEnvironment()) {
            NXPAuthenticationEnvironment.KRPC -> "KRPC"
            NXPAuthenticationEnvironment.JPPC -> "JPPC"
            NXPAuthenticationEnvironment.ARENA -> "ARENA"
            else -> null
        }
    }

    /**
     * Returns false when not initialized, or when the requested restart fails. Otherwise it
     * returns true, whether or not a restart was requested.
     */
    internal fun restartLogSenderIfNeeded(force: Boolean): Boolean {
        if (force) {
            needToRestartLogSender = true
        }

        if (!isInitialized) {
            ToyLog.dd("NXLog : NXlog need to init. cannot restart LogSender.")
            return false
        }

        if (needToRestartLogSender) {
            // getAndSet lets only the first caller attempt the restart. Later callers skip it and
            // return true.
            if (!restartedLogSender.getAndSet(true)) {
                if (!NXDAnalytics.restartLogSender(LOG_SENDER_PERIOD, LOG_SENDER_TIME_UNIT)) {
                    ToyLog.d(message = "NXLog : failed to restartLogSender.")
                    // Resetting the flag lets the next call attempt the restart again instead of
                    // treating it as done.
                    restartedLogSender.set(false)
                    return false
                } else {
                    ToyLog.dd("NXLog : restartLogSender succeeded.")
                }
            }
        }
        return true
    }
}
