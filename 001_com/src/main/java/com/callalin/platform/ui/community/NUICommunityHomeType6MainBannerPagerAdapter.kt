/*
 * Supplies pages of Type6 main banners to a RecyclerView-based pager. With more than one page, the
 * item count is Int.MAX_VALUE and each position is reduced modulo pageCount, so paging appears
 * endless. Each holder wraps a full-size NUICommunityHomeType6PageRow that is initialised with the
 * click listener. Binding hands the row its slice of viewModel.mainBanner.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.community.models.NUICommunityBanner

internal class NUICommunityHomeType6MainBannerPagerAdapter(
    private val context: Context,
    private val viewModel: NUICommunityHomeType6ViewModel,
    private val listener: (NUICommunityBanner) -> Unit,
) : RecyclerView.Adapter<NUICommunityHomeType6MainBannerPagerAdapter.BannerPageViewHolder>() {

    class BannerPageViewHolder(private val pageRow: NUICommunityHomeType6PageRow) : RecyclerView.ViewHolder(pageRow) {
        fun bind(banners: List<NUICommunityBanner>) {
            pageRow.setBanners(banners)
        }
    }

    override fun getItemCount(): Int {
        // A pageCount of 0 or 1 gives a single page and no wrap-around.
        return if (viewModel.pageCount <= 1) 1 else Int.MAX_VALUE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerPageViewHolder {
        return NUICommunityHomeType6PageRow(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            initView(listener)
        }.let { BannerPageViewHolder(it) }
    }

    override fun onBindViewHolder(holder: BannerPageViewHolder, position: Int) {
        val list = viewModel.mainBanner
        // With no banners every slot is cleared, and the page arithmetic below is skipped.
        if (list.isEmpty()) {
            holder.bind(emptyList())
            return
        }
        // Example: pageCount 3, bannersPerPage 6 and position 7 give page 1, which shows banners 6
        // to 11. A short last page leaves its remaining slots blank.
        val actualPageIndex = position % viewModel.pageCount
        val bannersPerPage = viewModel.bannersPerPage
        holder.bind(list.drop(actualPageIndex * bannersPerPage).take(bannersPerPage))
    }
}
