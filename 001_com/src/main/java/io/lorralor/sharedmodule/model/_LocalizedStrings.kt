package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.manager.KmmSurveyDataManager
import kotlinx.serialization.Serializable

@Serializable
data class _LocalizedStrings(
    val en: String? = null,
    val ko: String? = null,
    val ja: String? = null,
    val zh: String? = null,
    val es: String? = null,
) {

    /**
     * Returns the string for the device locale, or the survey's default localization otherwise.
     */
    fun getLocalizedString(): String? {
        // Only a null falls back; an empty string for the device locale is returned as is.
        val localString = getCurrentLocaleString() ?: getDefaultLocalizedString()
        return localString
    }

    /**
     * Returns the string for the device locale, or null for an unsupported locale.
     */
    fun getCurrentLocaleString(): String? {
        // Exact match only; any other locale value yields null.
        return when (Platform.locale) {
            "en" -> en
            "ko" -> ko
            "ja" -> ja
            "zh" -> zh
            "es" -> es
            else -> null
        }
    }

    /**
     * Returns the string for the current survey pack's default locale.
     */
    fun getDefaultLocalizedString(): String? {
        // Accessing current survey data to find the locale default key
        val defaultLocale = KmmSurveyDataManager.currentSurveyPack?.defaultLocale

        if (defaultLocale != null) {
            // A matched default locale returns its field even when null; only unknown codes reach
            // the fallback.
            when (defaultLocale) {
                "en" -> return en
                "ko" -> return ko
                "ja" -> return ja
                "zh" -> return zh
                "es" -> return es
            }
        }

        // Fallback: first non-blank localization
        return getFirstLocalizedString()
    }

    /**
     * Returns the first non-blank localization.
     * Note: Order is preserved (en -> ko -> ja -> zh -> es)
     */
    fun getFirstLocalizedString(): String? {
        // Skips blank entries: en = " ", ko = "Hi" gives "Hi"; all blank gives null.
        return listOf(en, ko, ja, zh, es).firstOrNull {
            !it.isNullOrBlank()
        }
    }

    /**
     * Whether a non-empty string exists for the device locale.
     */
    fun hasMyLocaleLocalization(): Boolean {
        // Whitespace-only counts as present here, unlike the blank check in
        // getFirstLocalizedString.
        return when (Platform.locale) {
            "en" -> !en.isNullOrEmpty()
            "ko" -> !ko.isNullOrEmpty()
            "ja" -> !ja.isNullOrEmpty()
            "zh" -> !zh.isNullOrEmpty()
            "es" -> !es.isNullOrEmpty()
            else -> false
        }
    }
}
