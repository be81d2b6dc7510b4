package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.Platform
import kotlinx.serialization.Serializable

/**
 * Localized strings array model class.
 *
 * @property en The localized strings in English.
 * @property ko The localized strings in Korean.
 * @property ja The localized strings in Japanese.
 * @property zh The localized strings in Chinese.
 * @property es The localized strings in Spanish.
 */
@Serializable
public data class _LocalizedStringsArray(
	public val en: List<String>? = null,
	public val ko: List<String>? = null,
	public val ja: List<String>? = null,
	public val zh: List<String>? = null,
	public val es: List<String>? = null
) {
	/**
	 * Returns whether multi-localization strings exist
	 * according to the locale set on the device.
	 */
	public fun hasMyLocaleLocalization(): Boolean {
		// True only when Platform.locale is exactly one of these five codes; any other value,
		// including a regional form such as "en-US", gives false whether or not a list is set.
		return when(Platform.locale) {
			"en" -> !en.isNullOrEmpty()
			"ko" -> !ko.isNullOrEmpty()
			"ja" -> !ja.isNullOrEmpty()
			"zh" -> !zh.isNullOrEmpty()
			"es" -> !es.isNullOrEmpty()
			else -> false
		}
	}
}
