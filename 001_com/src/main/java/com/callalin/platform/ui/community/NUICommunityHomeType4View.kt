/*
 * Community home layout type 4: a vertical RecyclerView backed by NUICommunityHomeType4Adapter and
 * a view model owned by this view. The public setters pass listeners, the link handler,
 * orientation, community home data and sub-board threads into that view model, where the adapter's
 * holders can reach them. A null listener or handler is ignored and leaves the previous one in
 * place. A null community info is ignored as well.
 */
package com.callalin.platform.ui.community

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callalin.platform.ui.community.interfaces.NUICommunityContentView
import com.callalin.platform.ui.community.interfaces.NUICommunityHomeViewBase
import com.callalin.platform.ui.community.interfaces.NUICommunityLinkHandler
import com.callalin.platform.ui.community.interfaces.NUICommunitySubBannerCallback
import com.callalin.platform.ui.community.models.NUICommunityBanner
import com.callalin.platform.ui.community.models.NUICommunityInfo
import com.callalin.platform.ui.community.models.NUICommunityThread
import com.callalin.platform.ui.community.models.NUICommunityThreadsInfo
import com.callalin.platform.ui.databinding.NuiCommunityHomeType4ViewLightBinding

class NUICommunityHomeType4View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NUICommunityHomeViewBase(context, attrs, defStyleAttr),
    NUICommunityContentView,
    NUICommunitySubBannerCallback {

    /**
     * Bound lazily to this view on first use, so the first access must come after the child views
     * exist.
     */
    private val binding by lazy { NuiCommunityHomeType4ViewLightBinding.bind(this) }
    /**
     * A single instance per view, shared by the adapter and every holder it creates.
     */
    private val viewModel = NUICommunityHomeType4ViewModel()

    override fun initView() {
        with(binding.homeRecyclerView) {
            // The adapter always has four rows, so content changes do not alter the list's size.
            setHasFixedSize(true)
            adapter = NUICommunityHomeType4Adapter(viewModel)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    override fun setBannerListener(listener: ((NUICommunityBanner) -> Unit)?) {
        listener?.let { viewModel.onBannerClickListener = it }
    }

    fun setLinkHandler(handler: NUICommunityLinkHandler?) {
        handler?.let { viewModel.linkHandler = it }
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    fun setProgress(visibility: Int) {
        binding.progress.visibility = visibility
    }

    override fun setCommunityInfo(communityInfo: NUICommunityInfo?) {
        // Ignored when either the info or its communityHome is null.
        communityInfo?.communityHome?.let { viewModel.setListWithCommunityHome(it) }
    }

    override fun setScreenOrientation(orientation: Int) {
        viewModel.orientation.set(orientation)
    }

    /**
     * The title and id are stored first, then the thread list is replaced wholesale, so threads
     * from an earlier call are not kept. Threads with isAosHide are dropped: 5 incoming with 2
     * hidden leaves 3. The progress indicator is hidden last.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun setSubBoardThreads(subBoardId: Int, threadsResponse: NUICommunityThreadsInfo) {
        viewModel.subBoardTitle = threadsResponse.boardTitle
        viewModel.subBoardId.set(subBoardId)
        viewModel.subBoardThreads.clear()
        val threads = threadsResponse.threads.filter { !it.isAosHide }
        viewModel.subBoardThreads.addAll(threads)
        setProgress(View.GONE)
    }

    override fun setThreadListener(listener: ((NUICommunityThread) -> Unit)?) {
        listener?.let { viewModel.onThreadClickListener = it }
    }
}
