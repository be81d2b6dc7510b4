/*
 * Lays out the home screen as exactly four rows: main banner, sub banner, thread title and thread
 * list, in that order. getItemViewType turns a position into an NUIType code, and
 * onCreateViewHolder turns the code back into the matching holder. Every holder receives the same
 * view model, the parent's context and its own inflated binding. onBindViewHolder pushes nothing,
 * so no row content is supplied through this adapter at bind time.
 */
package com.callalin.platform.ui.community

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.databinding.NuiCommunityMainBannerViewLightBinding
import com.callalin.platform.ui.databinding.NuiCommunitySubBannerViewLightBinding
import com.callalin.platform.ui.databinding.NuiCommunityThreadListViewType4LightBinding
import com.callalin.platform.ui.databinding.NuiCommunityThreadTitleViewLightBinding

class NUICommunityHomeType4Adapter(
    private val viewModel: NUICommunityHomeType4ViewModel
) : RecyclerView.Adapter<NUIHomeType4ViewHolder>() {

    /**
     * Each code equals the position it is returned for, from 0 to 3. valueOrNullOf scans the
     * entries and returns null for any other code.
     */
    enum class NUIType(val code: Int) {
        MAIN_BANNER(0),
        SUB_BANNER(1),
        THREAD_TITLE(2),
        THREAD_LIST(3);

        companion object {
            fun valueOrNullOf(code: Int): NUIType? {
                return entries.find { it.code == code }
            }
        }
    }

    /**
     * The row count is fixed and does not depend on the view model's data.
     */
    override fun getItemCount(): Int = 4
    /**
     * Position 3, and any higher position, maps to THREAD_LIST.
     */
    override fun getItemViewType(position: Int): Int {
        return when(position) {
            0 -> NUIType.MAIN_BANNER.code
            1 -> NUIType.SUB_BANNER.code
            2 -> NUIType.THREAD_TITLE.code
            else -> NUIType.THREAD_LIST.code
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUIHomeType4ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // An unknown view type falls back to THREAD_LIST, so the when below always has a non-null
        // case.
        val type = NUIType.valueOrNullOf(viewType) ?: NUIType.THREAD_LIST

        return when(type) {
            NUIType.MAIN_BANNER -> {
                NUIMainBannerViewHolder(
                    context = context,
                    viewModel = viewModel,
                    binding = NuiCommunityMainBannerViewLightBinding.inflate(inflater, parent, false)
                )
            }
            NUIType.SUB_BANNER -> {
                NUISubBannerViewHolder(
                    context = context,
                    viewModel = viewModel,
                    binding = NuiCommunitySubBannerViewLightBinding.inflate(inflater, parent, false)
                )
            }
            NUIType.THREAD_TITLE -> {
                NUIThreadTitleViewHolder(
                    context = context,
                    viewModel = viewModel,
                    binding = NuiCommunityThreadTitleViewLightBinding.inflate(inflater, parent, false)
                )
            }
            NUIType.THREAD_LIST -> {
                NUIThreadListViewHolder(
                    context = context,
                    viewModel = viewModel,
                    binding = NuiCommunityThreadListViewType4LightBinding.inflate(inflater, parent, false)
                )
            }
        }
    }

    /**
     * Nothing is rebound here, so a notify call on this adapter only re-runs this no-op for
     * existing holders.
     */
    override fun onBindViewHolder(holder: NUIHomeType4ViewHolder, position: Int) = Unit
}
