/*
 * The resolved palette, light or dark, that URLs and UI colors follow.
 */
package com.callalin.platform.ui.util

enum class NUIColorSystem {
    LIGHT,
    DARK
}
