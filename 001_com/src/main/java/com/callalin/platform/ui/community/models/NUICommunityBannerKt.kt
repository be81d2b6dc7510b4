/*
 * Turns TAB banners into (linkValue, color) pairs for sub-board labels.
 */
@file:JvmName("NUICommunityBannerKt")

package com.callalin.platform.ui.community.models

fun List<NUICommunityBanner>?.getSubBoardLabelColorInfos(): List<Pair<String, String>> {
    // A null or empty list yields one fallback pair, but a non-empty list without TAB banners
    // yields an empty list.
    if(this.isNullOrEmpty()) {
        return listOf(Pair("", "FF000000"))
    }

    return this.filter {
        it.linkType == NUICommunityBanner.LinkType.TAB
    }.map {
        // Example: linkValue "12" and color "#336699" give ("12", "FF336699"); a null linkValue
        // becomes "null".
        Pair(it.linkValue.toString(), it.threadBarColor.replace("#", "FF"))
    }
}
