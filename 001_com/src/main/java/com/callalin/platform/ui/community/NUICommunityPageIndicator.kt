package com.callalin.platform.ui.community

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.callalin.platform.ui.databinding.NuiCommunityPageIndicatorDotViewLightBinding

/**
 * A row of dots, one per banner page, the current page's dot selected.
 */
class NUICommunityPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var currentIndex: Int = 0
        private set

    init {
        orientation = HORIZONTAL
    }

    /** Rebuilds the dots for count pages; the selection goes back to the first page. */
    fun setPageCount(count: Int) {
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        repeat(count) {
            NuiCommunityPageIndicatorDotViewLightBinding.inflate(inflater, this, true)
        }
        setCurrentIndex(0)
    }

    /** Selects the dot of index; an index outside the dots selects none. */
    fun setCurrentIndex(index: Int) {
        currentIndex = index
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == index
        }
    }
}
