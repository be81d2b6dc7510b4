/*
 * Mutable record of a community member's ids, nickname, profile image and community; isAdmin
 * defaults to false.
 */
package com.callalin.platform.ui.community.models

data class NUICommunityUser(
    var userId: Long,
    var npsn: Long,
    var nickname: String?,
    var profileImageUrl: String?,
    var communityId: Long,
    var isAdmin: Boolean = false
)
