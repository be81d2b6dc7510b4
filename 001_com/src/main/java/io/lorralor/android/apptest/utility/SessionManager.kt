/*
 * Tracks an app usage session across foreground and background transitions and reports its start
 * and end times to the network layer. Every field is kept through SharedPreferenceManager-backed
 * delegates, so each read and write goes to storage. init starts a fresh session, and onForeground
 * and onBackground decide whether the span since sessionStartTime is long enough to send. isSend
 * stops a span from being reported twice until the next onForeground clears it.
 */
package io.lorralor.android.apptest.utility

import io.lorralor.apptest.utility.SharedPreferenceManager
import io.lorralor.sharedmodule.manager.KmmIdentityManager
import io.lorralor.sharedmodule.manager.KmmRemoteAppTestDataManager
import io.lorralor.sharedmodule.manager.KmmRemoteAppTestNetwork
import io.lorralor.sharedmodule.utils.KmmCommonUtil
import java.util.Date
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object SessionManager {

    /**
     * Network calls launched by sendLog run on this scope, so they are not tied to the thread of
     * the lifecycle callback that triggered them.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Default)

    // Session state is persisted through SharedPreferenceManager so it survives process restarts.
    var sessionId: String by object : ReadWriteProperty<Any, String> {
        // Generated once when the delegate is created and passed as the fallback to every read, so
        // reads do not produce a new random id each time.
        private val default = KmmCommonUtil.generateRandomString(12)

        override fun getValue(thisRef: Any, property: KProperty<*>): String =
            SharedPreferenceManager.get("SESSION_ID", default) as String

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            SharedPreferenceManager.put("SESSION_ID", value)
        }
    }
        private set

    private var isSend: Boolean by object : ReadWriteProperty<Any, Boolean> {
        private val default = false

        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean =
            SharedPreferenceManager.get("IS_SESSION_SEND", default)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            SharedPreferenceManager.put("IS_SESSION_SEND", value)
        }
    }

    private var sessionStartTime: Long by object : ReadWriteProperty<Any, Long> {
        // Captured once when the object is initialised, not at each read.
        private val default = getTime()

        override fun getValue(thisRef: Any, property: KProperty<*>): Long =
            SharedPreferenceManager.get("SESSION_START_TIME", default)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
            SharedPreferenceManager.put("SESSION_START_TIME", value)
        }
    }

    private var sessionEndTime: Long by object : ReadWriteProperty<Any, Long> {
        private val default = getTime()

        override fun getValue(thisRef: Any, property: KProperty<*>): Long =
            SharedPreferenceManager.get("SESSION_END_TIME", default)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
            SharedPreferenceManager.put("SESSION_END_TIME", value)
        }
    }

    private var lastLoginCode: String by object : ReadWriteProperty<Any, String> {
        private val default = ""

        override fun getValue(thisRef: Any, property: KProperty<*>): String =
            SharedPreferenceManager.get("SESSION_LOGIN_CODE", default) as String

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            SharedPreferenceManager.put("SESSION_LOGIN_CODE", value)
        }
    }

    /**
     * Resets every persisted field, and lastLoginCode is what getSessionMap later compares
     * against.
     */
    fun init(loginCode: String) {
        sessionId = KmmCommonUtil.generateRandomString(12)
        isSend = false
        sessionStartTime = getTime()
        sessionEndTime = getTime()
        lastLoginCode = loginCode
    }

    fun onForeground() {
        // Skips all tracking unless the user is logged in or has auth.
        if (!KmmRemoteAppTestDataManager.isLoggedIn && !KmmIdentityManager.hasAuth()) return

        val time = getTime()
        // A span already sent starts over now. An unsent span longer than MINIMUM_SEND_ELAPSED_SEC
        // is sent first: start 1000 and end 1006 give 6 > 5 and are sent. End 1004 is not sent,
        // and its start is kept, so it merges with the next span.
        if (isSend) sessionStartTime = time
        else if ((sessionEndTime - sessionStartTime) > MINIMUM_SEND_ELAPSED_SEC) {
            sendLog(sessionId, sessionStartTime, sessionEndTime)
            sessionStartTime = time
        }
        // Must run before sessionEndTime is overwritten below, because it measures time spent in
        // background since the last end time. More than 600 seconds starts a new id.
        if (isSessionTimeExpired()) {
            sessionId = KmmCommonUtil.generateRandomString(12)
        }
        // Clearing isSend lets the new span be reported by onBackground or getSessionMap.
        isSend = false
        sessionEndTime = time
    }

    fun isSessionTimeExpired(): Boolean = getTime() - sessionEndTime > NEW_SESSION_SEC

    fun onBackground() {
        // Recorded even when not logged in, so the next onForeground measures background time from
        // here.
        sessionEndTime = getTime()
        if (!KmmRemoteAppTestDataManager.isLoggedIn && !KmmIdentityManager.hasAuth()) return

        if ((sessionEndTime - sessionStartTime) > MINIMUM_SEND_ELAPSED_SEC) {
            sendLog(sessionId, sessionStartTime, sessionEndTime)
        }
    }

    fun updateEndTime() {
        sessionEndTime = getTime()
    }

    /**
     * Returns null when loginCode differs from the one given to init, or when the current span has
     * already been sent.
     */
    fun getSessionMap(loginCode: String): Map<String, Any>? {
        if (loginCode != lastLoginCode) return null
        return convertSessionToMap(sessionId, sessionStartTime, sessionEndTime)
    }

    private fun convertSessionToMap(sessionId: String, startTime: Long, endTime: Long): Map<String, Any>? {
        // onBackground calls sendLog without checking isSend, so this check is what keeps a second
        // call from being launched for a sent span.
        if (isSend) return null
        return mapOf("log" to listOf(startTime, endTime), "isNew" to true, "sid" to sessionId)
    }

    private fun sendLog(sessionId: String, startTime: Long, endTime: Long) {
        val sessionMap = convertSessionToMap(sessionId, startTime, endTime)
        sessionMap?.let {
            scope.launch {
                KmmRemoteAppTestNetwork.callLog(mapOf("session" to sessionMap))
            }
        }
        // Set even when no map was built, and before the launched call finishes.
        isSend = true
    }

    /**
     * Seconds since the epoch, and all thresholds here are in seconds.
     */
    private fun getTime(): Long = Date().time / 1000

    private const val MINIMUM_SEND_ELAPSED_SEC: Long = 5

    private const val NEW_SESSION_SEC: Long = 60 * 10
}
