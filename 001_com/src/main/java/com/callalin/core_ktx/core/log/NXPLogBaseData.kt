/*
 * Supplies the common fields for log records: a user agent and two uuid values from the common
 * preferences, the service id and server environment from the application config, and the user id
 * from the current session.
 */
package com.callalin.core_ktx.core.log

import android.content.SharedPreferences
import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager

/**
 * Nexon Platform log base data
 */
object NXPLogBaseData {
    /**
     * Resolved once on first use; if the controller returns no preference, every preference-backed
     * getter below yields an empty string.
     */
    private val commonPreference: SharedPreferences? by lazy {
        NXToyCommonPreferenceController.getInstance().preference
    }

    /*
     * User Agent saved at common preference.
     */
    @JvmStatic
    val userAgent: String by lazy {
        // Cached by lazy, so a user agent written to the preference after the first read is not
        // picked up.
        commonPreference?.getString("userAgent", "") ?: ""
    }

    @JvmStatic
    fun getPlexIndexPatternKey(): String {
        val indexPattern = when (NXPApplicationConfigManager.getInstance().serverEnvironment) {
            NXPApplicationConfigInterface.ServerEnvironment.Pre -> {
                "pre-"
            }
            NXPApplicationConfigInterface.ServerEnvironment.QA -> {
                "test-"
            }
            NXPApplicationConfigInterface.ServerEnvironment.Alpha -> {
                "dev-"
            }
            else -> {
                ""
            }
        }

        // For example QA gives "test-toy.sdk.aos", while any environment not listed gives
        // "toy.sdk.aos".
        return "${indexPattern}toy.sdk.aos"
    }

    @JvmStatic
    fun getServiceId(): String {
        return NXPApplicationConfigManager.getInstance().serviceId
    }

    @JvmStatic
    fun getUserId(): String {
        // Falls back to "0" when there is no valid session.
        return NXToySessionManager.getInstance().validSession?.userId ?: "0"
    }

    @JvmStatic
    fun getUuid(): String {
        return commonPreference?.getString("uuid", "") ?: ""
    }

    @JvmStatic
    fun getUuid2(): String {
        return commonPreference?.getString("uuid2", "") ?: ""
    }
}
