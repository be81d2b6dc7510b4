package com.callalin.platform.ui.push

import android.content.Context

/**
 * Hands out notification ids and PendingIntent request codes that differ from the ones handed
 * out before, counting up in the preferences.
 */
object NUINotificationSharedPreferenceUtils {
    private const val PREF_NAME = "NUINotificationPref"
    private const val KEY_NOTIFICATION_ID = "notificationId"
    private const val KEY_REQUEST_CODE = "requestCode"

    fun getCurrentNotificationId(context: Context): Int = next(context, KEY_NOTIFICATION_ID)

    fun getCurrentRequestCode(context: Context): Int = next(context, KEY_REQUEST_CODE)

    @Synchronized
    private fun next(context: Context, key: String): Int {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Ids start at 1: the receivers treat 0 and below as "no notification".
        val value = prefs.getInt(key, 0) % Int.MAX_VALUE + 1
        prefs.edit().putInt(key, value).apply()
        return value
    }
}
