/*
 * Persists notification data as JSON in a private preferences file named NotificationData, one
 * entry per notification id written as a decimal string. A second private file holds a single
 * receiver class name. Every write goes through commit, so it reaches storage before the method
 * returns. Reads parse the stored JSON back and turn parse failures into null values instead of
 * throwing.
 */
package com.callalin.platform.ui.localpush

import android.content.Context
import android.util.SparseArray
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.NXPJsonUtil

internal object GNPersistent {
    private const val NOTIFICATION_DATA_PREF_NAME = "NotificationData"
    private const val RECV_CLASS_NAME = "RECV_CLASS_NAME"

    /**
     * The Int id becomes its decimal text, matching the key that safe writes, so id 7 removes key
     * "7".
     */
    fun delete(context: Context, id: Int) {
        val prefs = context.getSharedPreferences(NOTIFICATION_DATA_PREF_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()

        val key = "$id"
        editor.remove(key)
        editor.commit()
    }

    /**
     * Clears only the notification file; the stored receiver class name is kept.
     */
    fun deleteAll(context: Context) {
        val prefs = context.getSharedPreferences(NOTIFICATION_DATA_PREF_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.clear()
        editor.commit()
    }

    /**
     * A missing key falls back to the text {} instead of null; any exception while parsing is
     * printed, and null is returned.
     */
    operator fun get(context: Context, Id: String) : NUINotificationData? {
        val prefs = context.getSharedPreferences(NOTIFICATION_DATA_PREF_NAME, Context.MODE_PRIVATE)
        var result: NUINotificationData? = null
        try {
            ToyLog.dd("get NUINotificationData. ID:$Id, alarmSettings: ${prefs.getString(Id, "{}")}")
            result = NXPJsonUtil.fromObject(prefs.getString(Id, "{}"), NUINotificationData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Each key is parsed with Integer.parseInt outside the try, so every key in the file must be
     * decimal integer text. An entry whose JSON fails to parse is still stored, as null, under its
     * id.
     */
    fun getAll(context: Context): SparseArray<NUINotificationData?> {
        val prefs = context.getSharedPreferences(NOTIFICATION_DATA_PREF_NAME, Context.MODE_PRIVATE)
        val notificationDatas = SparseArray<NUINotificationData?>()
        val map = prefs.all
        for (id in map.keys) {
            var result: NUINotificationData? = null
            try {
                result = NXPJsonUtil.fromObject(prefs.getString(id, "{}"), NUINotificationData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            notificationDatas.put(Integer.parseInt(id), result)
        }
        return notificationDatas
    }

    /**
     * Uses the same name for the file and the key, and returns the default when nothing has been
     * saved.
     */
    fun loadReceiveClassName(context: Context): String {
        val prefs = context.getSharedPreferences(RECV_CLASS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(RECV_CLASS_NAME, "")!!
    }

    /**
     * Storing data with an id already present overwrites the earlier entry, so each id holds at
     * most one notification.
     */
    fun safe(context: Context, data: NUINotificationData) {
        val prefs = context.getSharedPreferences(NOTIFICATION_DATA_PREF_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()

        val key = "${data.notificationID}"
        editor.putString(key, NXPJsonUtil.toJsonString(data))
        editor.commit()
    }

    fun saveReceiveClassName(context: Context, className: String?) {
        val prefs = context.getSharedPreferences(RECV_CLASS_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()

        editor.putString(RECV_CLASS_NAME, className)
        editor.commit()
    }
}
