/*
 * Feeds banners from the type-4 community home view model into a RecyclerView, using main or sub
 * banner data according to the NUIBannerType fixed at construction. Item count and binding both
 * switch on that type. Each holder copies layout settings from the view model once when created,
 * then only swaps the bound banner. Clicks go back to the view model with the banner currently
 * bound.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.R
import com.callalin.platform.ui.community.models.NUICommunityBanner
import com.callalin.platform.ui.databinding.NuiCommunityBannerItemLightBinding
import com.callalin.platform.ui.util.NUILocaleManager

internal class NUICommunityBannerAdapter(
    private val context: Context,
    private val viewModel: NUICommunityHomeType4ViewModel,
    private val bannerType: NUIBannerType
) : RecyclerView.Adapter<NUICommunityBannerAdapter.NUIBannerItemViewHolder>() {

    /**
     * When isMainBannerEmpty is true, the real mainBannerCount is used. Otherwise a fixed 1000 is
     * reported, so getMainBanner receives positions 0 to 999.
     */
    override fun getItemCount(): Int = when (bannerType) {
        NUIBannerType.MAIN_BANNER -> if (viewModel.isMainBannerEmpty) {
            viewModel.mainBannerCount
        }
        else {
            1000
        }
        NUIBannerType.SUB_BANNER -> viewModel.subBannerCount
    }

    override fun onBindViewHolder(holder: NUIBannerItemViewHolder, position: Int) {
        when (bannerType) {
            NUIBannerType.MAIN_BANNER -> holder.bind(viewModel.getMainBanner(position))
            NUIBannerType.SUB_BANNER -> holder.bind(viewModel.getSubBanner(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUIBannerItemViewHolder {
        val binding = NuiCommunityBannerItemLightBinding.inflate(LayoutInflater.from(context), parent, false)
        return NUIBannerItemViewHolder(binding, viewModel, bannerType)
    }

    inner class NUIBannerItemViewHolder(
        private val binding: NuiCommunityBannerItemLightBinding,
        viewModel: NUICommunityHomeType4ViewModel,
        bannerType: NUIBannerType
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * These values are read once per holder, so later changes to orientation or
         * mainBannerWidth in the view model reach only holders created afterwards.
         */
        init {
            binding.orientation = viewModel.orientation
            binding.type = bannerType
            binding.errorText.text = NUILocaleManager.localizedContext(context).getString(R.string.npres_community_no_event_type4)
            binding.mainBannerWidth = viewModel.mainBannerWidth
            binding.root.setOnClickListener {
                binding.dispatchBannerClick(viewModel)
            }
        }

        private fun NuiCommunityBannerItemLightBinding.dispatchBannerClick(
            viewModel: NUICommunityHomeType4ViewModel
        ) {
            // Reads the binding's banner at click time, so a recycled holder reports whatever bind
            // set last; a null banner is ignored.
            banner?.let(viewModel::onBannerClick)
        }

        fun bind(banner: NUICommunityBanner?) {
            binding.banner = banner
            binding.executePendingBindings()
        }
    }
}
