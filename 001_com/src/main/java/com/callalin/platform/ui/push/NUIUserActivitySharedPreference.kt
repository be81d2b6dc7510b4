/*
 * Persists activity-detection settings and a map of push records in one SharedPreferences instance
 * opened through NXPEncryptedSharedPreferences. The flag and string properties read with fixed
 * defaults and write through a single shared editor. Every write is committed before the call
 * returns. Detection conditions are stored as a JSON array string and push records as a JSON
 * object keyed by push id. The two savePushInfo entry points and removePushInfo read the whole
 * map, change one entry and write the whole map back.
 */
package com.callalin.platform.ui.push

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.reflect.TypeToken
import com.callalin.core.preference.NXPEncryptedSharedPreferences
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.push.model.NUIActivityDetectionCondition
import com.callalin.platform.ui.push.model.NUIPushInfo

import java.lang.reflect.Type

class NUIUserActivitySharedPreference(context: Context) {

    private var preferences: SharedPreferences
    /**
     * Created on the first write and reused by every writer; each put is followed by commit(),
     * which writes synchronously, so nothing stays pending between calls.
     */
    private val editor: SharedPreferences.Editor by lazy { preferences.edit() }

    init {
        preferences =
            NXPEncryptedSharedPreferences(context, ENCRYPTED_USER_ACTIVITY_INFO_PREF_KEY)
    }

    /**
     * The non-null default makes the !! hold whenever the key is absent.
     */
    var notificationType: String
        get() = preferences.getString(
            KEY_NOTIFICATION_TYPE,
            "ALWAYS_CHANGE_POINT"
        )!!
        set(value) {
            editor.putString(KEY_NOTIFICATION_TYPE, value).commit()
        }

    var previousActionInfo: String
        get() = preferences.getString(KEY_PREVION_ACTION_INFO, "UNKNOWN")!!
        set(value) {
            editor.putString(KEY_PREVION_ACTION_INFO, value).commit()
        }

    var requestActivityDetectionResult: Boolean
        get() = preferences.getBoolean(
            KEY_ACTIVITY_DETECTION_RESULT_KEY,
            false
        )
        set(value) {
            editor.putBoolean(
                KEY_ACTIVITY_DETECTION_RESULT_KEY,
                value
            ).commit()
        }

    var firstTimeAskingActivityDetection: Boolean
        get() = preferences.getBoolean(KEY_FIRST_TIME_ACTIVITY_DETECTION, false)
        set(value) {
            editor.putBoolean(KEY_FIRST_TIME_ACTIVITY_DETECTION, value).commit()
        }

    var grantedActivityDetection: Boolean
        get() = preferences.getBoolean(KEY_GRANTED_ACTIVITY_DETECTION, false)
        set(value) {
            editor.putBoolean(KEY_GRANTED_ACTIVITY_DETECTION, value).commit()
        }

    var enableActivityDetection: Boolean
        get() = preferences.getBoolean(KEY_ENABLE_ACTIVITY_DETECTION, false)
        set(value) {
            editor.putBoolean(KEY_ENABLE_ACTIVITY_DETECTION, value).commit()
        }

    /**
     * A missing key reads as "[]"; a parse exception is logged with the raw string and, like a
     * Gson result of null, ends as an empty list through the elvis.
     */
    fun getDetectionConditionList(): List<NUIActivityDetectionCondition> {
        return preferences.getString(KEY_ACTIVITY_DETECTION_CONDITION_LIST, "[]")?.let {
            try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // NUIActivityDetectionCondition objects instead of generic maps.
                val listOfObject: Type = object : TypeToken<List<NUIActivityDetectionCondition>>() {}.type
                NXPJsonUtil.serializeNullsGson.fromJson<List<NUIActivityDetectionCondition>>(it, listOfObject)
            } catch (e: Exception) {
                ToyLog.e(
                    DefaultCategory.COMMON,
                    "NXPJsonUtil.fromObject exception $e\n originalJsonString:$it"
                )
                null
            }
        } ?: emptyList()
    }

    fun saveDetectionConditionList(detectionConditionList: List<NUIActivityDetectionCondition>) {
        // A null from toJsonString is stored as "[]", so getDetectionConditionList still parses it
        // to an empty list.
        editor.putString(
            KEY_ACTIVITY_DETECTION_CONDITION_LIST,
            NXPJsonUtil.toJsonString(detectionConditionList) ?: "[]"
        ).commit()
    }

    fun getPushInfoList(): Map<String, NUIPushInfo> {
        // Builds the runtime type Map<String, NUIPushInfo> so the stored JSON object decodes into
        // typed values.
        val type = TypeToken.getParameterized(
            MutableMap::class.java,
            String::class.java,
            NUIPushInfo::class.java
        ).type
        val data = preferences.getString(KEY_PUSH_LOG_INFO, "{}") ?: "{}"
        val map: Map<String, NUIPushInfo>? = NXPJsonUtil.fromObject(data, type)
        // A null result from fromObject becomes an empty map, so callers never get null.
        return map ?: emptyMap()
    }

    fun removeAllPushInfo() {
        // Writes an empty object instead of removing the key, which getPushInfoList reads back as
        // an empty map.
        editor.putString(KEY_PUSH_LOG_INFO, "{}")
        editor.commit()
    }

    fun savePushInfo(pushId: String, pushInfo: NUIPushInfo) {
        val info = getPushInfoList()

        // Map plus pair replaces any record with the same id: {"a":x} plus ("a" to y) gives
        // {"a":y}.
        savePushInfo(info + (pushId to pushInfo))
    }

    fun removePushInfo(pushId: String) {
        val info = getPushInfoList()
        // Removing an id that is not present leaves the map unchanged, but it is still written
        // back.
        savePushInfo(info.minus(pushId))
    }

    /**
     * Overload taking the full map; a null from toJsonString is stored as "{}".
     */
    private fun savePushInfo(pushValues: Map<String, NUIPushInfo>) {
        val accounts = NXPJsonUtil.toJsonString(pushValues)
        editor.putString(
            KEY_PUSH_LOG_INFO,
            accounts
                ?: "{}"
        )
        editor.commit()
    }

    companion object {
        /**
         * The only public key, passed to NXPEncryptedSharedPreferences when the instance is
         * created.
         */
        const val ENCRYPTED_USER_ACTIVITY_INFO_PREF_KEY = "encryptedUserActivityInfoPref"
        private const val KEY_ACTIVITY_DETECTION_RESULT_KEY = "requestActivityDetectionResult"
        private const val KEY_NOTIFICATION_TYPE = "notificationType"
        private const val KEY_PREVION_ACTION_INFO = "previousActionInfo"
        private const val KEY_ACTIVITY_DETECTION_CONDITION_LIST = "detectionConditionList"
        private const val KEY_PUSH_LOG_INFO = "pushInfoList"
        private const val KEY_FIRST_TIME_ACTIVITY_DETECTION = "firstTimeAskingActivityDetection"
        private const val KEY_GRANTED_ACTIVITY_DETECTION = "grantedActivityDetection"
        private const val KEY_ENABLE_ACTIVITY_DETECTION = "enableActivityDetection"
    }
}
