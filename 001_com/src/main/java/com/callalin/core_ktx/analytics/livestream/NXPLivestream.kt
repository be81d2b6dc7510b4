/*
 * Connects the app's session, process lifecycle and game identifiers to the NXPLivestreamAndroid
 * native layer, with the feature switched on or off by NXPLivestreamUsage. initialize stores the
 * usage flags, registers the observers and listeners, runs configSetup and connects. After that,
 * the observers connect or disconnect on resume and pause, re-attach the auth token when the
 * session changes, and push a user connection status while KPI reporting is on. Native events
 * arrive through the two listeners and are passed on the main thread to callbacks held in two
 * key-indexed maps. A named one-time WorkManager job is scheduled while KPI is on and cancelled on
 * logout, pause or KPI being switched off.
 */
package com.callalin.core_ktx.analytics.livestream

import android.content.Context
import android.os.Build
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.android.NXPProcessLifecycleCallbackManager
import com.callalin.core.android.NXPProcessLifecycleObserver
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXPToySessionObserver
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXPackageUtil
import com.callalin.core_ktx.analytics.livestream.model.NXPUserConnectionStatus
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.games.GameIdentifiers
import com.callalin.platform.games.GameIdentifiersObserver
import com.callalin.platform.games.Games
import com.callalin.platform.inface.livestream.NXPLivestreamAndroid
import com.callalin.platform.inface.livestream.NXPUserPreference
import com.callalin.platform.inface.livestream.listener.NXPEventListener
import com.callalin.platform.inface.livestream.listener.NXPSdkTargetListener
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.callalin.npaccount.auth.result.internal.model.NXPLivestreamUsage

@ExcludeFromDocs
object NXPLivestream {
    /**
     * Native results are compared against these two values: 1 means success or active, 0 means
     * failure or inactive.
     */
    private const val LS_FAIL = 0
    private const val LS_SUCCESS = 1

    private const val OS_TYPE_ANDROID = 1

    private const val LS_AUTH_TYPE_NP_TOKEN = "np_token"

    private const val UNIQUE_CONNECTION_KEEP_WORKER = "unique_long_term_connection_keep_worker"

    /**
     * Holds the user id of the last session seen, so a change of user can be detected and the
     * subscribe list cleared.
     */
    private var userId = ""
    /**
     * Changes only when AttachAuth returns success, so a rejected token stays different from the
     * session's token and is attached again on the next session callback.
     */
    private var npToken = ""

    /**
     * Holds one callback per caller-chosen key; registerEvent replaces or removes entries by key.
     */
    private val eventListenerMap = mutableMapOf<String, (String, String) -> Unit>()
    private val sdkTargetListenerMap = mutableMapOf<String, (String, String) -> Unit>()

    /**
     * Set only by initialize while IM is on; while it is null, starting or cancelling the worker
     * only logs and returns.
     */
    internal var applicationContext: Context? = null

    // livestreamUsage는 initialize 시 셋팅
    internal var livestreamUsage: NXPLivestreamUsage? = null

    internal val useIM: Boolean
        get() = (livestreamUsage?.useIM == LS_SUCCESS)

    /**
     * Both flags must equal 1. For example, useIM 1 with useKpi 0 gives false, and useKpi 1 with
     * useIM 0 also gives false.
     */
    internal val useKpi: Boolean
        get() = (livestreamUsage != null && useIM && livestreamUsage?.useKpi == LS_SUCCESS)

    /**
     * Setting true at once pushes a status with isKeep = 1, provided KPI is on and a valid session
     * exists. Setting false only stores the flag, and startLongTermConnectionKeepWorker resets it
     * to false on every start.
     */
    var isLongTermConnectionKeep: Boolean = false
        set(value) {
            field = value
            if (isLongTermConnectionKeep) updateUserConnectionStatus()
        }

    /**
     * An "sdk::error" event is handled by reconnecting and is not forwarded. Other events run on
     * the main thread over a copy of the callback values, so a callback that registers or removes
     * a key does not change the loop in progress.
     */
    internal val eventListener: NXPEventListener = NXPEventListener { eventName, body ->
        if (eventName == "sdk::error") {
            disconnect()
            connect()
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                for (callback in eventListenerMap.values.toMutableList()) {
                    callback(eventName, body)
                }
            }
        }
    }

    /**
     * Every SDK-target callback receives each event on the main thread, looping over a snapshot of
     * the map's values.
     */
    internal val sdkTargetListener: NXPSdkTargetListener = NXPSdkTargetListener { sdkName, body ->
        CoroutineScope(Dispatchers.Main).launch {
            for (callback in sdkTargetListenerMap.values.toMutableList()) {
                callback(sdkName, body)
            }
        }
    }

    internal val processLifecycleObserver: NXPProcessLifecycleObserver =
        object: NXPProcessLifecycleObserver() {
            override fun onPause() {
                ToyLog.dd("Livestream processLifecycleObserver : onPause")

                // Disconnects only when the native side reports active, and cancels the keep
                // worker first so no job stays pending while the process is paused.
                if (useIM && NXPLivestreamAndroid.IsActive() == LS_SUCCESS) {
                    cancelLongTermConnectionKeepWorker()

                    disconnect()
                }
            }

            override fun onResume() {
                ToyLog.dd("Livestream processLifecycleObserver : onResume")

                // Reconnects only when the native side reports inactive; the worker start that
                // follows still needs KPI on and a valid session.
                if (useIM && NXPLivestreamAndroid.IsActive() == LS_FAIL) {
                    connect()

                    startLongTermConnectionKeepWorker()
                }
            }
        }

    internal val sessionObserver: NXPToySessionObserver = object : NXPToySessionObserver {
        override fun onChange(session: NXToySession?) {
            // On logout the subscriptions and user id are cleared, the empty token is attached,
            // and the keep worker is cancelled.
            if (session == null) {
                NXPLivestreamAndroid.ClearSubscribeList()

                userId = ""
                authenticationToken("")

                cancelLongTermConnectionKeepWorker()
            } else {
                // A different user clears the previous user's subscriptions before the new id is
                // stored.
                if (userId != session.userId) {
                    NXPLivestreamAndroid.ClearSubscribeList()
                    userId = session.userId
                }
                if (npToken != session.nptoken) {
                    authenticationToken(session.nptoken)
                }

                // Runs on every non-null change, even when neither the user nor the token changed.
                updateUserConnectionStatus()
            }
        }

        // Unlike onChange, a token refresh here never clears subscriptions; it only re-attaches a
        // changed token and pushes the status.
        override fun onUpdate(session: NXToySession) {
            if (npToken != session.nptoken) {
                authenticationToken(session.nptoken)
            }

            updateUserConnectionStatus()
        }
    }

    internal val gameIdentifiers: GameIdentifiersObserver = LivestreamIdentifiersObserver()

    @JvmStatic
    fun onGameIdentifiersChanged(gameIdentifiers: GameIdentifiers) {
        updateUserConnectionStatus(gameIdentifiers)
    }

    /**
     * Attaches the token with the np_token auth type. On success, a non-empty token is stored and
     * (re)schedules the keep worker, while an empty token stores "". On failure npToken is left as
     * it was.
     */
    internal fun authenticationToken(nptoken: String) {
        if (useIM) {
            val result = NXPLivestreamAndroid.AttachAuth(LS_AUTH_TYPE_NP_TOKEN, nptoken)
            if (result == LS_SUCCESS) {
                npToken = if (nptoken.isNotEmpty()) {
                    startLongTermConnectionKeepWorker()
                    nptoken
                } else {
                    ""
                }
            }
        }
    }

    internal fun cancelLongTermConnectionKeepWorker() {
        // Clearing the flag here means a later status push reports isKeep = 0 until the flag is
        // set true again.
        applicationContext ?: return ToyLog.dd("The context is not initialized.")

        isLongTermConnectionKeep = false

        ToyLog.dd("Cancel long-term connection keep worker.")
        applicationContext?.let { WorkManager.getInstance(it).cancelUniqueWork(UNIQUE_CONNECTION_KEEP_WORKER) }
    }

    /**
     * The device uuid is sent without hyphens and in upper case, so "ab-cd" becomes "ABCD". The
     * environment string is "live" only for the Live server and "test" for any other.
     */
    internal fun configSetup(context: Context, countryCode: String, localeCode: String): Int {
        val result = NXPLivestreamAndroid.ConfigSetup(
            NXPApplicationConfigManager.getInstance().serviceId,
            NXToyCommonPreferenceController.getInstance().uuid.replace("-", "").uppercase(),
            "android",
            "mobile",
            NXPackageUtil.getApplicationId(context),
            if (NXPApplicationConfigManager.getInstance().serverEnvironment ==
                NXPApplicationConfigInterface.ServerEnvironment.Live
            ) "live" else "test",
        )
        // Country and locale are set even when ConfigSetup fails; initialize decides from the
        // returned result whether to connect.
        NXPLivestreamAndroid.SetCountry(countryCode)
        NXPLivestreamAndroid.SetLocale(localeCode)

        return result
    }

    private fun connect() {
        if (useIM) NXPLivestreamAndroid.Connect()
    }

    private fun disconnect() {
        if (useIM) NXPLivestreamAndroid.Disconnect()
    }

    /**
     * With ExistingWorkPolicy.REPLACE, each start replaces any pending job with this name, so the
     * delay counts again from the latest start.
     */
    private fun startLongTermConnectionKeepWorker() {
        applicationContext ?: return ToyLog.dd("The context is not initialized.")

        if (useKpi) {
            isLongTermConnectionKeep = false

            if (NXToySessionManager.getInstance().validSession != null) {
                // The first run is delayed by 24 hours on Live and by 1 hour in any other
                // environment.
                val intervalTime = when (NXPApplicationConfigManager.getInstance().serverEnvironment) {
                    NXPApplicationConfigInterface.ServerEnvironment.Live -> 24L
                    else -> 1L
                }

                ToyLog.dd("Start long-term connection keep worker.")
                val request = OneTimeWorkRequest.Builder(NXPLongTermConnectionKeepWorker::class.java)
                    .setInitialDelay(intervalTime, TimeUnit.HOURS)
                    .build()

                applicationContext?.let {
                    WorkManager.getInstance(it).enqueueUniqueWork(
                        UNIQUE_CONNECTION_KEEP_WORKER,
                        ExistingWorkPolicy.REPLACE,
                        Collections.singletonList(request)
                    )
                }
            }
        }
    }

    /**
     * Defaults to the current Games identifiers; onGameIdentifiersChanged passes the new ones in.
     * Does nothing unless KPI is on and a valid session exists.
     */
    private fun updateUserConnectionStatus(gameIdentifiers: GameIdentifiers = Games.getInstance()) {
        if (!useKpi) return

        NXToySessionManager.getInstance().validSession?.let { validSession ->
            val store = Market.valueOrDefault(NXPApplicationConfigManager.getInstance().storeType)

            // Null identifiers, member id and sign-up country are sent as empty strings, and
            // isKeep is sent as 1 or 0 from isLongTermConnectionKeep.
            val platformAdditionalProperties =
                NXPUserConnectionStatus(
                    gsPid = ToyLog.getInstanceId(),
                    isKeep = if (isLongTermConnectionKeep) 1 else 0,
                    gcid = gameIdentifiers.characterID ?: "",
                    gsid = gameIdentifiers.nxcmdServerID ?: "",
                    channelId = gameIdentifiers.channelID ?: "",
                    clientVersion = "Android ${Build.VERSION.RELEASE}",
                    memType = validSession.serverMemType,
                    platformUserId = validSession.memId ?: "",
                    country = NXPDevice.getCountry().countryCode,
                    language = NXPDevice.getLocale().localeCode,
                    toyServiceId = NXPApplicationConfigManager.getInstance().serviceId,
                    appId = NXToyCommonPreferenceController.getInstance().appId,
                    uuid = NXPDevice.getUuid(),
                    uuid2 = NXPDevice.getUuid2(),
                    adid = NXToyCommonPreferenceController.getInstance().advertisingId
                )

            // The log prints the token as asterisks; the real token goes only into the native call
            // below.
            ToyLog.dd("[UpdateUserConnectionStatus: ${platformAdditionalProperties.gsPid}]\n - UserID : ${validSession.userId}\n - Token : ****\n - AdditionalProperties: $platformAdditionalProperties")
            NXPLivestreamAndroid.UpdateUserConnectionStatus(
                NXPApplicationConfigManager.getInstance().serviceId,
                validSession.userId,
                validSession.nptoken,
                gameIdentifiers.worldID ?: "",
                OS_TYPE_ANDROID,
                store.id,
                validSession.signUpCountry ?: "",
                NXPJsonUtil.toJsonString(platformAdditionalProperties).orEmptyJsonString()
            )
        }
    }

    @Suppress("unused")
    fun initialize(
        applicationContext: Context,
        livestreamUsage: NXPLivestreamUsage,
        countryCode: String,
        localeCode: String,
        runnable: Runnable
    ) {
        // All setup runs on the IO dispatcher; the caller learns that it has finished only through
        // runnable.
        CoroutineScope(Dispatchers.IO).launch {
            // Read before the new usage is stored, so a switch from KPI on to KPI off can be
            // detected.
            val prevUsedKpi = useKpi

            this@NXPLivestream.livestreamUsage = livestreamUsage

            if (useIM) {
                this@NXPLivestream.applicationContext = applicationContext

                // KPI switching from on to off clears the status reported on the native side and
                // stops the keep worker.
                if (!useKpi && prevUsedKpi) {
                    NXPLivestreamAndroid.ClearUserConnectionStatus()
                    cancelLongTermConnectionKeepWorker()
                }

                NXPProcessLifecycleCallbackManager.getInstance()
                    .addProcessLifecycleObserver(processLifecycleObserver)
                NXToySessionManager.getInstance().addToySessionObserver(sessionObserver)
                Games.getInstance().addGameIdentifiersChangeObserver(gameIdentifiers)

                NXPUserPreference.initialize(applicationContext)

                NXPLivestreamAndroid.registerListener(eventListener)
                NXPLivestreamAndroid.registerSdkTargetListener(sdkTargetListener)

                // Connects only after a successful config setup. Attaching "" after connecting
                // resets npToken to empty, so the next session callback with a real token differs
                // from it and attaches that token.
                val result = configSetup(applicationContext, countryCode, localeCode)
                if (result != LS_SUCCESS) {
                    ToyLog.dd("Fail to livestream config setup.")
                } else {
                    connect()
                    authenticationToken("")
                }
            } else if (NXPLivestreamAndroid.IsActive() == LS_SUCCESS) {
                NXPLivestreamAndroid.Disconnect()
            }

            // Runs on the main thread whether setup succeeded, failed or was skipped.
            withContext(Dispatchers.Main) {
                runnable.run()
            }
        }
    }

    /**
     * Returns LS_FAIL without a native call when IM is off or the native side reports inactive;
     * otherwise it returns the native result.
     */
    fun notifyConnectGame(worldID: String, channelID: String): Int {
        if (useIM && NXPLivestreamAndroid.IsActive() != LS_FAIL) {
            val result = NXPLivestreamAndroid.NotifyConnectGame(
                NXPApplicationConfigManager.getInstance().serviceId,
                worldID,
                channelID
            )
            ToyLog.dd("NotifyConnectGame result : $result")

            return result
        } else {
            return LS_FAIL
        }
    }

    /**
     * A null listener removes the key, and a null listener for an absent key does nothing. A
     * non-null listener adds the entry or replaces the one already there.
     */
    fun registerEvent(key: String, listener: ((String, String) -> Unit)?) {
        if (eventListenerMap.containsKey(key)) {
            if (listener != null) {
                eventListenerMap[key] = listener
            } else {
                eventListenerMap.remove(key)
            }
        } else if (listener != null) {
            eventListenerMap[key] = listener
        }
    }

    /**
     * Follows the same add, replace and remove rules as registerEvent, but for the SDK-target map.
     */
    fun registerSdkTargetEvent(key: String, listener: ((String, String) -> Unit)?) {
        if (sdkTargetListenerMap.containsKey(key)) {
            if (listener != null) {
                sdkTargetListenerMap[key] = listener
            } else {
                sdkTargetListenerMap.remove(key)
            }
        } else if (listener != null) {
            sdkTargetListenerMap[key] = listener
        }
    }

    fun subscribe(body: String): Int {
        if (useIM && NXPLivestreamAndroid.IsActive() != LS_FAIL) {
            val result = NXPLivestreamAndroid.SubscribeStream(body)
            ToyLog.dd("SubscribeLivestream result : $result")

            return result
        } else {
            return LS_FAIL
        }
    }

    /**
     * Unlike subscribe and unsubscribe, this call checks only useIM and does not ask whether the
     * native side is active.
     */
    fun subscribeSdkTarget(streamName: String): Int {
        if (useIM) {
            val result = NXPLivestreamAndroid.SubscribeStreamSdkTarget(streamName)
            ToyLog.dd("SubscribeStreamSdkTarget result : $result")
            return result
        } else {
            return LS_FAIL
        }
    }

    fun unsubscribe(body: String): Int {
        if (useIM && NXPLivestreamAndroid.IsActive() != LS_FAIL) {
            val result = NXPLivestreamAndroid.UnsubscribeStream(body)
            ToyLog.dd("UnsubscribeLivestream result : $result")

            return result
        } else {
            return LS_FAIL
        }
    }

    /**
     * The id of each store is passed to UpdateUserConnectionStatus as the store value.
     */
    enum class Market(val id: Int) {
        GOOGLE(1),
        ONE(3),
        SAMSUNG(5);

        companion object {
            // Unknown or missing store names fall back to GOOGLE
            fun valueOrDefault(marketName: String?): Market {
                // The match ignores case, so "samsung" gives SAMSUNG (id 5), while null or
                // "amazon" gives GOOGLE (id 1).
                return entries.firstOrNull { it.name.equals(marketName, ignoreCase = true) } ?: GOOGLE
            }
        }
    }
}
