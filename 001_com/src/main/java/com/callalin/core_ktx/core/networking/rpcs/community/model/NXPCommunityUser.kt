/*
 * Holds one community user's ids, optional nickname and image, with admin defaulting to false.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.model

data class NXPCommunityUser(
    var userId: Long,
    var npsn: Long,
    var nickname: String?,
    var profileImageUrl: String?,
    var communityId: Long,
    var isAdmin: Boolean = false
)
