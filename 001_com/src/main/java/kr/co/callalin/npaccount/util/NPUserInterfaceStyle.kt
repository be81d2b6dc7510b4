/*
 * Defines the public choice of light, dark or system-following UI style, and maps it both ways to
 * the platform's NUIUserInterfaceStyle and to fixed integer codes.
 */
package kr.co.callalin.npaccount.util

import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.util.NUIUserInterfaceStyle

enum class NPUserInterfaceStyle {
    
    /**
     * The style information that follows the current system setting.
     * */
    SYSTEM,
    
    /**
     * UI set to white.
     * */
    LIGHT,
    
    /**
     * UI set to black.
     * */
    DARK;

    /**
     * Each code is written out per constant instead of taken from ordinal, so SYSTEM stays 0,
     * LIGHT 1 and DARK 2 even if the declaration order changes.
     */
    fun toInt(): Int {
        return when (this) {
            SYSTEM -> 0
            LIGHT -> 1
            DARK -> 2
        }
    }

    @ExcludeFromDocs
    fun toNUIUserInterfaceStyle(): NUIUserInterfaceStyle {
        return when (this) {
            SYSTEM -> NUIUserInterfaceStyle.SYSTEM
            LIGHT -> NUIUserInterfaceStyle.LIGHT
            DARK -> NUIUserInterfaceStyle.DARK
        }
    }

    /**
     * JvmStatic exposes this as a static valueOf overload to Java callers, and the exhaustive when
     * stops compilation if a platform style is left unmapped.
     */
    companion object Convert {
        @JvmStatic
        fun valueOf(nuiUIStyle: NUIUserInterfaceStyle): NPUserInterfaceStyle {
            return when (nuiUIStyle) {
                NUIUserInterfaceStyle.SYSTEM -> SYSTEM
                NUIUserInterfaceStyle.LIGHT -> LIGHT
                NUIUserInterfaceStyle.DARK -> DARK
            }
        }
    }
}
