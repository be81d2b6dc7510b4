/*
 * Banner model with per-orientation image URLs, a link kind and value, exposure dates and a bar
 * color. Every field has a default, so a banner can be built from partial data.
 */
package com.callalin.platform.ui.community.models

data class NUICommunityBanner(
    val title: String? = null,

    val verticalImageUrl: String? = null,

    val horizontalImageUrl: String? = null,

    val webImageUrl: String? = null,

    val linkType: LinkType = LinkType.NONE,

    val linkValue: String? = null,

    val bannerId: Long = 0,

    val exposureType: String = "ALWAYS",

    val startDate: String? = null,

    val endDate: String? = null,

    val osType: String = "AOS",

    val threadBarColor: String = "000000"
) {
    enum class LinkType(val value: Int) {
        WEB_LINK(0),
        THREAD(1),
        BOARD(2),
        META(3),
        CUSTOM_VIEW(4),
        TAB(5),
        INSIGN_AUTH(6),
        NONE(999);

        companion object {
            /**
             * Matches on the exact, case-sensitive enum name and returns null for unknown names
             * instead of throwing. Example: "TAB" gives TAB, "tab" gives null.
             */
            fun valueOrNullOf(name: String) = entries.firstOrNull { it.name == name }
        }
    }

    /**
     * Only the horizontal and vertical URLs are checked; webImageUrl is ignored.
     */
    fun isEmptyBanner() = this.horizontalImageUrl.isNullOrEmpty() && this.verticalImageUrl.isNullOrEmpty()
}
