package com.callalin.platform.ui.community

import com.callalin.platform.ui.community.models.NUICommunityInfo

/**
 * View model for [NUICommunityHomeType6View].
 */
internal class NUICommunityHomeType6ViewModel(communityInfo: NUICommunityInfo) :
    NUICommunityHomeBannerViewModelBase(communityInfo, 6)
