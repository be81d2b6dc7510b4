/*
 * Holds the state behind one community home layout: main banners come from place1, sub banners
 * from place2, and threads come from place3, shown four per page. When a sub board is chosen
 * (subBoardId > 0), its own thread list replaces the paged threads. communityHome is lateinit, so
 * setListWithCommunityHome must run before any getter or lookup reads it. The derived getters are
 * recomputed on every read from the observable orientation, currentPage and subBoardId. The page
 * buttons keep currentPage within 1..lastPage, and clicks are passed on to optional listener
 * lambdas.
 */
package com.callalin.platform.ui.community

import android.content.res.Configuration
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableList
import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.platform.ui.community.interfaces.NUICommunityLinkHandler
import com.callalin.platform.ui.community.models.NUICommunityBanner
import com.callalin.platform.ui.community.models.NUICommunityHome
import com.callalin.platform.ui.community.models.NUICommunityThread
import kotlin.math.min
import kotlin.math.roundToInt

class NUICommunityHomeType4ViewModel {
    companion object {
        const val THREAD_COUNT_PER_PAGE = 4
        const val MAIN_BANNER_PORTRAIT_COUNT = 1
        const val MAIN_BANNER_LANDSCAPE_COUNT = 2
        const val SUB_BANNER_COUNT = 4
    }

    var linkHandler: NUICommunityLinkHandler? = null

    var onBannerClickListener: ((NUICommunityBanner) -> Unit)? = null
    var onThreadClickListener: ((NUICommunityThread) -> Unit)? = null

    /**
     * Reading this before setListWithCommunityHome throws UninitializedPropertyAccessException.
     */
    lateinit var communityHome: NUICommunityHome

    val subBoardId = ObservableInt(0)
    /**
     * The getter maps null to an empty string, so reads never yield null even though the type is
     * nullable.
     */
    var subBoardTitle: String? = null
        get() = field ?: ""
    val subBoardThreads: ObservableList<NUICommunityThread> = ObservableArrayList()

    val orientation = ObservableInt(Configuration.ORIENTATION_UNDEFINED)
    val mainBannerWidth: ObservableInt = ObservableInt(330f.dpToPx().roundToInt())

    val currentPage = ObservableInt(1)

    /**
     * Only portrait shows one main banner; landscape and ORIENTATION_UNDEFINED both show two.
     */
    val mainBannerCount: Int
        get() = if (orientation.get() == Configuration.ORIENTATION_PORTRAIT) {
            MAIN_BANNER_PORTRAIT_COUNT
        } else {
            MAIN_BANNER_LANDSCAPE_COUNT
        }

    /**
     * A sub board shows its whole list unpaged. Otherwise, with 10 visible threads on page 3, this
     * is min(4, 10 - 2 * 4) = 2.
     */
    val currentPageThreadSize: Int get() = when {
        subBoardId.get() > 0 -> subBoardThreads.size
        else -> {
            // Only threads whose isAosHide equals false are counted, and a missing place3 or
            // thread list counts as zero.
            val remaining = communityHome.place3?.threads?.filter { it.isAosHide == false }?.size ?: 0
            min(THREAD_COUNT_PER_PAGE, remaining - (currentPage.get() - 1) * THREAD_COUNT_PER_PAGE)
        }
    }

    /**
     * This is ceiling division: 10 threads give 10 / 4 = 2 plus 1 for the remainder, so 3 pages. 8
     * threads give 2 pages and 0 threads give 0. A sub board always has one page.
     */
    val lastPage: Int get() = when {
        subBoardId.get() > 0 -> 1
        else -> {
            val threadsCount = communityHome.place3?.threads?.filter { it.isAosHide == false }?.size ?: 0
            threadsCount / THREAD_COUNT_PER_PAGE + if (threadsCount % THREAD_COUNT_PER_PAGE > 0) 1 else 0
        }
    }

    val subBannerCount: Int
        get() = SUB_BANNER_COUNT

    /**
     * Landscape lays sub banners out in 4 columns, and every other orientation uses 2.
     */
    val subBannerSpanCount: Int
        get() = if (orientation.get() == Configuration.ORIENTATION_LANDSCAPE) {
            4
        } else {
            2
        }

    /**
     * A null place1 or banner list yields false, so only an existing empty list counts as empty.
     */
    val isMainBannerEmpty: Boolean
        get() = communityHome.place1?.banners?.isEmpty() ?: false

    val isThreadEmpty: Boolean
        get() = when {
            subBoardId.get() > 0 -> subBoardThreads.isEmpty()
            else -> communityHome.place3?.threads?.filter { it.isAosHide == false }?.isEmpty() ?: false
        }

    fun goBoard() {
        // The current sub board id is sent as the "board" parameter.
        linkHandler?.handlePage("/sdk/board_list?", HashMap<String, Any>().apply {
            this["board"] = subBoardId.get()
        })
    }

    /**
     * This returns to the paged home threads, starting from page 1.
     */
    fun resetSubBoard() {
        currentPage.set(1)
        subBoardTitle = ""
        subBoardId.set(0)
        subBoardThreads.clear()
    }

    fun setListWithCommunityHome(communityHome: NUICommunityHome) {
        this.communityHome = communityHome
    }

    /**
     * The position wraps modulo the filtered banner count, so any index maps to a banner. For
     * example, 3 banners and position 7 give index 1.
     */
    fun getMainBanner(position: Int): NUICommunityBanner? {
        var resultPosition = position

        val banners = communityHome.place1?.getFilteringBanners(NUICommunityHome.Type.TYPE4)

        // Returning on an empty list keeps the modulo below from dividing by zero.
        if (banners?.isEmpty() == true) {
            return null
        }

        val size = banners?.size ?: return null

        resultPosition %= size

        return banners[resultPosition]
    }

    fun getSubBanner(index: Int): NUICommunityBanner? {
        // getOrNull yields null for an index past the filtered list instead of throwing.
        return communityHome.place2?.getFilteringBanners(NUICommunityHome.Type.TYPE4)?.getOrNull(index)
    }

    /**
     * The sub-board list is used whenever it is non-empty. Otherwise the page offset applies: page
     * 2, position 1 reads filtered index 4 * 1 + 1 = 5. A null place3 or an index past the list
     * throws.
     */
    fun getThread(position: Int): NUICommunityThread {
        return when {
            subBoardThreads.isNotEmpty() -> subBoardThreads[position]
            else -> {
                val filtered = communityHome.place3!!.threads.filter { it.isAosHide == false }
                filtered[THREAD_COUNT_PER_PAGE * (currentPage.get() - 1) + position]
            }
        }
    }

    fun onBannerClick(banner: NUICommunityBanner) {
        onBannerClickListener?.invoke(banner)
    }

    fun onThreadClick(thread: NUICommunityThread) {
        onThreadClickListener?.invoke(thread)
    }

    fun onNextPageButtonClick() {
        // Stops at lastPage, so with 0 threads (lastPage 0) the page never advances.
        if (currentPage.get() < lastPage) {
            currentPage.set(currentPage.get() + 1)
        }
    }

    fun onPreviousPageButtonClick() {
        // Never goes below page 1.
        if (currentPage.get() != 1) {
            currentPage.set(currentPage.get() - 1)
        }
    }
}
