/*
 * Lays out a community home screen made of a paged main banner, a grid of up to four sub-banner
 * images and a short thread list. Subclasses supply the view model and the adapters. Data enters
 * through setCommunityInfo, which builds the view model and runs initView. initView does nothing
 * until the view model and both click listeners exist, so the listener setters must be called
 * first. Tapping a TAB-type sub-banner records its board in the view model, setSubBoardThreads
 * then swaps the list to that board's threads, and the header buttons either restore the default
 * list or open the recorded board.
 */
package com.callalin.platform.ui.community

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Community
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.util.NUILoginUtil
import com.callalin.platform.ui.community.interfaces.NUICommunityContentView
import com.callalin.platform.ui.community.interfaces.NUICommunityHomeViewBase
import com.callalin.platform.ui.community.interfaces.NUICommunitySubBannerCallback
import com.callalin.platform.ui.community.models.NUICommunityBanner
import com.callalin.platform.ui.community.models.NUICommunityInfo
import com.callalin.platform.ui.community.models.NUICommunityThread
import com.callalin.platform.ui.community.models.NUICommunityThreadsInfo
import com.callalin.platform.ui.community.models.getSubBoardLabelColorInfos
import com.callalin.platform.ui.util.NUILocaleManager

abstract class NUICommunityHomeBannerViewBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NUICommunityHomeViewBase(context, attrs, defStyleAttr), NUICommunityContentView,
    NUICommunitySubBannerCallback {

    /**
     * Replaced on every non-null setCommunityInfo call. Whether it is initialized is the guard
     * used by initView, setScreenOrientation, setSubBoardThreads and onDetachedFromWindow.
     */
    lateinit var viewModel: NUICommunityHomeBannerViewModelBase
    /**
     * Set only through setBannerListener. Besides real banners, it also receives the BOARD banner
     * that the show-all button builds from the recorded sub-banner selection.
     */
    lateinit var bannerClickListener: (NUICommunityBanner) -> Unit
    lateinit var threadClickListener: (NUICommunityThread) -> Unit

    override fun setBannerListener(listener: ((NUICommunityBanner) -> Unit)?) {
        ToyLog.d(Community.COMMUNITY, "$logTag setBannerListener called")
        // A null listener is ignored, so an earlier listener stays in place. A first call with
        // null leaves the property uninitialized, which keeps initView from running.
        if (listener == null) return
        this.bannerClickListener = listener
    }

    override fun setThreadListener(listener: ((NUICommunityThread) -> Unit)?) {
        ToyLog.d(Community.COMMUNITY, "$logTag setThreadListener called")
        // Like the banner listener, a null value is skipped, and initView returns early while this
        // is still unset.
        if (listener == null) return
        this.threadClickListener = listener
    }

    /**
     * Builds the view model of this home type from the info and lays the view out; the click
     * listeners are set before, as the dialog does.
     */
    override fun setCommunityInfo(communityInfo: NUICommunityInfo?) {
        // A null info keeps the previous view model and layout as they are.
        if (communityInfo == null) return
        viewModel = createViewModel(communityInfo)
        initView()
    }

    lateinit var mainBannerPager: ViewPager2
    private lateinit var leftIndicator: View
    private lateinit var rightIndicator: View
    lateinit var pageIndicator: NUICommunityPageIndicator
    private lateinit var threadRecyclerView: RecyclerView
    private lateinit var subBannerView: GridLayout

    private lateinit var mainBannerArea: ConstraintLayout
    private lateinit var btnShowLeftImg: View
    private lateinit var btnShowAllArea: View
    private lateinit var threadHeaderArea: ViewGroup
    private lateinit var emptyThread: ViewGroup
    private lateinit var emptyThreadText: TextView

    /**
     * The grid holds at most four sub-banners: one row of four in landscape, two rows of two
     * otherwise.
     */
    private companion object {
        const val SUB_BANNER_COUNT = 4
        const val LAND_COLUMN_COUNT = 4
        const val LAND_ROW_COUNT = 1
        const val PORT_COLUMN_COUNT = 2
        const val PORT_ROW_COUNT = 2
    }

    abstract val logTag: String

    override fun initView() {
        ToyLog.d(Community.COMMUNITY, "$logTag initView called")
        // All three values are checked before findViews, so a call made before the listeners are
        // set leaves the view untouched and can simply be repeated later.
        if (!this::viewModel.isInitialized || !this::bannerClickListener.isInitialized || !this::threadClickListener.isInitialized) return

        findViews()

        mainBannerPager.adapter = createMainBannerAdapter()

        // Banner sizing and sub-banner binding live in setScreenOrientation, so the same code
        // serves the first layout and later orientation changes.
        setScreenOrientation(NUILoginUtil.getOrientation(context))
        setupBannerIndicators()
        setupThreadRecycler()
        setupButtonActions()

        if (viewModel.isAutoScrollEnabled) {
            startBannerAutoScroll()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setScreenOrientation(orientation: Int) {
        // The view fields used below are assigned by findViews, so initView must have run before
        // this is called.
        if (!this::viewModel.isInitialized || !this::bannerClickListener.isInitialized) return

        // Auto-scroll is stopped before the adapter is replaced and restarted only after the
        // position is restored, so scrolling is not driven while the pager is rebuilt.
        if (viewModel.isAutoScrollEnabled) stopBannerAutoScroll()

        mainBannerPager.adapter = createMainBannerAdapter()

        adjustMainBannerHeight(mainBannerArea, orientation)
        val count = subBannerView.childCount
        // Only the first four children are placed. With six children the count is clamped to 4,
        // while a grid with fewer children has all of them placed.
        updateSubBannerGrid(orientation, if (count > SUB_BANNER_COUNT) SUB_BANNER_COUNT else count)

        bindSubBanners(subBannerView, viewModel.subBanner, orientation)
        adjustSubBannerHeight(subBannerView, orientation)

        subBannerView.requestLayout()

        // targetPosition 계산 및 설정
        val targetPosition = viewModel.targetPosition
        // Passing false jumps to the restored position without a page animation.
        mainBannerPager.setCurrentItem(targetPosition, false)

        if (viewModel.isAutoScrollEnabled) startBannerAutoScroll()
    }

    private fun adjustMainBannerHeight(mainBanner: View, orientation: Int) {
        (mainBanner.layoutParams as ConstraintLayout.LayoutParams).apply {
            dimensionRatio = viewModel.calcMainBannerRatio(orientation)
            mainBanner.setLayoutParams(this)
        }
    }

    private fun updateSubBannerGrid(orientation: Int, childN: Int) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            for (index in 0 until childN) {
                subBannerView.getChildAt(index).apply {
                    (layoutParams as GridLayout.LayoutParams).apply {
                        // In landscape every child sits in row 0 with its index as the column, and
                        // the weight of 1 lets the four cells share the width equally.
                        this.rowSpec = GridLayout.spec(0, 1f)
                        this.columnSpec = GridLayout.spec(index, 1f)
                        setLayoutParams(this)
                    }
                }
            }
            subBannerView.rowCount = LAND_ROW_COUNT
            subBannerView.columnCount = LAND_COLUMN_COUNT
        } else {
            for (index in 0 until childN) {
                subBannerView.getChildAt(index).apply {
                    (layoutParams as GridLayout.LayoutParams).apply {
                        this.columnSpec = GridLayout.spec((index % PORT_COLUMN_COUNT), 1f)
                        // In portrait the indices 0 to 3 map to (row, column) (0,0), (0,1), (1,0),
                        // (1,1). For example, index 3 gives column 3 % 2 = 1 and row 3 / 2 = 1.
                        this.rowSpec = GridLayout.spec((index / PORT_ROW_COUNT), 1f)
                        setLayoutParams(this)
                    }
                }
            }
            subBannerView.columnCount = PORT_COLUMN_COUNT
            subBannerView.rowCount = PORT_ROW_COUNT
        }
    }


    /**
     * Children that are not ImageView are skipped. A slot with no banner gets the default drawable
     * and its click listener cleared, so no listener from an earlier binding remains.
     */
    private fun bindSubBanners(grid: GridLayout, banners: List<NUICommunityBanner>, orientation: Int) {
        for (i in 0 until SUB_BANNER_COUNT) {
            (grid.getChildAt(i) as? ImageView)?.let { iv ->
                val banner = banners.getOrNull(i)
                if (banner == null) {
                    iv.setOnClickListener(null)
                    iv.setImageResource(R.drawable.community_sub_banner_default)
                    return@let
                }
                // The view model picks the image URL for the given orientation, and a null or
                // empty URL falls back to the default drawable.
                val url = viewModel.selectBannerImageUrl(banner, orientation)
                // URL이 비어있으면 기본 이미지 사용
                if (url.isNullOrEmpty().not()) {
                    Glide.with(iv).load(url).into(iv)
                } else {
                    iv.setImageResource(R.drawable.community_sub_banner_default)
                }
                iv.setOnClickListener {
                    bannerClickListener(banner)
                    // The listener fires for every banner type, but only TAB banners record a
                    // selection, with a null link value or title stored as an empty string. The
                    // show-all button later opens this recorded board.
                    if (banner.linkType == NUICommunityBanner.LinkType.TAB) {
                        viewModel.selectedSubBannerBoardId = banner.linkValue ?: ""
                        viewModel.selectedSubBannerTitle = banner.title ?: ""
                    }
                }
            }
        }
    }

    private fun adjustSubBannerHeight(grid: GridLayout, orientation: Int) {
        (grid.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The ratio comes from the view model per orientation. Assigning the params back makes
            // the grid apply the new ratio.
            dimensionRatio = viewModel.calcSubBannerRatio(orientation)
            grid.setLayoutParams(this)
        }
    }

    /** 초기화 */
    private fun findViews() {
        mainBannerPager = findViewById(R.id.main_banner_pager)
        leftIndicator = findViewById(R.id.left_indicator)
        rightIndicator = findViewById(R.id.right_indicator)
        pageIndicator = findViewById(R.id.indicator)
        threadRecyclerView = findViewById(R.id.thread_recyclerView)
        subBannerView = findViewById(R.id.sub_banner_view)

        mainBannerArea = findViewById(R.id.bannerArea)
        btnShowLeftImg = findViewById(R.id.btn_show_left_img)
        btnShowAllArea = findViewById(R.id.btn_show_all_area)
        threadHeaderArea = findViewById(R.id.thread_header_area)
        emptyThread = findViewById(R.id.empty_thread)
        emptyThreadText = findViewById(R.id.empty_thread_text)
    }

    private fun setupBannerIndicators() {
        // When indicators are hidden, no page callback is registered, so paging does not update
        // lastIndexOnPager.
        if (!viewModel.shouldShowIndicators) {
            leftIndicator.visibility = View.GONE
            rightIndicator.visibility = View.GONE
            pageIndicator.visibility = View.GONE
            return
        }

        pageIndicator.visibility = View.VISIBLE
        pageIndicator.setPageCount(viewModel.pageCount)
        // The pager position can exceed the page count, and the modulo maps it to a dot. For
        // example, pageCount 3 and position 7 give dot 1.
        pageIndicator.setCurrentIndex(viewModel.lastIndexOnPager % viewModel.pageCount)

        mainBannerPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    val itemCount = mainBannerPager.adapter?.itemCount ?: 0
                    // The arrows are hidden at the first and last adapter item, not at page
                    // boundaries. Each selection also records the position for later restoration.
                    leftIndicator.visibility = if (position == 0) View.GONE else View.VISIBLE
                    rightIndicator.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
                    pageIndicator.setCurrentIndex(position % viewModel.pageCount)
                    viewModel.lastIndexOnPager = position
                }
            },
        )

        leftIndicator.setOnClickListener {
            if (mainBannerPager.currentItem > 0) {
                mainBannerPager.setCurrentItem(mainBannerPager.currentItem - 1)
            }
        }

        rightIndicator.setOnClickListener {
            val next = mainBannerPager.currentItem + 1
            val itemCount = mainBannerPager.adapter?.itemCount ?: 0
            // With no adapter, itemCount is 0, so the check fails and nothing happens.
            if (next <= itemCount - 1) {
                mainBannerPager.setCurrentItem(next)
            }
        }
    }

    abstract fun createViewModel(communityInfo: NUICommunityInfo): NUICommunityHomeBannerViewModelBase
    abstract fun createMainBannerAdapter(): RecyclerView.Adapter<*>
    abstract fun createThreadAdapter(): NUICommunityHomeThreadAdapter

    /** 리스트 */
    private fun setupThreadRecycler() {
        threadRecyclerView.setLayoutManager(LinearLayoutManager(threadRecyclerView.context))
        val adapter = createThreadAdapter()
        // Only the first four threads are shown at first. Lists that arrive later through
        // setSubBoardThreads are not trimmed.
        adapter.submitList(adapter.viewModel.threads.take(4))
        // With PREVENT_WHEN_EMPTY, the RecyclerView holds back restoring its saved scroll state
        // until the adapter has items.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
        // Board label colors are derived from the sub-banners, so thread rows can be tinted to
        // match the board they belong to.
        adapter.subBannerLabelColorInfos = adapter.viewModel.subBanner.getSubBoardLabelColorInfos()
        val isEmptyThread = adapter.viewModel.threads.isEmpty()
        emptyThread.visibility = if (isEmptyThread) View.VISIBLE else View.GONE
        // The default list uses this empty-state text, while a sub-board list uses the no-posts
        // text instead.
        emptyThreadText.text = NUILocaleManager.localizedContext(adapter.context).getString(R.string.npres_community_no_main_news_type4)
        threadRecyclerView.visibility = if (adapter.viewModel.threads.isEmpty()) View.GONE else View.VISIBLE
        threadRecyclerView.setAdapter(adapter)

        val divider = androidx.recyclerview.widget.DividerItemDecoration(threadRecyclerView.context, RecyclerView.VERTICAL).apply {
            setDrawable(GradientDrawable().apply {
                setColor(threadRecyclerView.context.getColor(R.color.community_thread_divider_color))
                // The divider height is the screen density truncated to an int, so at density 2.75
                // it is 2 px, about one dp. A vertical divider uses only the drawable's height, so
                // the width is 0.
                setSize(0, threadRecyclerView.context.resources.displayMetrics.density.toInt())
            })
        }
        threadRecyclerView.addItemDecoration(divider)
    }

    /**
     * NUICommunitySubBannerCallback 구현
     */
    override fun setSubBoardThreads(subBoardId: Int, threadsResponse: NUICommunityThreadsInfo) {
        // Ignored until a view model exists. Otherwise the thread list is replaced by the board's
        // threads, and if the adapter is missing, only the visibility and text are updated.
        if (!this::viewModel.isInitialized) return
        val adapter = threadRecyclerView.adapter as? NUICommunityHomeThreadAdapter
        viewModel.subBannerTitle = threadsResponse.boardTitle ?: ""
        // Threads flagged isAosHide are dropped before both the submit and the empty check, so a
        // board whose threads are all hidden shows the empty state.
        val visibleThreads = threadsResponse.threads.filterNot { it.isAosHide }
        adapter?.submitList(visibleThreads)

        emptyThread.visibility = if (visibleThreads.isEmpty()) View.VISIBLE else View.GONE
        emptyThreadText.text = NUILocaleManager.localizedContext(context).getString(R.string.npres_community_no_posts)
        threadRecyclerView.visibility = if (visibleThreads.isEmpty()) View.GONE else View.VISIBLE
        // Revealing the header makes the back and show-all buttons reachable, and the back button
        // hides it again.
        threadHeaderArea.visibility = View.VISIBLE
    }

    /** 배너 스크롤 상태에 대한 처리 */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This only stops scrolling. Nothing here restarts it on reattach; only initView and
        // setScreenOrientation start it again.
        if (this::viewModel.isInitialized && viewModel.isAutoScrollEnabled) stopBannerAutoScroll()
    }

    /**
     * Open so subclasses can add their own steps around the view model's scroller. stopAutoScroll
     * needs an initialized view model.
     */
    open fun stopBannerAutoScroll() {
        viewModel.stopAutoScroll()
    }

    open fun startBannerAutoScroll() {
        viewModel.startAutoScroll(mainBannerPager)
    }

    /** 더보기, 전체보기 이벤트 핸들러 */
    private fun setupButtonActions() {
        // 서브 배너 선택을 해제하고 기본 게시글 목록으로 되돌림
        btnShowLeftImg.setOnClickListener {
            threadHeaderArea.visibility = View.GONE
            // resetThreads returns the restored thread count, which drives the empty state. A
            // missing adapter counts as 0 and shows the empty view.
            val threadCount = (threadRecyclerView.adapter as? NUICommunityHomeThreadAdapter)?.resetThreads() ?: 0
            val isEmptyThread = threadCount <= 0
            emptyThread.visibility = if (isEmptyThread) View.VISIBLE else View.GONE
            emptyThreadText.text = NUILocaleManager.localizedContext(context).getString(R.string.npres_community_no_main_news_type4)
            threadRecyclerView.visibility = if (isEmptyThread) View.GONE else View.VISIBLE
            // Once the selection is cleared, a later show-all tap sends a banner with an empty
            // title and link value.
            viewModel.selectedSubBannerBoardId = ""
            viewModel.selectedSubBannerTitle = ""
        }

        // 선택된 서브 배너의 게시판으로 이동
        btnShowAllArea.setOnClickListener {
            // The BOARD banner is built from the last TAB sub-banner selected, not taken from the
            // view model's banner list.
            bannerClickListener(
                NUICommunityBanner(
                    title = viewModel.selectedSubBannerTitle,
                    linkValue = viewModel.selectedSubBannerBoardId,
                    linkType = NUICommunityBanner.LinkType.BOARD
                )
            )
        }
    }
}
