/*
 * Color modes a theme can declare; DAY_NIGHT resolves to light or dark at runtime.
 */
package com.callalin.platform.ui.util

enum class ColorMode {
    LIGHT,
    DARK,
    DAY_NIGHT,
}
