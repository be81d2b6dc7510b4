/*
 * Holds the community home's banner and thread data, drops entries meant for iOS or hidden on
 * Android, and drives a ViewPager2 of main banners. Page count, the starting pager position and
 * indicator visibility all come from mainBanner and bannersPerPage. startAutoScroll and
 * stopAutoScroll share autoScrollJob, so at most one scroll loop runs until it is stopped.
 */
package com.callalin.platform.ui.community

import android.content.res.Configuration
import androidx.viewpager2.widget.ViewPager2
import com.callalin.platform.ui.community.models.NUICommunityBanner
import com.callalin.platform.ui.community.models.NUICommunityInfo
import com.callalin.platform.ui.community.models.NUICommunityThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

abstract class NUICommunityHomeBannerViewModelBase(
    communityInfo: NUICommunityInfo,
    internal val bannersPerPage: Int,
) {
    /**
     * Banners whose osType equals iOS in any letter case are dropped, and a missing home, place or
     * banner list yields an empty list.
     */
    internal val mainBanner: List<NUICommunityBanner> =
        communityInfo.communityHome?.place1?.banners?.filter { !it.osType.equals(OS_TYPE_IOS, ignoreCase = true) } ?: emptyList()
    internal val subBanner: List<NUICommunityBanner> =
        communityInfo.communityHome?.place2?.banners?.filter { !it.osType.equals(OS_TYPE_IOS, ignoreCase = true) } ?: emptyList()
    /**
     * Threads with isAosHide set are left out, and the adapter shows at most the first four of the
     * rest.
     */
    internal val threads: List<NUICommunityThread> =
        communityInfo.communityHome?.place3?.threads?.filter { !it.isAosHide } ?: emptyList()
    internal var subBannerTitle: String = ""
    internal var selectedSubBannerTitle: String = ""
    internal var selectedSubBannerBoardId: String = ""

    internal val isAutoScrollEnabled: Boolean =
        communityInfo.communityHome?.place1?.isRolling ?: false
    private val autoScrollAnimInterval: Duration = 5.seconds
    internal val autoScrollIntervalMs: Long = autoScrollAnimInterval.inWholeMilliseconds
    private var autoScrollJob: Job? = null

    /**
     * Each pair starts with an empty key marking a free slot. firstOrRandomExceptUsed overwrites
     * that key with a boardId when a thread first claims the color, so this list changes as rows
     * bind.
     */
    internal val randomLabelColor: MutableList<Pair<String, String>> = mutableListOf(
        "" to "FF728577",
        "" to "FF736b95",
        "" to "FF6088A5",
        "" to "FF966653",
    )

    internal var lastIndexOnPager: Int = 0

    internal val pageCount: Int
        get() {
            val main = mainBanner
            // With no banners one page is still reported; otherwise pages round up, e.g. 7 banners
            // at 3 per page give 3.
            return if (main.isEmpty()) 1 else ceilDiv(main.size, bannersPerPage)
        }

    // Starts in the middle of a large virtual range so the pager can scroll either way.
    internal val centerPosition: Int
        get() {
            val count = pageCount
            if (count == 0) return 0
            val middle = Int.MAX_VALUE / 2
            // Aligning to a multiple of count makes the position map back to page 0 under modulo.
            // With count 2, 1073741823 becomes 1073741822, plus lastIndexOnPager clamped to the
            // last page.
            return middle - (middle % count) + lastIndexOnPager.coerceAtMost(count - 1)
        }

    /**
     * A lastIndexOnPager of 0 is treated as unset and falls back to centerPosition, while any
     * positive value is used as is, without clamping.
     */
    internal val targetPosition: Int
        get() = lastIndexOnPager.takeIf { it > 0 } ?: centerPosition


    internal val shouldShowIndicators: Boolean
        get() = mainBanner.size > bannersPerPage

    fun ceilDiv(a: Int, b: Int): Int =
        if (a <= 0 || b <= 0) 0 else (a + b - 1) / b

    internal open fun calcMainBannerRatio(orientation: Int): String {
        return if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            "H,540:201"
        } else {
            "H,313:263"
        }
    }

    internal fun calcSubBannerRatio(orientation: Int): String {
        return if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            "H,540:30"
        } else {
            "H,313:60"
        }
    }

    internal fun selectBannerImageUrl(
        banner: NUICommunityBanner,
        orientation: Int,
    ): String? {
        // Only portrait picks the vertical image, and landscape or any other orientation value
        // uses the horizontal one.
        return if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            banner.verticalImageUrl
        } else {
            banner.horizontalImageUrl
        }
    }

    internal fun startAutoScroll(mainBannerPager: ViewPager2) {
        // Returns without starting when a loop already runs or when all banners fit on one page.
        if (autoScrollJob != null || mainBanner.size <= bannersPerPage) return
        autoScrollJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                delay(autoScrollAnimInterval)
                withContext(Dispatchers.Main) {
                    val adapter = mainBannerPager.adapter
                    val size = adapter?.itemCount ?: 0
                    if (size > 1) {
                        // Modulo on the adapter's item count wraps the last item back to 0.
                        val nextItem = (mainBannerPager.currentItem + 1) % size
                        mainBannerPager.setCurrentItem(nextItem)
                    }
                }
            }
        }
    }

    internal fun stopAutoScroll() {
        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    private companion object {
        const val OS_TYPE_IOS: String = "iOS"
    }
}
