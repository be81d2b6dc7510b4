package com.callalin.platform.ui.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

/**
 * Drawable resource id 를 전달받아 RecyclerView Item 사이의 구분선으로 활용할 수 있는 컨포넌트 입니다. <br>
 * 해당 클래스는 간단한 수평 구분선 표시를 목적으로 합니다.
 * @param context
 * @param dividerResourceId 구분선으로 활용할 Drawable 리소스
 * @param useLastDivider 마지막 아이템 이후로도 구분선을 표시하려면 true, 아니면 false
 */
@SuppressLint("UseCompatLoadingForDrawables")
class NUISimpleDivideDecorator(val context: Context, private val dividerResourceId: Int, private val useLastDivider: Boolean = true) : RecyclerView.ItemDecoration() {

    /**
     * Loaded on first draw; a missing drawable makes the decorator draw nothing.
     */
    private val divider: Drawable? by lazy { context.getDrawable(dividerResourceId) }

    /**
     * Drawn in onDrawOver, so the divider is painted on top of item content.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return

        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight

        // Last child index to draw under; with useLastDivider false the last attached child gets
        // no divider. With no children the range is empty.
        val childCount = if (useLastDivider) parent.childCount - 1 else parent.childCount - 2
        for (i in 0..childCount) {
            // Only attached children are visited, so dividers exist only for on-screen items.
            val child = parent.getChildAt(i)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            val dividerTop = child.bottom + layoutParams.bottomMargin
            val dividerBottom = dividerTop + divider.intrinsicHeight
            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            divider.draw(canvas)
        }
    }
}
