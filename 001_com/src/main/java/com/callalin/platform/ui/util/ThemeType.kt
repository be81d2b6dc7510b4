/*
 * Holds a color mode and two flags, compared by value.
 */
package com.callalin.platform.ui.util

internal data class ThemeType(
    val mode: ColorMode,
    val isSystemInDarkTheme: Boolean,
    val isTheme: Boolean
)
