package com.callalin.platform.ui.community.interfaces

import com.callalin.platform.ui.community.models.NUICommunityThreadsInfo

/**
 * A home view that lists the threads of the board a sub banner opens.
 */
interface NUICommunitySubBannerCallback {
    fun setSubBoardThreads(subBoardId: Int, threadsResponse: NUICommunityThreadsInfo)
}
