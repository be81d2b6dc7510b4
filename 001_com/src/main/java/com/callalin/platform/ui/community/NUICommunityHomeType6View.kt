/*
 * Overrides the factory hooks of NUICommunityHomeBannerViewBase to supply a Type6 view model, the
 * Type6 paged main banner adapter and the shared thread adapter. Both adapters get the base's
 * click listeners.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.community.models.NUICommunityInfo

internal class NUICommunityHomeType6View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NUICommunityHomeBannerViewBase(context, attrs, defStyleAttr) {

    override val logTag: String = "NUICommunityHomeType6View"

    override fun createViewModel(communityInfo: NUICommunityInfo): NUICommunityHomeBannerViewModelBase {
        return NUICommunityHomeType6ViewModel(communityInfo)
    }

    override fun createMainBannerAdapter(): RecyclerView.Adapter<*> {
        // The cast holds only while viewModel is an NUICommunityHomeType6ViewModel, as produced by
        // createViewModel. Any other type throws ClassCastException.
        return NUICommunityHomeType6MainBannerPagerAdapter(context, (viewModel as NUICommunityHomeType6ViewModel), bannerClickListener)
    }

    override fun createThreadAdapter(): NUICommunityHomeThreadAdapter {
        return NUICommunityHomeThreadAdapter(context, viewModel, threadClickListener)
    }
}
