/*
 * Drives the thread title header of the type-4 community home from NUICommunityHomeType4ViewModel.
 * It sets the title and "view all" labels through NUILocaleManager and connects the previous,
 * next, back and go-board buttons to view-model actions. It copies the page numbers into the
 * binding. It registers a subBoardId callback that switches the header between sub-board mode and
 * paged list mode.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.view.View
import androidx.databinding.Observable
import com.callalin.platform.ui.R
import com.callalin.platform.ui.databinding.NuiCommunityThreadTitleViewLightBinding
import com.callalin.platform.ui.util.NUILocaleManager

class NUIThreadTitleViewHolder(
    context: Context,
    viewModel: NUICommunityHomeType4ViewModel,
    binding: NuiCommunityThreadTitleViewLightBinding
) :
    NUIHomeType4ViewHolder(
        context,
        viewModel,
        binding.root
    ) {

    /**
     * Only the title text is set up front, and it matches the subBoardId == 0 branch below; button
     * and page-controller visibility comes from the layout until the callback first fires.
     */
    init {
        binding.titleText.text =
            NUILocaleManager.localizedContext(context)
                .getString(R.string.npres_community_title_text_type4)
        binding.btnGoBoard.text =
            NUILocaleManager.localizedContext(context)
                .getString(R.string.npres_community_view_all)
        binding.previousButton.setOnClickListener {
            viewModel.onPreviousPageButtonClick()
        }
        binding.nextButton.setOnClickListener {
            viewModel.onNextPageButtonClick()
        }
        // currentPage is assigned only here, while lastPage is reassigned on every subBoardId
        // change.
        binding.currentPage = viewModel.currentPage
        binding.lastPage = viewModel.lastPage
        binding.btnBackBoard.setOnClickListener {
            viewModel.resetSubBoard()
        }
        binding.btnGoBoard.setOnClickListener {
            viewModel.goBoard()
        }
        // Switch between the sub-board view and the paged thread list when the selected sub-board changes
        viewModel.subBoardId.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Refreshed on each change, before branching, so both modes see the current
                // lastPage.
                binding.lastPage = viewModel.lastPage
                // A positive id means a sub-board is selected; zero or negative returns to the
                // paged list. Example: get() == 3 shows the sub-board title and back button and
                // hides paging.
                if (viewModel.subBoardId.get() > 0) {
                    val replacedStringAfterPercent = viewModel.subBoardTitle
                    binding.titleText.text =
                        viewModel.subBoardTitle
                            .let {
                                // A null or empty subBoardTitle falls back to the default board
                                // title; otherwise the same subBoardTitle value, held in
                                // replacedStringAfterPercent, is shown.
                                if (it?.isNotEmpty() == true) {
                                    replacedStringAfterPercent
                                } else {
                                     NUILocaleManager.localizedContext(context)
                                        .getString(R.string.npres_community_default_board_title)
                                }
                            }
                    // Page controls use GONE, not INVISIBLE, so they take no layout space in
                    // sub-board mode.
                    binding.btnGoBoard.visibility = View.VISIBLE
                    binding.pageControllerLayout.visibility = View.GONE
                    binding.btnBackBoard.visibility = View.VISIBLE
                } else {
                    // List mode restores the initial type-4 title and hides both board buttons.
                    binding.titleText.text =
                        NUILocaleManager
                            .localizedContext(context)
                            .getString(R.string.npres_community_title_text_type4)
                    binding.btnGoBoard.visibility = View.GONE
                    binding.pageControllerLayout.visibility = View.VISIBLE
                    binding.btnBackBoard.visibility = View.GONE
                }
            }
        })
    }

}
