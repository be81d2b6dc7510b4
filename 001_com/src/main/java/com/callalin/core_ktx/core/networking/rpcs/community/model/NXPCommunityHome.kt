/*
 * Models a community home response: an optional id and home type, three optional places each
 * holding banners, threads and a rolling flag, and optional region changes.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.model

import com.google.gson.annotations.SerializedName

data class NXPCommunityHome(
    val communityId: Long?,
    val communityHomeType: Type?,
    val place1: Place?,
    val place2: Place?,
    val place3: Place?,
    val regionChangeList: List<NXPRegionChange>? = null
) {
    enum class Type(val type: String) {
        @SerializedName("TYPE1") TYPE1("TYPE1"),
        @SerializedName("TYPE2") TYPE2("TYPE2"),
        @SerializedName("TYPE3") TYPE3("TYPE3"),
        @SerializedName("TYPE4") TYPE4("TYPE4"),
        @SerializedName("TYPE6") TYPE6("TYPE6"),
        @SerializedName("TYPE7") TYPE7("TYPE7");
        companion object {
            /**
             * Compares against constant names exactly, so any unmatched string, such as TYPE5,
             * which has no constant, gives null rather than an exception.
             */
            public fun valueOrNullOf(name: String): Type? = entries.firstOrNull { it.name == name }
        }
    }

    data class Place(
        val banners: List<NXPCommunityBanner>,
        val threads: List<NXPCommunityThread>,
        val isRolling: Boolean
    )
}
