/*
 * Stores app settings in Android SharedPreferences, one preferences file per "type" string, with a
 * key/value map inside each file. The process shares a single instance, built from the first
 * Context it receives, and every accessor opens the named file on each call. Generic typed getters
 * and setters cover most values. On top of them are helpers for login type, walkthrough and guide
 * flags, and a per-gig log of application times kept as JSON. List values use two formats that
 * don't mix: putStringArray/getStringArray use a string set, and
 * addStringArrayValue/getStringArrayValues use one comma-joined string.
 */
package io.lorralor.sdk.common.manager

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.HashSet

/*
 * Stores app information in separate shared preference files, one per type.
 * |Preference Type| [user, gigs_seen, cache_survey_answer, ...]
 * |Key Value|
 * |----  1   ----|
 * |----  2   ----|
 * |----  3   ----|
 * |----  .   ----|
 * |----  .   ----|
 */

class PreferenceManager private constructor(private val context: Context) {
    
    /**
     * Holds two kinds of constants: preference file names, called types, and keys inside those
     * files.
     */
    companion object {
        
        /**
         * Besides serving as a key, this name is also cleared as a whole preference file by
         * reset().
         */
        const val HAPTIC_FEEDBACK = "haptic_feedback"
        
        const val SEEN_GIG_KEY = "seen_gig"
        
        const val CACHE_GIG_ID_KEY = "cache_gig_id"
    
        // Preference Type
        private const val USER_TYPE = "user"
        
        /**
         * Stored in the "user" file and read by getLastLoginType.
         */
        private const val LAST_LOGIN_KEY = "last_login_type"
        
        private const val SEEN_WALK_THROUGH = "seen_walkthrough"
        
        const val CACHE_SURVEY_ANSWER_TYPE = "cache_survey_answer"
        
        const val GIGS_SEEN_TYPE = "gigs_seen"
        
        /**
         * Name of the file that holds the application-time lists, with one key per gig from
         * getApplicationTimeKey.
         */
        private const val GIG_APPLICATION_TIME_TYPE = "gig_application_time_type"
        
        private const val RANK_ODERR_GUIDE_KEY = "user_watched_rank_order_guide"
        
        
        /**
         * Holds the Context passed on the first getInstance call for the life of the process.
         */
        private var instance: PreferenceManager? = null
        // Singleton Acess Pattern Must have context as param
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PreferenceManager {
            // The method is @Synchronized on the companion, so concurrent first calls build just
            // one instance. The context of any later call is ignored.
            if (instance == null) {
                instance = PreferenceManager(context)
            }
            return instance!!
        }
    }
    
    
    private fun getApplicationTimeKey(gigId : String): String {
       // For example, gig "42" gives the key "42_applicationTime".
       return String.format("%s_applicationTime", gigId)
    }
    
    private fun setApplicationTime(timeList: ArrayList<Long>, gigId : String) {
        // Saves the whole list as one JSON array string, such as "[1700000000000,1700000100000]".
        val json = Gson().toJson(timeList)
        context.getSharedPreferences(GIG_APPLICATION_TIME_TYPE, Context.MODE_PRIVATE)
            .edit()
            .putString(getApplicationTimeKey(gigId), json)
            .apply()
    }
    
    private fun getApplicationTimeValue(gigId : String): ArrayList<Long>? {
        val gson = Gson()
        val stringData = context.getSharedPreferences(GIG_APPLICATION_TIME_TYPE, Context.MODE_PRIVATE)
            .getString(getApplicationTimeKey(gigId), "")
        // A missing key is read as "" here, and unparsable JSON gives null.
        // setApplicationTimeIfPossible treats both cases as an empty list.
        stringData?.let{ timesString ->
            val type = object : TypeToken<ArrayList<Long>>() {}.type
            return try {
                gson.fromJson<ArrayList<Long>>(timesString, type)
            } catch (e: Exception) { null }
        }
        return null
    }
    
    fun resetApplicationTime(gigId : String) {
        context.getSharedPreferences(GIG_APPLICATION_TIME_TYPE, Context.MODE_PRIVATE)
            .edit()
            .remove(getApplicationTimeKey(gigId))
            .apply()
    }
    
    /**
     * Records a time for this gig and says whether the attempt is allowed. With fewer than five
     * stored times, the time is appended and the call always returns true. From five on, the list
     * stays at five: the oldest entry (index 0, as times are appended) is dropped, the current time
     * is appended, and the result is true only if more than 30 minutes (30 * 60 * 1000 =
     * 1,800,000 ms) have passed since the dropped entry.
     */
    fun setApplicationTimeIfPossible(gigId: String): Boolean {
        val times = getApplicationTimeValue(gigId) ?: arrayListOf()
        if (times.size > 4) {
            val firstTime = times[0]
            times.removeAt(0)
            times.add(Date().time);
            setApplicationTime(times, gigId)
            // For example, if the dropped entry was stored at 0 ms and now is 1,000,000 ms, the
            // call returns false. The new time has still been saved, so the next call compares
            // against the following entry.
            return Date().time > firstTime + 30 * 60 * 1000 /* 30 minutes */
        } else {
            times.add(Date().time);
            setApplicationTime(times, gigId)
            return true
        }
    }

    /**
     * Appends value to a comma-joined list under key. If "a,b" is stored, adding "c" writes
     * "a,b,c". Adding "b" changes nothing, and an empty or missing entry is replaced by value
     * alone.
     */
    fun addStringArrayValue(type: String?, key: String?, value: String) {
        val editor = context.getSharedPreferences(type, Context.MODE_PRIVATE).edit()
        val savedArray: ArrayList<String>? = getStringArrayValues(type, key)
        Log.e("Pre" , "savedReuslt : ${savedArray}")
        if (savedArray == null || savedArray.isEmpty()) {
            editor.putString(key, value)
        } else if (!savedArray.contains(value)){
                var result = StringBuilder()
                savedArray.forEach {
                    result.append("${it},")
                }
                result.append("${value}")
                editor.putString(key,result.toString())
        }
        // commit writes synchronously, so the new list is on disk before this method returns.
        editor.commit()
    }
    
    fun getBoolean(type: String?, key: String?, defVal: Boolean): Boolean {
        return context.getSharedPreferences(type, Context.MODE_PRIVATE).getBoolean(key, defVal)
    }
    
    fun getFloat(type: String?, key: String?, defVal: Float): Float {
        return context.getSharedPreferences(type, Context.MODE_PRIVATE).getFloat(key, defVal)
    }
    
    fun getInt(type: String?, key: String?, defVal: Int): Int {
        return context.getSharedPreferences(type, Context.MODE_PRIVATE).getInt(key, defVal)
    }
    
    fun getLastLoginType(): String? {
        return getString("user", LAST_LOGIN_KEY, null)
    }
    
    fun getLong(type: String?, key: String?, defVal: Long): Long {
        return context.getSharedPreferences(type, Context.MODE_PRIVATE).getLong(key, defVal)
    }
    
    fun getString(type: String?, key: String?, defVal: String?): String? {
        return context.getSharedPreferences(type, Context.MODE_PRIVATE).getString(key, defVal)
    }
    
    /**
     * Reads the set written by putStringArray and returns null when there is none. Element order
     * follows the set's iteration, not the order originally passed in.
     */
    fun getStringArray(type: String?, key: String?): Array<String?>? {
        val set = context.getSharedPreferences(type, Context.MODE_PRIVATE).getStringSet(key, null)
            ?: return null
        val stringArrays = ArrayList<String?>(set)
        val stringArray = arrayOfNulls<String>(stringArrays.size)
        for (i in stringArray.indices) {
            stringArray[i] = stringArrays[i]
        }
        return stringArray
    }
    
    fun getStringArrayValues(type: String?, key: String?): ArrayList<String>? {
        val savedValueString: String = this.context.getSharedPreferences(type, Context.MODE_PRIVATE).getString(key,"") ?: ""
        // A blank or missing entry gives null rather than an empty list. For example, "a,b" gives
        // ["a", "b"].
        return if (savedValueString.isBlank()) null else ArrayList(savedValueString.split(","))
    }
    
    fun hasKey(type: String?, key: String?): Boolean {
        return context.getSharedPreferences(type, Context.MODE_PRIVATE).contains(key)
    }
    
    
    /**
     * Reads the "user" file and is false until setRankOrderGuideShown(true) is called.
     */
    val isRankOrderGuideShown: Boolean
        get() = getBoolean(USER_TYPE, RANK_ODERR_GUIDE_KEY, false)
    
    fun putBoolean(type: String?, key: String?, value: Boolean?) {
        val editor = context.getSharedPreferences(type, Context.MODE_PRIVATE).edit()
        // A null value throws NullPointerException here, and nothing is written.
        editor.putBoolean(key, value!!)
        editor.apply()
    }
    
    fun putFloat(type: String?, key: String?, value: Float) {
        val editor = context.getSharedPreferences(type, Context.MODE_PRIVATE).edit()
        editor.putFloat(key, value)
        editor.apply()
    }
    
    fun putInt(type: String?, key: String?, value: Int) {
        val editor = context.getSharedPreferences(type, Context.MODE_PRIVATE).edit()
        editor.putInt(key, value)
        editor.apply()
    }
    
    fun putLong(type: String?, key: String?, value: Long) {
        val editor = context.getSharedPreferences(type, Context.MODE_PRIVATE).edit()
        editor.putLong(key, value)
        editor.apply()
    }
    
    fun putString(type: String?, key: String?, value: String?) {
        val editor = context.getSharedPreferences(type, Context.MODE_PRIVATE).edit()
        editor.putString(key, value)
        editor.apply()
    }
    
    fun putStringArray(type: String?, key: String?, value: Array<String>) {
        val editor = context.getSharedPreferences(type, Context.MODE_PRIVATE).edit()
        // Wrapping the values in a HashSet drops duplicates and loses their order.
        val set = HashSet(Arrays.asList(*value))
        editor.putStringSet(key, set)
        editor.apply()
    }
    
    fun remove(type: String?, key: String?) {
        val editor = context.getSharedPreferences(type, Context.MODE_PRIVATE).edit()
        editor.remove(key)
        editor.apply()
    }
    
    fun removeAll(type: String?) {
        val editor = context.getSharedPreferences(type, Context.MODE_PRIVATE).edit()
        editor.clear()
        editor.apply()
    }
    
    /**
     * Clears four preference files completely. The application-time file is separate and is left
     * in place.
     */
    fun reset() {
        reset("user")
        reset("gigs_seen")
        reset("cache_survey_answer")
        reset(HAPTIC_FEEDBACK)
    }
    
    private fun reset(key: String?) {
        val preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.clear()
        // Uses commit, so each file is cleared synchronously before the next one.
        editor.commit()
    }
    
    fun seenWalkThough(): Boolean {
        return getBoolean("user", SEEN_WALK_THROUGH, false)
    }
    
    fun setLastLoginType(type: String?) {
        // A null type is ignored, which keeps any earlier login type.
        if (type != null) {
            putString("user", LAST_LOGIN_KEY, type)
        }
    }
    
    fun setRankOrderGuideShown(value : Boolean) {
        putBoolean(USER_TYPE, RANK_ODERR_GUIDE_KEY, value)
    }
    
    fun setSeenWalkThough() {
        putBoolean("user", SEEN_WALK_THROUGH, true)
    }
}
