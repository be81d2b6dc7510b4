package com.callalin.platform.ui.community.interfaces

/**
 * A tab content view of the community dialog that lays itself out once its data is set and again
 * for each screen orientation.
 */
interface NUICommunityContentView {
    fun initView()
    fun setScreenOrientation(orientation: Int)
}
