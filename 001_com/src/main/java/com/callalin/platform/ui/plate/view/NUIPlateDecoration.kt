package com.callalin.platform.ui.plate.view

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 플레이트 아이템에 경계선을 그려주는 RecyclerView.ItemDecoration입니다.
 * 각 아이템의 우측과 하단에 지정된 두께와 색상의 테두리가 그려집니다.
 * 좌측 테두리는 그리드의 첫 번째 열, 상단 테두리는 첫 번째 행에서만 그려집니다.
 */
class NUIPlateDecoration(private val border: Border) : RecyclerView.ItemDecoration() {

    /**
     * 아이템 경계선을 그리기 위한 설정값을 담는 데이터 클래스입니다.
     */
    data class Border(
        val color: Int,
        val thickness: Float
    )

    /**
     * Runs after the children are drawn, so the lines sit on top of the item views.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        val layoutManager = parent.layoutManager
        /**
         * Rows and columns come from the span count, so other layout managers get no borders.
         */
        if (layoutManager !is GridLayoutManager) return
        val spanCount = layoutManager.spanCount

        val paint = Paint().apply {
            color = border.color
            strokeWidth = border.thickness
            style = Paint.Style.STROKE
        }
        
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams

            // 아이템 경계 계산
            val left = child.left - layoutParams.leftMargin.toFloat()
            // Margins are added so the lines trace the item's outer box, not the view's own
            // bounds.
            val right = child.right + layoutParams.rightMargin.toFloat()
            val top = child.top - layoutParams.topMargin.toFloat()
            val bottom = child.bottom + layoutParams.bottomMargin.toFloat()

            val holder = parent.getChildViewHolder(child)
            val adapterPosition = holder?.absoluteAdapterPosition ?: -1

            // Each item is assumed to fill one cell. With 3 spans, position 7 is column 1, row 2.
            // A position of -1 gives column -1 and row 0, so only the top, right and bottom lines
            // are drawn.
            val column = adapterPosition % spanCount
            val row = adapterPosition / spanCount

            // 첫 번째 열에 있으면 왼쪽 선 그리기
            if (column == 0) {
               canvas.drawLine(left, top, left, bottom, paint)
            }
            // 첫 번째 행에 있으면 상단 선 그리기
            if (row == 0) {
               canvas.drawLine(left, top, right, top, paint)
            }
            
            // 모든 아이템은 우측과 하단 선을 그립니다.
            canvas.drawLine(right, top, right, bottom, paint) // Right
            canvas.drawLine(left, bottom, right, bottom, paint) // Bottom
        }
    }
}
