/*
 * Stores livestream key-value settings in a private SharedPreferences file named "Livestream".
 * initialize must run first: before that, every setValue does nothing and every getValue returns
 * its default. All setters go through one synchronized setPreference, and doubles are kept as
 * their raw long bits, so getValue and setValue for Double must stay paired.
 */
package com.callalin.platform.inface.livestream

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

internal object NXPUserPreference {
    private var preference: SharedPreferences? = null

    fun initialize(context: Context) {
        // Calling it again replaces the handle; the same file name keeps the stored data.
        preference = context.getSharedPreferences("Livestream", Context.MODE_PRIVATE)
    }

    fun setValue(key: String, value: String) {
        setPreference(key, value)
    }

    fun setValue(key: String, value: Int) {
        setPreference(key, value)
    }

    fun setValue(key: String, value: Long) {
        setPreference(key, value)
    }

    fun setValue(key: String, value: Double) {
        setPreference(key, value)
    }

    fun getValue(key: String, default: String): String {
        // The elvis covers an uninitialized preference; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return preference?.getString(key, default) ?: default
    }

    fun getValue(key: String, default: Int): Int {
        return preference?.getInt(key, default) ?: default
    }

    fun getValue(key: String, default: Long): Long {
        return preference?.getLong(key, default) ?: default
    }

    // Doubles are stored as their raw long bits
    fun getValue(key: String, default: Double): Double {
        // The default is also converted to bits, so a missing key comes back as exactly the
        // default; for example 1.5 becomes bits and then 1.5 again.
        return java.lang.Double.longBitsToDouble(
            preference?.getLong(
                key,
                java.lang.Double.doubleToRawLongBits(default)
            ) ?: java.lang.Double.doubleToRawLongBits(default)
        )
    }

    /**
     * Synchronized on the object, so two concurrent writers cannot interleave their edits.
     */
    @SuppressLint("CommitPrefEdits")
    @Synchronized
    private fun <T> setPreference(key: String, value: T) {
        // If preference is null, edit is never reached and the whole chain does nothing.
        preference?.edit()?.also {
            when (value) {
                is String -> it.putString(key, value)
                is Int -> it.putInt(key, value)
                is Long -> it.putLong(key, value)
                is Double -> it.putLong(key, java.lang.Double.doubleToRawLongBits(value))
                is Float -> it.putFloat(key, value)
                is Boolean -> it.putBoolean(key, value)
                else -> null
            }
        }?.also {
            it.commit()
            it.apply()
        }
    }
}
