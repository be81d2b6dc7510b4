/*
 * Stores the store UUID and a license key in one private SharedPreferences file, behind a
 * singleton that needs initialize(context) before use. Until initialize runs, both getters return
 * an empty string and both setters return false without writing anything.
 */
package com.callalin.core_ktx.store

import android.content.Context
import android.content.SharedPreferences

internal object NXPStorePreference {
    class StorePreference(context: Context) {
        private val prefix: String = "com.callalin.platform.store.internal.preferences"
        private val appSettingsPreference: String = "$prefix.APP_SETTINGS"
        private val preference: SharedPreferences = context.getSharedPreferences(appSettingsPreference, Context.MODE_PRIVATE)
        fun getString(key: String, defaultValue: String? = null) : String? {
            return preference.getString(key, defaultValue)
        }

        fun putString(key: String, value: String?): Boolean {
            // Null or empty values are refused and reported as false, so a stored key cannot be
            // cleared through this method.
            if (value != null && value.isNotEmpty())
                // commit writes synchronously and returns whether the write succeeded, blocking
                // the calling thread until it finishes.
                return preference.edit().putString(key, value).commit()
            return false
        }
    }

    private const val UUID_KEY = "com.callalin.platform.store.internal.uuid"
    private const val ONESTORE_LICENSE_KEY = "com.callalin.platform.store.internal.ONESTORE_LICENSE"

    /**
     * Stays null until initialize runs, which is why every accessor falls back through the safe
     * call.
     */
    private var preference: StorePreference? = null

    /**
     * Calling this again replaces the wrapper, but the file name is fixed, so values saved earlier
     * are still read back.
     */
    fun initialize(context: Context) {
        preference = StorePreference(context)
    }

    fun setLicenseKeyForOneStore(licenseKey: String) : Boolean {
        return preference?.putString(ONESTORE_LICENSE_KEY, licenseKey) ?: false
    }

    fun getLicenseKeyForOneStore() : String {
        return preference?.getString(ONESTORE_LICENSE_KEY, "") ?: ""
    }

    fun getUuid(): String {
        return preference?.getString(UUID_KEY, "") ?: ""
    }

    fun setUUID(uuid: String): Boolean{
        return preference?.putString(UUID_KEY, uuid) ?: false
    }
}
