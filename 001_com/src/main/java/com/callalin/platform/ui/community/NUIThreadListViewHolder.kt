/*
 * Binds the type-4 home thread row: a vertical list backed by NUICommunityHomeType4ThreadAdapter,
 * plus an empty-state icon and text. The row keeps binding.isThreadEmpty in step with the view
 * model. It reloads the whole adapter when the current page, the sub-board id or the sub-board
 * thread list changes. It also moves the empty-state views for landscape and picks their text for
 * the main board or a sub-board. All listeners are registered once, in init, on the shared view
 * model's observables.
 */
package com.callalin.platform.ui.community

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.Observable
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.LinearLayoutManager
import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.platform.ui.R
import com.callalin.platform.ui.community.models.NUICommunityThread
import com.callalin.platform.ui.databinding.NuiCommunityThreadListViewType4LightBinding
import com.callalin.platform.ui.util.NUILocaleManager
import kotlin.math.roundToInt

class NUIThreadListViewHolder(
    context: Context,
    viewModel: NUICommunityHomeType4ViewModel,
    binding: NuiCommunityThreadListViewType4LightBinding,
) : NUIHomeType4ViewHolder(context, viewModel, binding.root) {

    /**
     * Landscape gets small margins, 30 dp above the icon and 27 dp below the text; any other
     * orientation value, including portrait, gets 97 dp and 125 dp.
     */
    private fun updateEmptyThreadViewPosition(
        binding: NuiCommunityThreadListViewType4LightBinding,
        viewModel: NUICommunityHomeType4ViewModel,
    ) {
        with(binding) {
            with(emptyThreadIcon) {
                val emptyThreadIconLayoutParams = layoutParams as ConstraintLayout.LayoutParams
                emptyThreadIconLayoutParams.topMargin = if (viewModel.orientation.get() == Configuration.ORIENTATION_LANDSCAPE)
                                                            30f.dpToPx().roundToInt()
                                                        else
                                                            97f.dpToPx().roundToInt()
                // Reassigning the params, rather than only changing their fields, makes the view
                // request a new layout so the new margin takes effect.
                layoutParams = emptyThreadIconLayoutParams
            }

            with(emptyThreadText) {
                val emptyThreadTextLayoutParams = layoutParams as ConstraintLayout.LayoutParams
                emptyThreadTextLayoutParams.bottomMargin = if (viewModel.orientation.get() == Configuration.ORIENTATION_LANDSCAPE)
                                                            27f.dpToPx().roundToInt()
                                                        else
                                                            125f.dpToPx().roundToInt()
                layoutParams = emptyThreadTextLayoutParams
            }
        }

    }
    init {
        // This sets the initial empty flag; each callback below that reloads the list reads the
        // flag again first.
        binding.isThreadEmpty = viewModel.isThreadEmpty
        val adapter = NUICommunityHomeType4ThreadAdapter(context, viewModel)
        // The default text is the main-board message; the subBoardId callback switches it to a
        // sub-board message.
        binding.emptyThreadText.text = NUILocaleManager.localizedContext(context).getString(R.string.npres_community_no_main_news_type4)
        with(binding.threadListRecyclerview) {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

        // Applied once here so the first layout matches the current orientation before any change
        // event arrives.
        updateEmptyThreadViewPosition(binding, viewModel)
        // Reposition the empty-state views when the orientation changes
        viewModel.orientation.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                updateEmptyThreadViewPosition(binding, viewModel)
            }
        })
        
        // A page change only re-reads the empty flag and reloads every row.
        viewModel.currentPage.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback(){
            @SuppressLint("NotifyDataSetChanged")
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                binding.isThreadEmpty = viewModel.isThreadEmpty
                adapter.notifyDataSetChanged()
            }

        })

        viewModel.subBoardId.addOnPropertyChangedCallback(object: Observable.OnPropertyChangedCallback(){
            @SuppressLint("NotifyDataSetChanged")
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                binding.isThreadEmpty = viewModel.isThreadEmpty
                // A positive id selects the no-posts text, and zero or below selects the
                // main-board text; e.g. id 5 shows no posts, while id 0 shows the main-news
                // message.
                binding.emptyThreadText.text = NUILocaleManager.localizedContext(context).getString(if(viewModel.subBoardId.get() > 0) R.string.npres_community_no_posts else R.string.npres_community_no_main_news_type4)
                adapter.notifyDataSetChanged()
            }
        })
        // Only insertions and removals refresh the view; whole-list, in-place and move events
        // leave it as it is.
        viewModel.subBoardThreads.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<NUICommunityThread>>(){
            @SuppressLint("NotifyDataSetChanged")
            override fun onChanged(sender: ObservableList<NUICommunityThread>?) {
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onItemRangeChanged(
                sender: ObservableList<NUICommunityThread>?,
                positionStart: Int,
                itemCount: Int
            ) {
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onItemRangeInserted(
                sender: ObservableList<NUICommunityThread>?,
                positionStart: Int,
                itemCount: Int
            ) {
                // The empty flag is re-read before the reload so the empty-state views and the
                // list change together.
                binding.isThreadEmpty = viewModel.isThreadEmpty
                adapter.notifyDataSetChanged()
            }

            override fun onItemRangeMoved(
                sender: ObservableList<NUICommunityThread>?,
                fromPosition: Int,
                toPosition: Int,
                itemCount: Int
            ) {
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onItemRangeRemoved(
                sender: ObservableList<NUICommunityThread>?,
                positionStart: Int,
                itemCount: Int
            ) {
                binding.isThreadEmpty = viewModel.isThreadEmpty
                adapter.notifyDataSetChanged()
            }

        })

    }


}
