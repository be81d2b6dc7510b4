package com.callalin.platform.ui.util

import android.content.Context

/**
 * NUI 관련 그래픽 기능을 위한 유틸리티 클래스 입니다.
 */
object NUIGraphicUtils {

    /**
     * dip 값을 pixel 값으로 변환 후 반환합니다.
     *
     * @param con
     * @param dip
     * @return px
     */
    @JvmStatic
    fun dipToPixel(con: Context, dip: Double): Int {
        // The product is truncated toward zero, so density 2.625 and 1 dip give 2 px, not 3.
        return (dip * con.resources.displayMetrics.density).toInt()
    }
}
