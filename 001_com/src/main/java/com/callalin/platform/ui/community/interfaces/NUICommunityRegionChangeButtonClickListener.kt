package com.callalin.platform.ui.community.interfaces

/**
 * Told the community the user chose to move to.
 */
fun interface NUICommunityRegionChangeButtonClickListener {
    fun onRegionChangeButtonClicked(communityId: Long)
}
