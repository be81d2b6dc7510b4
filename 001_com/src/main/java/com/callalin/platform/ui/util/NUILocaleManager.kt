/*
 * Looks up the device's country through a server call, and builds Contexts and strings in a chosen
 * locale. loadLocatedCountry reads the SIM network codes and sends them to NXPService.getCountry.
 * It reports back only through the optional listener: with the server's answer on success, or the
 * device's own country on failure. localizedContext and the getString overloads all build a fresh
 * Configuration that carries only a locale and derive a Context from it. Both getString overloads
 * end in the private getText, which does the resource lookup.
 */
package com.callalin.platform.ui.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Localization
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.response.NXPGetCountryResponse
import com.callalin.core_ktx.core.utils.NXPTelephonyUtil
import com.callalin.core_ktx.localization.NXPLocale
import com.callalin.core_ktx.service.NXPService

import java.util.Locale

/**
 * Locale 의 수정이 헤당 매니저를 통해 동작되도록 합니다.
 */
class NUILocaleManager {
    companion object {
        /**
         * 국가 코드 설정(iso3166 alpha-2)
         *
         * @param context
         */
        @JvmStatic
        fun loadLocatedCountry(
            context: Context,
            listener: ((NXPError, String, Int) -> Unit)?
        ) {
            // MNC and MCC that are missing or not numeric become 0, so the request is still sent.
            val mnc: Int = NXPTelephonyUtil.getMnc(context)?.toIntOrNull() ?: 0
            val mcc: Int = NXPTelephonyUtil.getMcc(context)?.toIntOrNull() ?: 0
            NXPService.getCountry(mnc, mcc, object : NXPNetworkCallback<NXPGetCountryResponse> {
                override fun onFailure(nxpError: NXPError) {
                    // On failure, the listener gets the error together with NXPDevice's country
                    // code and number. The caller therefore always receives a usable country.
                    ToyLog.d(Localization.COUNTRY, "loadLocatedCountry result(failed):${nxpError}")
                    //fail 의 경우 NXPDevice 의 국가 정보를 제공합니다.
                    val countryCode = NXPDevice.getCountry().countryCode
                    val countryCodeNumber = NXPDevice.getCountry().countryCodeNumber
                    listener?.invoke(nxpError, countryCode, countryCodeNumber)
                }

                override fun onSuccess(response: NXPGetCountryResponse) {
                    // A missing result or country becomes "", which is still passed to
                    // NXPLocale.getCountryCode. The listener also gets an NXPError built from the
                    // response's error fields on success, so callers must inspect it rather than
                    // assume no error.
                    val country = response.result?.country ?: ""
                    val countryCode = NXPLocale.getCountryCode(country).countryCodeNumber
                    listener?.invoke(NXPError(response.errorCode, response.errorText, response.errorDetail), country, countryCode)
                }
            })
        }

        /**
         * Locale 이 적용된 Context 를 반환 합니다.
         *
         * @param context
         * @param locale
         */
        @JvmStatic
        @JvmOverloads
        fun localizedContext(context: Context, locale: NXPLocale.LOCALE = NXPDevice.getLocale()): Context {
            // A new Configuration starts with its fields undefined, so only the locale set here
            // overrides the context's existing configuration.
            val configuration = Configuration()
            configuration.setLocale(locale.toStandardLocale())
            return context.createConfigurationContext(configuration)
        }

        /**
         * 기기가 가지고 있는 LocaleCode 기준 언어 텍스트로 취든합니다.
         *
         * @param context
         * @param resourceId
         */
        fun getString(context: Context, resourceId: Int): String {
            // The default locale comes from NXPDevice, not from the JVM default Locale.
            return getString(context, resourceId, NXPDevice.getLocale().localeCode)
        }

        /**
         * LocaleCode 기준 언어 텍스트로 취득합니다.
         *
         * @param context
         * @param resourceId
         * @param locale
         */
        fun getString(context: Context, resourceId: Int, locale: String): String {
            val l = if (locale.isEmpty()) "" else locale
            // A negative resource id is clamped to 0, and 0 returns "" without any lookup. For
            // example, -5 becomes 0, which gives "".
            val st = if (resourceId < 0) 0 else resourceId

            return if (st == 0) "" else getText(context, l, st)
        }

        private fun getText(context: Context, localeCode: String?, strResourceID: Int): String {
            if (strResourceID == 0) {
                return ""
            }

            // A null or empty code falls back to the JVM default Locale's string, such as "en_US".
            // That value is then split below.
            val locale =
                    if (localeCode.isNullOrEmpty()) Locale.getDefault().toString() else localeCode
            val configuration = Configuration()

            // "ko_KR" splits into language "ko" and country "KR". A code without an underscore,
            // such as "ko", is used as a language only.
            if (locale.contains("_")) {
                val tmp = locale.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                configuration.setLocale(Locale(tmp[0], tmp[1]))
            } else {
                configuration.setLocale(Locale(locale))
            }

            val metrics = DisplayMetrics()
            val windowManager: WindowManager = context.getSystemService(
                    Context.WINDOW_SERVICE) as WindowManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val bound: Rect = windowManager.currentWindowMetrics.bounds
                metrics.widthPixels = bound.width()
                metrics.heightPixels = bound.height()
            } else {
                val display: Display? = windowManager.defaultDisplay
                display?.getMetrics(metrics)
            }

            // The string resolves from a context whose locale is overridden, so the requested
            // language is used whatever the app's current locale is.
            return context.createConfigurationContext(configuration).getString(strResourceID)
        }
    }
}

/**
 * The Java locale of a platform locale code ("ko_KR" gives language ko, country KR).
 */
private fun NXPLocale.LOCALE.toStandardLocale(): Locale {
    // A code with no underscore gives an empty country, so "ko" becomes language ko with no
    // region.
    val parts = localeCode.split("_")
    return Locale(parts[0], parts.getOrElse(1) { "" })
}
