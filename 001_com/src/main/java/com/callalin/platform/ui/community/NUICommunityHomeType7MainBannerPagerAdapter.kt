/*
 * Supplies pages of Type7 main banners to a RecyclerView-based pager. The logic matches the Type6
 * adapter but builds NUICommunityHomeType7PageRow views. Each row is created full size and
 * initialised with the click listener. With several pages the item count is Int.MAX_VALUE, so
 * positions repeat. Binding passes each row its slice of viewModel.mainBanner.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.community.models.NUICommunityBanner

/**
 * Pager adapter for Type7 main banners: each page shows up to bannersPerPage banners.
 */
internal class NUICommunityHomeType7MainBannerPagerAdapter(
    private val context: Context,
    private val viewModel: NUICommunityHomeType7ViewModel,
    private val listener: (NUICommunityBanner) -> Unit,
) : RecyclerView.Adapter<NUICommunityHomeType7MainBannerPagerAdapter.BannerPageViewHolder>() {

    class BannerPageViewHolder(private val pageRow: NUICommunityHomeType7PageRow) : RecyclerView.ViewHolder(pageRow) {
        fun bind(banners: List<NUICommunityBanner>) {
            pageRow.setBanners(banners)
        }
    }

    override fun getItemCount(): Int {
        // Only a pageCount above 1 enables the endless Int.MAX_VALUE range. Otherwise the pager
        // has one page.
        return if (viewModel.pageCount <= 1) 1 else Int.MAX_VALUE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerPageViewHolder {
        return NUICommunityHomeType7PageRow(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            initView(listener)
        }.let { BannerPageViewHolder(it) }
    }

    override fun onBindViewHolder(holder: BannerPageViewHolder, position: Int) {
        val list = viewModel.mainBanner
        // An empty banner list binds an empty page and returns before the modulo on pageCount.
        if (list.isEmpty()) {
            holder.bind(emptyList())
            return
        }
        // Example: pageCount 2, bannersPerPage 4 and position 5 give page 1, whose banners are
        // drop(4).take(4), that is indices 4 to 7.
        val actualPageIndex = position % viewModel.pageCount
        val bannersPerPage = viewModel.bannersPerPage
        holder.bind(list.drop(actualPageIndex * bannersPerPage).take(bannersPerPage))
    }
}
