/*
 * Collects device facts for the SDK: screen size, network reachability, an app-set ID, a platform
 * string, and country and locale settings. The app-set ID is cached in two mutable fields after
 * the first successful query, so later calls answer at once. Country, locale, carrier, model and
 * UUIDs come from the shared NXToyCommonPreferenceController singleton. Country and locale fall
 * back to the system default Locale when nothing is stored.
 */
package com.callalin.core_ktx.core.android

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import com.callalin.core.android.NXPDeviceListener
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.localization.NXPLocale
import com.callalin.platform.stat.NXPNXLog

import java.util.Locale

object NXPDevice {
    /**
     * An empty value means nothing has been fetched yet, and queryAppSetId uses it as the cache
     * flag.
     */
    var appSetId: String = ""
    var appSetScope: Int = -1

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    @JvmStatic
    @JvmOverloads
    fun isAvailableNetwork(context: Context, capability: Int = NetworkCapabilities.NET_CAPABILITY_INTERNET) : Boolean {
        // A missing service, active network or capability set gives false rather than an
        // exception. The default only asks whether the active network declares internet
        // capability.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapability = connectivityManager.getNetworkCapabilities(network) ?: return false
        return networkCapability.hasCapability(capability)
    }

    @JvmStatic
    fun queryAppSetId(context: Context, listener: NXPDeviceListener) {
        // On a cache hit the listener runs synchronously on the caller's thread. Otherwise it runs
        // later, from a Task listener.
        if(appSetId.isNotEmpty()) {
            ToyLog.dd("queryAppSetId() Scope[${appSetScope}], ID[${appSetId}] by NXPDevice")
            listener.onSuccessGetAppSetId(appSetScope, appSetId)
        } else {
            val getAppSetId = AppSet.getClient(context).appSetIdInfo
            getAppSetId.addOnSuccessListener { appSetInfo: AppSetIdInfo? ->
                if (appSetInfo != null) {
                    ToyLog.dd("queryAppSetId() Scope[${appSetInfo.scope}], ID[${appSetInfo.id}] by AppSetInfo")
                    setAppSetIdInfo(appSetInfo.scope, appSetInfo.id)
                    listener.onSuccessGetAppSetId(appSetInfo.scope, appSetInfo.id)
                } else {
                    listener.onFailureGetAppSetId(NXToyErrorCode.CODE_ID_FOR_VENDOR_FAIL_INFO.value, "appSetIdInfo is null.")
                }
            }
            getAppSetId.addOnFailureListener { exception: Exception ->
                listener.onFailureGetAppSetId(NXToyErrorCode.CODE_ID_FOR_VENDOR_EXCEPTION.value, exception.localizedMessage)
            }
            getAppSetId.addOnCanceledListener {
                listener.onFailureGetAppSetId(NXToyErrorCode.CODE_ID_FOR_VENDOR_CANCEL.value, "getAppSetIdInfo is canceled.")
            }
        }
    }

    fun getOE(context: Context): String {
        val pm: PackageManager = context.packageManager
        // The order of checks matters: a device reporting both features gives
        // "android-emulator-gpg", not "android-chrome".
        val hasPlayServices = pm.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")
        val isChromeArcDevice = pm.hasSystemFeature("org.chromium.arc")

        return if (hasPlayServices) {
            "android-emulator-gpg"
        } else {
            if (isChromeArcDevice) {
                "android-chrome"
            } else {
                "android"
            }
        }
    }

    @JvmStatic
    fun getCountry(): NXPLocale.COUNTRY {
        val preference = NXToyCommonPreferenceController.getInstance()
        // A stored non-empty country wins. A null or empty value falls through to the device's
        // default country until setCountry stores one.
        preference.country?.run {
            if (this.isNotEmpty()) {
                return NXPLocale.getCountryCode(this)
            }
        }

        return NXPLocale.getCountryCode(Locale.getDefault().getCountry())
    }

    @JvmStatic
    fun setCountry(country: NXPLocale.COUNTRY) {
        NXToyCommonPreferenceController.getInstance().country = country.countryCode
    }

    @JvmStatic
    fun setLocale(locale: NXPLocale.LOCALE) {
        NXToyCommonPreferenceController.getInstance().locale = locale.localeCode
        // The locale is both persisted and passed to NXPNXLog, so the stored value and the log
        // locale stay the same.
        NXPNXLog.setAppLocale(locale.localeCode)
    }

    @JvmStatic
    fun getLocale(): NXPLocale.LOCALE {
        val preference = NXToyCommonPreferenceController.getInstance()
        val locale = NXToyCommonPreferenceController.getInstance().locale
        // The stored locale is used only when the preference store exists and the value is
        // non-empty. Otherwise Locale.getDefault().toString(), such as "ko_KR", is mapped through
        // NXPLocale.
        if (preference.preference != null && !locale.isNullOrEmpty()) {
            return NXPLocale.getLocaleCode(locale)
        }

        return NXPLocale.getLocaleCode(Locale.getDefault().toString())
    }

    fun getCarrierName(): String {
        val preference = NXToyCommonPreferenceController.getInstance()
        return preference.carrierName
    }

    fun getDeviceModel(): String {
        val preference = NXToyCommonPreferenceController.getInstance()
        return preference.deviceModel
    }

    fun getUuid(): String {
        val preference = NXToyCommonPreferenceController.getInstance()
        return preference.getUUID()
    }

    fun getUuid2(): String {
        val preference = NXToyCommonPreferenceController.getInstance()
        return preference.getUUID2()
    }
    
    /**
     * queryAppSetId treats a non-empty idValue as a cache hit and then reports the scope stored
     * here alongside it.
     */
    fun setAppSetIdInfo(scope: Int, idValue: String) {
        appSetScope = scope
        appSetId = idValue
    }
}
