/*
 * Models a community home screen: a layout type, three places of banners and threads, and region
 * changes. Place prepares banners for display and Type resolves names to entries.
 */
package com.callalin.platform.ui.community.models

import com.google.gson.annotations.SerializedName

data class NUICommunityHome(
    val communityId: Long?,
    val communityHomeType: Type?,
    var place1: Place?,
    var place2: Place?,
    val place3: Place?,
    val regionChangeList: List<NUIRegionChange>? = null,
) {

    data class Place(
        val banners: List<NUICommunityBanner>,
        val threads: List<NUICommunityThread>,
        val isRolling: Boolean,
    ) {
        fun getFilteringBanners(type: Type): List<NUICommunityBanner> {
            @Suppress("LocalVariableName", "NAME_SHADOWING")
            val Empty = NUICommunityBanner()
            // Keeps banners whose osType is not iOS, ignoring case, in a mutable list so a
            // placeholder can be added.
            val filteredBanners = banners.filter { !it.osType.equals("iOS", ignoreCase = true) }.toMutableList()
            // Example: if every banner is iOS and the type is TYPE1, the result is one blank
            // banner; with TYPE4 the list stays empty.
            if (filteredBanners.isEmpty() && type != Type.TYPE4) {
                filteredBanners.add(Empty)
            }
            return filteredBanners
        }
    }

    enum class Type(val type: String) {
        @SerializedName("TYPE1")
        TYPE1("TYPE1"),
        @SerializedName("TYPE2")
        TYPE2("TYPE2"),
        @SerializedName("TYPE3")
        TYPE3("TYPE3"),
        @SerializedName("TYPE4")
        TYPE4("TYPE4"),
        @SerializedName("TYPE6")
        TYPE6("TYPE6"),
        @SerializedName("TYPE7")
        TYPE7("TYPE7"),
        ;

        companion object {
            /**
             * Exact, case-sensitive match on the constant name; unknown names return null rather
             * than throwing.
             */
            fun valueOrNullOf(name: String): Type? = entries.find { it.name == name }
        }
    }
}
