/*
 * Finds an enum constant by exact or case-insensitive name, with the first declared match winning;
 * otherwise it returns null or the given default.
 */
package com.callalin.core_ktx.core.extensions

inline fun <reified T : Enum<T>> safeEnumValueOf(input: String, default: T, ignoreCase: Boolean = false): T {
    return safeEnumValueOfOrNull<T>(input, ignoreCase) ?: default
}

inline fun <reified T : Enum<T>> safeEnumValueOfOrNull(input: String, ignoreCase: Boolean = false): T? {
    return enumValues<T>().firstOrNull { it.name.equals(input, ignoreCase) }
}
