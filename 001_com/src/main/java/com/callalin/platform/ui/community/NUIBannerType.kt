/*
 * Selects which banner list and count the community banner adapter reads.
 */
package com.callalin.platform.ui.community

internal enum class NUIBannerType {
    MAIN_BANNER,
    SUB_BANNER
}
