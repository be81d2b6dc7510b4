/*
 * Lays out one page of six banner image slots in a grid. initView must run before setBanners. It
 * inflates the layout into this grid, collects the six slots, gives each a bordered style, stores
 * the click listener, and picks horizontal orientation in landscape and vertical otherwise.
 * setBanners then fills slot i with banner i or clears it. A shorter list leaves trailing slots
 * empty, and banners past the sixth are ignored.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.gridlayout.widget.GridLayout
import com.callalin.platform.ui.R
import com.callalin.platform.ui.community.models.NUICommunityBanner
import com.callalin.platform.ui.databinding.NuiCommunityHomeType6MainBannersPageBinding

/**
 * One page of Type6 main banners: six image slots; slots without a banner are shown empty.
 */
internal class NUICommunityHomeType6PageRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : GridLayout(context, attrs, defStyleAttr) {

    /**
     * lateinit: calling setBanners before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var imageSlots: Array<ImageView>
    private var onBannerClick: ((NUICommunityBanner) -> Unit)? = null

    fun initView(listener: (NUICommunityBanner) -> Unit = { _ -> }) {
        val binding = NuiCommunityHomeType6MainBannersPageBinding.inflate(LayoutInflater.from(context), this, true)
        imageSlots = arrayOf(
            binding.img0,
            binding.img1,
            binding.img2,
            binding.img3,
            binding.img4,
            binding.img5
        )
        imageSlots.forEach {
            it.applyBannerSlotStyle(
                context.getColor(R.color.community_banner_slot_border_type6),
                SLOT_BORDER_WIDTH_DP
            )
        }

        onBannerClick = listener

        // The orientation is read once here, from the configuration current at init time.
        setOrientation(
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) GridLayout.HORIZONTAL
            else GridLayout.VERTICAL
        )
    }

    fun setBanners(banners: List<NUICommunityBanner>) {
        for (i in imageSlots.indices) {
            val iv = imageSlots[i]
            val banner = banners.getOrNull(i)
            if (banner != null) {
                // The lambda reads onBannerClick when tapped, so it uses whatever listener
                // initView stored.
                bindBannerSlot(iv, banner, context) { onBannerClick?.invoke(it) }
            } else {
                applyEmptyBannerSlot(iv)
            }
        }
    }

    /**
     * SLOT_BORDER_WIDTH_DP sets the border width applied to every slot in initView.
     */
    private companion object {
        /** Border width of each banner slot, in dp. */
        @Deprecated("Slot border width")
        const val SLOT_BORDER_WIDTH_DP = 1f
    }
}
