/*
 * Receives FCM data messages, turns them into NUINotificationMessage objects and decides whether
 * to show a system notification, defer it behind a one-hour alarm, or hand it to the engine or
 * native FcmInterface implementation chosen lazily from NXPEngine.isEngine. onMessageReceived is
 * the entry point: it copies the payload into a Bundle, sends messages with a sender key down the
 * platform path and everything else to notifyOtherNotification. The platform path either saves the
 * push for a delayed alarm or reaches the five-argument notifyNotification. That method reports
 * the receipt to NUIPush, then routes by foreground state to the engine implementation or to the
 * four-argument overload that builds and posts the notification. The implementations call back
 * into that same four-argument overload, and customPushIntent is shared process-wide through the
 * companion.
 */
package com.callalin.platform.ui.push

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.callalin.core.util.NXApplicationUtil
import com.callalin.core_ktx.core.android.NXPEngine
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.NXPDateUtil
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.push.interfaces.FcmInterface
import com.callalin.platform.ui.push.model.NUIActivityDetectionLogInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage
import com.callalin.platform.ui.push.model.NUINotificationStyleInfo
import com.callalin.platform.ui.push.model.NUIPushInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.callalin.npaccount.push.NPUserActivityReceiver
import org.json.JSONException
import java.util.Calendar
import java.util.Locale

class NUIBaseFcmMessagingServiceImpl : FcmInterface {
    companion object {
        var customPushIntent: Intent? = null

        // Last id handed out by nextPushId in this process.
        private var lastPushId: Int = -1
    }

    // Uses the current time as HHmmss, moved past the last id if that id is already taken.
    private fun nextPushId(): String = synchronized(Companion) {
        val current = NXPDateUtil.getCurrentTimeFormat("HHmmss")
        val id = maxOf(current.toInt(), lastPushId + 1)
        lastPushId = id
        // Returns the clock string itself when no bump was needed; a bumped id is zero-padded back
        // to six digits, e.g. two pushes at 00:00:09 give "000009" then "000010".
        if (id == current.toInt()) current else String.format(Locale.US, "%06d", id)
    }

    /**
     * Presence of this key in the data payload decides whether onMessageReceived parses the
     * message as a platform push or passes it to notifyOtherNotification.
     */
    private val KEY_SENDER = "senderNPSN"
    /**
     * Chosen once per service instance; both implementations get this service so they can call
     * back into the four-argument notifyNotification to show a system notification.
     */
    private val fcmInterface: FcmInterface by lazy {
        if (NXPEngine.isEngine) NUIFcmEngineImpl(this)
        else NUIFcmNativeImpl(this)
    }

    /**
     * Acts only when the app meta-data flag useTapjoyNoti is true, otherwise the message is
     * dropped. In the foreground the raw data goes to Unity as JSON and nothing is shown; in the
     * background a notification is built and shown as a remote push.
     */
    private fun notifyOtherNotification(context: Context, remoteMessageBundle: Bundle, messageData: Map<String, String>) {

        if (NXApplicationUtil.getAppMetaDataTypeBoolean(context, "useTapjoyNoti")) {
            val messageDataJson = NXPJsonUtil.toJsonString(messageData)
            if (NXApplicationUtil.isRunningForeground(context)) {
                NUIUnity.unitySendMessage(
                    "NPAccount",
                    "OnMessageReceived",
                    messageDataJson
                )
                return
            }
            // getString with a default of "" means a missing body reads as empty, and then the
            // "message" value is copied into "body" before the notification is parsed.
            var message: String? = remoteMessageBundle.getString("body", "")
            if (message.isNullOrEmpty() == true) {
                remoteMessageBundle.putString("body", remoteMessageBundle.getString("message", ""))
            }
            val notification = NUINotificationMessage.from(context, remoteMessageBundle)
            notifyNotification(context, notification, remoteMessageBundle, true)

        }
    }

    private fun saveRemotePush(
        context: Context,
        message: NUINotificationMessage,
        bundle: Bundle
    ): Boolean {
        // The id is the current time as HHmmss, for example 14:05:09 gives "140509" and request
        // code 140509. A push that would reuse an earlier id gets the next free number instead,
        // so each one has its own PendingIntent and savePushInfo key.
        val pushId: String = nextPushId()
        val delayCalendar: Calendar = Calendar.getInstance()
        val delayValue: Int = 1
        // The deferred push fires one hour after now, e.g. received at 14:05 the alarm is set for
        // 15:05.
        delayCalendar.add(Calendar.HOUR_OF_DAY, delayValue)

        val intent = Intent(context, NPUserActivityReceiver::class.java).apply {
            putExtra("pushId", pushId)
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            pushId.toInt(),
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            }else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )


        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        try {
            // On Android 12 and later without exact-alarm permission the indexed assignment calls
            // AlarmManager.set, an inexact alarm. Otherwise an exact alarm is used that may fire
            // during idle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                alarmManager[AlarmManager.RTC_WAKEUP, delayCalendar.timeInMillis] = pendingIntent
            }else
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, delayCalendar.timeInMillis, pendingIntent)
            val cv =
                NUIActivityDetectionLogInfo(
                    true,
                    NXPDateUtil.changeHour(null, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", 0),
                    null,
                    NUIUserActivitySharedPreference(context).previousActionInfo,
                    null,
                    false
                )
            // Copies the bundle into a string map for storage; a value that is missing or not a
            // String is stored as "".
            val jsonValues = buildMap<String, String> {
                bundle.keySet().forEach { key->
                    put(key, bundle.getString(key) ?: "")
                }
            }


            ToyLog.d(
                Push.ACTIVITY_DETECTION_PUSH,
                "[$pushId] Saved push info : $cv"
            )
            // The saved entry is keyed by pushId, the same extra the alarm's broadcast carries, so
            // the receiver can look it up.
            NUIUserActivitySharedPreference(context).savePushInfo(
                pushId,
                NUIPushInfo(message, jsonValues, cv)
            )
            return true
        } catch (e: Exception) {
            ToyLog.e(
                Push.ACTIVITY_DETECTION_PUSH,
                "Catch exception when registering an alarm. exception message is ${e.message}"
            )
            // Any exception while scheduling, logging or saving returns false, and
            // onMessageReceived then shows the push immediately.
            return false
        }
    }

    /**
     * Passes straight to the chosen implementation; with NUIFcmNativeImpl this call does nothing.
     */
    fun notify(
        context: Context,
        msg: NUINotificationMessage,
        extra: Bundle
    ) {
        ToyLog.d(Push.PUSH, "Call Engine notifyNotification")
        fcmInterface.notifyNotification(
            context,
            msg,
            extra
        )
    }



    fun notifyNotification(
        context: Context,
        message: NUINotificationMessage,
        bundle: Bundle,
        activityDetectionInfo: NUIActivityDetectionLogInfo,
        isRemotePush: Boolean
    ) {
        // Receipt is reported to NUIPush before any display decision, so it happens even when
        // nothing is shown.
        NUIPush.getInstance().onPushReceive(context, message, activityDetectionInfo)
        if (NXApplicationUtil.isRunningForeground(context)) {
            ToyLog.d(Push.PUSH, "Received message on foreground.")
            if (NXPEngine.isEngine) {
                ToyLog.d(Push.PUSH, "Engine received notification. message is $bundle")
                // The engine implementation forwards to the game and also shows a system
                // notification for forced or foreground-flagged messages.
                fcmInterface.notifyNotification(context, message, bundle)
            }
            else {
                ToyLog.d(Push.PUSH, "Native App received notification.")
                // A native app in the foreground shows the notification only when isForeground is
                // "1" or isForce is set.
                if ("1" == message.isForeground || message.isForce) notifyNotification(context, message, bundle, isRemotePush)
            }
        } else {
            ToyLog.d(
                Push.PUSH,
                "Received notification on Background. messageData length : ${bundle.keySet().size}, messageData : $bundle"
            )
            // In the background every platform push is shown.
            notifyNotification(context, message, bundle, isRemotePush)
        }
    }

    @Throws(JSONException::class)
    override fun onLocalPush(
        context: Context,
        bundle: Bundle,
        message: NUINotificationMessage
    ) {
        fcmInterface.onLocalPush(context, bundle, message)
    }

    fun onNewToken(context: Context, token: String) {
        ToyLog.dd("Notification.onNewToken, token:$token")
        // The token is stored locally before registration is sent.
        NUIFcmUtil().storeRegistrationToken(context, token)
        NUIPush.getInstance().registerPush(context, token, null)
    }

    @JvmOverloads
    fun onMessageReceived(
        context: Context,
        remoteMessage: RemoteMessage,
        customIntent: Intent? = null
    ) {
        ToyLog.dd("onMessageReceived: $remoteMessage")

        // The extras class loader is set only for an explicit-component intent, so its extras can
        // be unmarshalled with the app's classes.
        if (customIntent != null && customIntent.component != null) {
            customIntent.setExtrasClassLoader(context.classLoader)
        }

        // Overwritten on every received message, including with null when no intent is passed.
        customPushIntent = customIntent

        val messageData = Bundle()
        val msgData: Map<String, String> = remoteMessage.data
        msgData.forEach {
            messageData.putString(it.key, it.value)
        }
        // The FCM message id is added under google.message_id, overriding any data key of that
        // name.
        val from = remoteMessage.messageId
        if (from != null && from.isNotEmpty()) {
            messageData.putString("google.message_id", from)
        }

        if (!messageData.isEmpty && messageData.containsKey(KEY_SENDER)) {
            val message: NUINotificationMessage = NUINotificationMessage.from(context, messageData)
            val json: String? = NXPJsonUtil.toJsonString(msgData)
            // The raw data JSON is kept for NUIFcmEngineImpl, which re-parses it before sending it
            // to the engines; "{}" is used if serialization yields null.
            message.originalJson = json ?: "{}"
            // Deferral needs both useActivity "1" and a positive isPushDelay. If saveRemotePush
            // fails, control falls through and the push is shown now.
            if (message.useActivity == "1" && NUIUserActivityDetection().isPushDelay(context)) {
                if (saveRemotePush(context, message, messageData)) {
                    return
                }
            }
            notifyNotification(
                context,
                message,
                messageData,
                NUIActivityDetectionLogInfo(),
                true
            )
        } else {
            ToyLog.d(Push.PUSH, "Message bundle is empty")
            notifyOtherNotification(context, messageData, msgData)
        }
    }


    fun notifyNotification(
        context: Context,
        message: NUINotificationMessage,
        bundle: Bundle,
        isRemotePush: Boolean
    ) {
        // Building and posting run on an IO coroutine, so this returns before the notification is
        // posted and the caller cannot observe failures.
        CoroutineScope(Dispatchers.IO).launch {
            val notificationBuilder = NUINotificationBuilder(context)

            // Banner-style messages get their own group, e.g. group "event" becomes
            // "event.banner", so they are not bundled with ordinary notifications.
            if (message.styleInfo?.styleType == NUINotificationStyleInfo.StyleType.Banner)
                notificationBuilder.setGroup(message.group + ".banner")
            else
                notificationBuilder.setGroup(message.group)


            val notificationId: Int =
                NUINotificationSharedPreferenceUtils.getCurrentNotificationId(context)

            val notification = notificationBuilder.build(
                context,
                message,
                isRemotePush,
                notificationId
            )

            NUINotificationManager.notify(context, notification, notificationId)
        }
    }


    override fun notifyNotification(
        context: Context,
        message: NUINotificationMessage,
        extra: Bundle
    ) {
        fcmInterface.notifyNotification(context, message, extra)
    }
}
