/*
 * Adds spacing to a RecyclerView of login selector items laid out as one column in portrait and
 * two in landscape, with gaps between rows and between the two columns.
 */
package com.callalin.platform.ui.auth.util

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.R

internal class NUIGridSpacingItemDecoration(private val context: Context) :
    RecyclerView.ItemDecoration() {
    companion object {
        const val PORTRAIT_SPAN_COUNT = 1
        const val LANDSCAPE_SPAN_COUNT = 2
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val orientation = NUILoginUtil.getOrientation(context)
        // The orientation comes from NUILoginUtil.getOrientation, which reports portrait when the
        // display is too narrow for two columns, so a landscape device can still get one column.
        val spanCount = if (orientation == ORIENTATION_PORTRAIT) PORTRAIT_SPAN_COUNT else LANDSCAPE_SPAN_COUNT
        val dimen =
            context.resources.getDimensionPixelOffset(R.dimen.login_selector_item_margin)
        val adapterPosition = parent.getChildAdapterPosition(view)
        // Only items past the first row get a top gap of half the margin: with two columns,
        // positions 0 and 1 get none and position 2 gets dimen / 2.
        if (adapterPosition >= spanCount) {
            outRect.top = dimen / 2
        }
        // landscape mode & right column layout
        if (orientation == ORIENTATION_LANDSCAPE && (adapterPosition + 1) % 2 == 0) {
            // Odd positions (1, 3, 5...) are pushed right by the full margin.
            outRect.left = dimen
        }
    }
}
