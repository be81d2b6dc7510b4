package com.callalin.platform.ui.web

import android.graphics.Rect

/**
 * 웹뷰 설정을 위한 데이터 클래스
 */
data class NUIWebSettings(
    var margins: Rect = Rect(),
    var tag: String = "DefaultWeb",
)
