/*
 * Sets up the community home main banner row. It applies the view model's orientation to the
 * binding, keeps the view model's banner width equal to the row width divided by the banner count,
 * and attaches a horizontal list of main banners. Both indicators are hidden when there are no
 * banners. Otherwise the right one is shown and the left one appears only after the list scrolls
 * away from its start.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.callalin.platform.ui.databinding.NuiCommunityMainBannerViewLightBinding

import kotlin.math.roundToInt

internal class NUIMainBannerViewHolder(
    context: Context,
    viewModel: NUICommunityHomeType4ViewModel,
    binding: NuiCommunityMainBannerViewLightBinding
): NUIHomeType4ViewHolder(context, viewModel, binding.root) {
    /**
     * Every layout change recomputes the width, so a 1080-pixel row with 3 banners stores 1080 /
     * 3.0 = 360.
     */
    init {
        binding.setOrientation(viewModel.orientation)
        //region setMainBannerWidth
        binding.root.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            viewModel.mainBannerWidth.set((view.width / viewModel.mainBannerCount.toDouble()).roundToInt())
        }
        //endregion

        //region mainBannerRecyclerView
        binding.mainBannerRecyclerview.let {
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.setHasFixedSize(true)
            it.adapter = NUICommunityBannerAdapter(context, viewModel, NUIBannerType.MAIN_BANNER)
            it.layoutManager = layoutManager

            if (viewModel.isMainBannerEmpty) {
                binding.leftIndicator.visibility = View.GONE
                binding.rightIndicator.visibility = View.GONE
            }
            else {
                binding.rightIndicator.visibility = View.VISIBLE
                it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // An offset of 0 means the list sits at its start, so the left indicator
                        // is hidden; any scroll past the start shows it. Nothing here hides the
                        // right indicator again.
                        binding.leftIndicator.visibility = if (recyclerView.computeHorizontalScrollOffset() == 0) View.GONE else View.VISIBLE
                    }
                })
            }
        }
        //endregion
    }
}
