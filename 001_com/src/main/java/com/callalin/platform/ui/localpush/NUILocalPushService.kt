/*
 * Schedules and cancels local notification alarms. Callers send an Intent, and its command extra
 * picks a branch of onHandleIntent. The dispatch branches parse JSON into NUINotificationData and
 * can pass each item through decode. They then call the companion dispatch, which works out the
 * fire time, saves the record in GNPersistent and registers an AlarmManager broadcast. The cancel
 * branches rebuild the same broadcast Intent for each ID so the system can match and remove the
 * alarm, and they clear the stored time. The broadcast goes to NPNotificationReceiver when the app
 * manifest declares it, and to NPNotification otherwise.
 */
package com.callalin.platform.ui.localpush

import android.app.AlarmManager
import android.app.IntentService
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.SparseArray

import com.google.gson.reflect.TypeToken
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.NXPJsonUtil

import java.util.Calendar

import kr.co.callalin.mdev.android.push.local.NPNotification
import kr.co.callalin.npaccount.push.NPNotificationReceiver

/**
 * Runs on the single worker thread of IntentService, so commands are handled one at a time in the
 * order they arrive.
 */
class NUILocalPushService : IntentService("ToyLocalPushService") {
    companion object {
        /**
         * Command codes sent under KEY_COMMAND. onHandleIntent ignores any other value, including
         * the -1 it reads when the extra is absent.
         */
        const val KEY_COMMAND = "command"
        const val DISPATCH_COMMAND = 0
        const val DISPATCH_LIST_COMMAND = 1
        const val CANCEL_COMMAND = 2
        const val CANCEL_LIST_COMMAND = 3
        const val CANCEL_ALL_COMMAND = 4

        const val KEY_NOTIFICATION_DATA = "notification_data"
        const val KEY_NOTIFICIATON_DATA_LIST = "notification_data_list"
        const val KEY_NOTIFICATION_ID = "notification_id"
        const val KEY_NOTIFICATION_IDS = "notification_ids"
        const val KEY_NOTIFICATION_BASE64_ENCODED = "notification_base64_encoded"

        /**
         * Reads the receivers in the app manifest through PackageManager and matches them by fully
         * qualified class name. A missing package prints the stack trace and returns false, and a
         * null receivers array counts as none declared.
         */
        private fun isReceiverDeclared(context: Context, clazz: String): Boolean {
            return try {
                val pm = context.packageManager
                val info = pm.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_RECEIVERS
                )
                val receivers = info.receivers ?: emptyArray()
                receivers.any { receiver ->
                    receiver.name == clazz
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                false
            }
        }

        /**
         * Both dispatch and internalCancel call this, so scheduling and cancelling pick the same
         * class while the manifest stays the same. Cancelling only matches the alarm if both use
         * the same class.
         */
        private fun getLocalPushReceiver(context: Context): Class<*> {
            val npAccountPushNotification = "kr.co.callalin.npaccount.push.NPNotificationReceiver"

            return if (isReceiverDeclared(context, npAccountPushNotification)) {
                NPNotificationReceiver::class.java
            } else {
                NPNotification::class.java
            }
        }

        fun clearLocalNotifications(context: Context) {
            GNPersistent.deleteAll(context)
        }

        fun getLocalNotifications(context: Context): SparseArray<NUINotificationData?> {
            return GNPersistent.getAll(context)
        }

        /**
         * Works out the fire time from pushType, saves the record, then registers the alarm. Type
         * 0 is an absolute date, type 1 is an offset from now and type 2 fires five seconds from
         * now. Any other value leaves the calendar at the current moment, so the alarm is due at
         * once.
         */
        fun dispatch(context: Context, data: NUINotificationData) {
            val calendar = Calendar.getInstance()

            var normalizedData = data

            when (data.pushType) {
                0 -> {
                    // time must be non-null for types 0 and 1, or the !! throws. Milliseconds keep
                    // the value they had when the calendar was created.
                    calendar[Calendar.YEAR] = data.time!!.year
                    // Calendar months start at zero, so a stored month of 12 becomes 11, which is
                    // December.
                    calendar[Calendar.MONTH] = data.time!!.month - 1
                    calendar[Calendar.DAY_OF_MONTH] = data.time!!.day
                    calendar[Calendar.HOUR_OF_DAY] = data.time!!.hour
                    calendar[Calendar.MINUTE] = data.time!!.minute
                    calendar[Calendar.SECOND] = data.time!!.sec
                }

                1 -> {
                    // Offsets are added one field at a time and Calendar carries any overflow. For
                    // example, at 10:00:50 an offset of hour 1 and sec 20 gives 11:01:10.
                    calendar.add(Calendar.YEAR, data.time!!.year)
                    calendar.add(Calendar.MONTH, data.time!!.month)
                    calendar.add(Calendar.DAY_OF_MONTH, data.time!!.day)
                    calendar.add(Calendar.HOUR_OF_DAY, data.time!!.hour)
                    calendar.add(Calendar.MINUTE, data.time!!.minute)
                    calendar.add(Calendar.SECOND, data.time!!.sec)

                    // Saves the computed moment as an absolute type 0 record and adds one back to
                    // the month. The stored time is then the real fire time rather than the
                    // relative offset.
                    normalizedData = NUINotificationData(
                        data.notificationID,
                        data.title,
                        data.message,
                        data.meta,
                        time = NUINotificationData.NXPLocalNotificationTime(
                            calendar[Calendar.YEAR],
                            calendar[Calendar.MONTH] + 1,
                            calendar[Calendar.DAY_OF_MONTH],
                            calendar[Calendar.HOUR_OF_DAY],
                            calendar[Calendar.MINUTE],
                            calendar[Calendar.SECOND],
                        ),
                        confirmedNotification = data.confirmedNotification,
                        pushType = 0
                    )
                }

                2 -> {
                    calendar.add(Calendar.SECOND, 5)
                }

                else -> {
                }
            }

            ToyLog.d(Push.LOCAL_PUSH, "dispatch alarm regist calendar = $calendar")


            // The record is saved before the alarm is set, so it stays stored even if scheduling
            // throws below.
            GNPersistent.safe(context, normalizedData)

            val receiver = getLocalPushReceiver(context)
            val intent = Intent(context, receiver)
            // The action is the notification ID. PendingIntent matching compares the action and
            // the component but not the extras. With request code 0, each ID therefore gets its
            // own PendingIntent, and FLAG_UPDATE_CURRENT replaces only the one with the same ID.
            intent.action = normalizedData.notificationID.toString()
            intent.putExtra("id", normalizedData.notificationID)
            val session = NXToySessionManager.getInstance().validSession
            // npsn is null when there is no valid session. It travels to the receiver as an extra.
            var npsn = session?.userId
            intent.putExtra("npsn", npsn)
            // API 31 and later require an explicit mutability flag on a PendingIntent.
            val flags: Int =
                if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            val pIntent = PendingIntent.getBroadcast(context, 0, intent, flags)

            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Without the exact-alarm permission the inexact set is used, so the system
                    // may deliver the alarm later.
                    if (am.canScheduleExactAlarms()) {
                        am.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis,
                            pIntent
                        )
                    } else {
                        am.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pIntent)
                    }
                } else {
                    am.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        calendar.timeInMillis,
                        pIntent
                    )
                }
            } catch (e: Exception) {
                // Failures are only logged. The caller gets no signal, and the saved record stays
                // in place.
                ToyLog.d(Push.LOCAL_PUSH, "AlarmManager.set() failed. error message : " + e.message)
            }
        }
    }

    /**
     * Rebuilds an Intent with the same component and action that dispatch used, so
     * AlarmManager.cancel matches the scheduled alarm; the id extra plays no part in matching. The
     * stored record is kept with its time set to null rather than deleted.
     */
    private fun internalCancel(context: Context, notificationId: Int) {
        val persistent = GNPersistent
        // Records are looked up with the ID as a string key. An unknown ID skips the update but
        // still cancels the alarm.
        val oldData = persistent[context, notificationId.toString() + ""]

        oldData?.let {
            it.time = null
            persistent.safe(context, it)
        }

        val receiver = getLocalPushReceiver(context)

        val intent = Intent(context, receiver)
        intent.action = notificationId.toString()
        intent.putExtra("id", notificationId)

        val flags = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags)

        val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager

        try {
            alarmManager.cancel(pendingIntent)
            // Also cancels the PendingIntent itself, so a later request with the same action
            // builds a fresh one.
            pendingIntent.cancel()
        } catch (e: Exception) {
            ToyLog.d(
                Push.LOCAL_PUSH,
                "AlarmManager.cancel() or PendingIntent.cancel() error message : " + e.message
            )
        }
    }

    fun cancel(context: Context, notificationId: Int) {
        internalCancel(context, notificationId)
    }

    /**
     * Goes through every stored key, whether or not it still has a time, and cancels each one. The
     * records stay stored with a null time.
     */
    fun cancelAll(context: Context) {
        val notifications = getLocalNotifications(context)
        for (i in 0 until notifications.size()) {
            val key = notifications.keyAt(i)
            ToyLog.dd("KeyAt $key")
            internalCancel(context, key)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        when (intent?.getIntExtra(KEY_COMMAND, -1)) {
            CANCEL_ALL_COMMAND -> {
                cancelAll(applicationContext)
            }

            CANCEL_LIST_COMMAND -> {
                // A missing ID array cancels nothing.
                intent.getIntArrayExtra(KEY_NOTIFICATION_IDS)?.forEach {
                    cancel(applicationContext, it)
                }
            }

            CANCEL_COMMAND -> {
                // A missing ID extra is read as -1 and passed on unchanged.
                cancel(applicationContext, intent.getIntExtra(KEY_NOTIFICATION_ID, -1))
            }

            DISPATCH_LIST_COMMAND -> {
                val data: List<NUINotificationData>?
                try {
                    // Builds the runtime type List<NUINotificationData> so the parser can produce
                    // typed elements despite type erasure.
                    val dataType = TypeToken.getParameterized(
                        MutableList::class.java,
                        NUINotificationData::class.java
                    ).type
                    data =
                        NXPJsonUtil.fromObject(intent.getStringExtra(KEY_NOTIFICIATON_DATA_LIST), dataType)
                } catch (e: Exception) {
                    ToyLog.d(
                        Push.LOCAL_PUSH,
                        "Failed to parse local push notification data list : " + e
                    )
                    e.printStackTrace()
                    // On a parse error nothing from the list is scheduled.
                    return
                }

                // The flag applies to every element of the list.
                val isBase64Encoded = intent.getBooleanExtra(KEY_NOTIFICATION_BASE64_ENCODED, false)

                data?.forEach {
                    dispatch(
                        applicationContext,
                        if (isBase64Encoded) {
                            NUINotificationData.decode(it)
                        } else {
                            it
                        }
                    )
                }
            }

            DISPATCH_COMMAND -> {
                val data: NUINotificationData?
                try {
                    data =
                        NXPJsonUtil.fromObject<NUINotificationData>(
                            intent.getStringExtra(KEY_NOTIFICATION_DATA),
                            NUINotificationData::class.java
                        )
                } catch (e: Exception) {
                    ToyLog.d(Push.LOCAL_PUSH, "Failed to parse local push notification data : " + e)
                    e.printStackTrace()
                    return
                }

                // A null parse result schedules nothing.
                if (data != null) {
                    val newData =
                        if (intent.getBooleanExtra(KEY_NOTIFICATION_BASE64_ENCODED, false)) {
                            NUINotificationData.decode(data)
                        } else {
                            data
                        }

                    dispatch(applicationContext, newData)
                }
            }
        }
    }

}
