/*
 * Shows sub banners as a grid inside a type-4 home list row. The grid's column count comes from
 * viewModel.subBannerSpanCount. The count is read again whenever the view model's orientation
 * property changes, so rotating the screen re-lays the grid without building a new adapter.
 */
package com.callalin.platform.ui.community

import android.content.Context
import androidx.databinding.Observable
import androidx.recyclerview.widget.GridLayoutManager
import com.callalin.platform.ui.databinding.NuiCommunitySubBannerViewLightBinding

class NUISubBannerViewHolder(
    context: Context,
    viewModel: NUICommunityHomeType4ViewModel,
    binding: NuiCommunitySubBannerViewLightBinding,
) : NUIHomeType4ViewHolder(context, viewModel, binding.root) {

    init {
        with(binding.subBannerView) {
            val gridLayoutManager = GridLayoutManager(context, viewModel.subBannerSpanCount)
            setHasFixedSize(true)
            layoutManager = gridLayoutManager
            adapter = NUICommunityBannerAdapter(
                context,
                viewModel,
                NUIBannerType.SUB_BANNER
            )

            // Update the span count when the orientation changes
            viewModel.orientation.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    // Setting spanCount on the existing manager makes it lay out again with the
                    // new column count.
                    gridLayoutManager.spanCount = viewModel.subBannerSpanCount
                }
            })
        }
    }


}
