/*
 * Lists the interface styles and maps each one to a fixed integer code.
 */
package com.callalin.platform.ui.util

enum class NUIUserInterfaceStyle {

    SYSTEM,

    /**
     * always LIGHT MODE
     */
    LIGHT,

    /**
     * always DARK MODE
     */
    DARK;

    fun toInt(): Int {
        return when (this) {
            SYSTEM -> 0
            LIGHT -> 1
            DARK -> 2
        }
    }

    companion object {

        /**
         * Any code other than 0, 1 or 2 maps to LIGHT, not SYSTEM.
         */
        fun valueOf(i: Int): NUIUserInterfaceStyle {
            return when (i) {
                0 -> SYSTEM
                1 -> LIGHT
                2 -> DARK
                else -> LIGHT
            }
        }
    }
}
