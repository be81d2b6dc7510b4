package kr.co.callalin.toy.android.ui.common.model

import com.callalin.platform.ui.base.NUIClickListener

/**
 * 상단 타이틀 & 버튼 설정값
 */
data class NXPCommonTitleBarInfo(
    var title: String = "",
    var backButtonVisibility: Int = 0,
    var closeButtonVisibility: Int = 0,
    var clickListener: NUIClickListener? = null
)
