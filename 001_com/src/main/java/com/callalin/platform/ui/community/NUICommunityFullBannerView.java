/*
 * Shows a looping, auto-advancing banner carousel in a ViewPager, with a page indicator
 * underneath. When there is more than one banner, setBanners installs a BannerViewPagerAdapter
 * that adds a copy of the last banner at page 0 and a copy of the first banner at the last page.
 * onPageScrollStateChanged then jumps, without animation, from a copy to the matching real page
 * once scrolling settles, so swiping appears endless. selectedPageIndex is set in onPageSelected
 * and is read by the indicator mapping, the wrap-around jump and autoScrollRunnable. initView must
 * run before startAutoScroll, stopAutoScroll or setVisibility, because those use
 * autoScrollHandler.
 */
package com.callalin.platform.ui.community;

import kotlin.Unit;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.callalin.core.util.NXActivityUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIConstraintLayout;
import com.callalin.platform.ui.community.interfaces.NUICommunityContentView;
import com.callalin.platform.ui.community.models.NUICommunityBanner;
import com.callalin.platform.ui.community.models.NUICommunityHome;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * 전체배너 화면.
 */
public class NUICommunityFullBannerView extends NUIConstraintLayout implements NUICommunityContentView, ViewPager.OnPageChangeListener {

    /**
     * Delay in milliseconds before each automatic page advance.
     */
    private static final int autoScrollInterval = 5000;

    private ViewPager viewPager;
    private NUICommunityPageIndicator pageIndicator;

    private Function1<? super NUICommunityBanner, Unit> bannerListener;

    private Handler autoScrollHandler;
    /**
     * Advances one page. From the last real page this lands on the trailing copy of the first
     * banner, and the idle handler then jumps to the real first page.
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 1) {
                viewPager.setCurrentItem(selectedPageIndex + 1);
            }
        }
    };

    public NUICommunityFullBannerView(Context context) {
        super(context);
    }

    public NUICommunityFullBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NUICommunityFullBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        pageIndicator = findViewById(R.id.page_indicator);
        viewPager = findViewById(R.id.banner_view_pager);

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }

        // The main handler runs autoScrollRunnable on the UI thread, where the ViewPager may be
        // changed.
        autoScrollHandler = NXActivityUtil.getMainHandler();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    /**
     * Pager position, counting the copy pages, not the banner index.
     */
    private int selectedPageIndex;

    @Override
    public void onPageSelected(int position) {
        selectedPageIndex = position;

        if (pagerAdapter != null && pageIndicator != null) {
            final int count = pagerAdapter.getCount();

            // Maps the pager position to a banner index. With 3 banners the count is 5: position 0
            // (copy of the last banner) gives 5 - 3 = 2, position 4 (copy of the first) gives 0,
            // and position 2 gives 1.
            if (count > 1) {
                int pageIndex = 0;

                if (selectedPageIndex <= 0) {
                    pageIndex = count - 3;
                } else if (selectedPageIndex >= count - 1) {
                    pageIndex = 0;
                } else {
                    pageIndex = selectedPageIndex - 1;
                }

                pageIndicator.setCurrentIndex(pageIndex);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pagerAdapter != null) {
            // Dragging cancels the pending advance so it cannot move the page under the user's
            // finger. Reaching idle starts the timer again.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                stopAutoScroll();
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                final int count = pagerAdapter.getCount();
                if (count > 1) {
                    // With a count of 5, page 0 jumps to 3 and page 4 jumps to 1, both of which
                    // show the same banner as the copy. The jump passes through onPageSelected,
                    // which updates selectedPageIndex.
                    if (selectedPageIndex == 0) {
                        viewPager.setCurrentItem(count - 2, false);
                    } else if (selectedPageIndex == (count - 1)) {
                        viewPager.setCurrentItem(1, false);
                    }

                    // The runnable posts only one advance. That advance's own scroll reaching idle
                    // restarts the timer here, which keeps the cycle running.
                    startAutoScroll();
                }
            }
        }
    }

    /**
     * Ties the auto-scroll timer to visibility. With a visible view and more than one banner,
     * showing it starts the timer and hiding it stops the timer.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        if (pagerAdapter != null) {
            pagerAdapter.setOrientation(orientation);
        }
    }

    public void startAutoScroll() {
        if (pagerAdapter == null || pagerAdapter.getCount() <= 1) {
            return;
        }

        // Removing first keeps at most one pending advance, and restarts the full 5000 ms wait on
        // every call.
        autoScrollHandler.removeCallbacks(autoScrollRunnable);

        autoScrollHandler.postDelayed(autoScrollRunnable, autoScrollInterval);
    }

    public void stopAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
    }

    public void setBannerListener(Function1<? super NUICommunityBanner, Unit> listener) {
        this.bannerListener = listener;
    }

    /**
     * Replaces the adapter each time, so views are rebuilt with the current bannerListener. The
     * view opens on page 1, the first real banner, when there are several banners. The indicator
     * receives the real banner count, without the copies.
     */
    public void setBanners(List<NUICommunityBanner> banners) {
        int size = 0;
        if (banners != null) {
            size = banners.size();
        }

        if (viewPager != null) {
            final BannerViewPagerAdapter pagerAdapter = new BannerViewPagerAdapter(banners);
            viewPager.setAdapter(pagerAdapter);
            this.pagerAdapter = pagerAdapter;

            if (size > 1) {
                viewPager.setCurrentItem(1, false);

                selectedPageIndex = 1;
            } else {
                viewPager.setCurrentItem(0, false);

                selectedPageIndex = 0;
            }

        }

        if (pageIndicator != null) {
            pageIndicator.setPageCount(size);
        }
    }

    private BannerViewPagerAdapter pagerAdapter;

    /**
     * Serves banner pages, with one extra copy page at each end whenever there are two or more
     * banners.
     */
    public class BannerViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private final List<NUICommunityBanner> banners;
        private final int pageCount;
        /**
         * Views are kept per position and reused. The click listener is bound only when a view is
         * first created.
         */
        private final SparseArray<NUICommunityBannerView> cachedBannerItems = new SparseArray<>();
        private int orientation = Configuration.ORIENTATION_UNDEFINED;

        public BannerViewPagerAdapter(List<NUICommunityBanner> banners) {
            this.banners = banners;

            int count = 0;
            if (banners != null) {
                count = banners.size();
            }

            if (count > 1) {
                // 앞뒤로 페이지를 하나씩 더 만든다.
                count += 2;
            }

            pageCount = count;
        }

        /**
         * With 3 banners, pageCount is 5: position 0 gives banners[2], positions 1 to 3 give
         * banners[0] to banners[2], and position 4 gives banners[0]. Positions outside 0 to
         * pageCount - 1 give null.
         */
        private NUICommunityBanner getBanner(int position) {
            if (pageCount == 0) {
                return null;
            }

            // A pageCount of 1 means exactly one banner, because two or more banners give at least
            // 4 pages.
            if (pageCount == 1) {
                if (position == 0) {
                    return banners.get(position);
                } else {
                    return null;
                }
            }

            if (position == 0) {
                return banners.get(banners.size() - 1);
            }

            if (position > 0 && position < pageCount - 1) {
                return banners.get(position - 1);
            }

            if (position == pageCount - 1) {
                return banners.get(0);
            }

            return null;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A cached view is reused, but it is still rebound below, so a new orientation reaches
            // it after notifyDataSetChanged.
            NUICommunityBannerView bannerView = cachedBannerItems.get(position);

            if (bannerView == null) {
                bannerView = (NUICommunityBannerView) inflate(getContext(),
                        R.layout.nxp_community_banner_item_light, null);

                bannerView.setOnClickBannerListener(bannerListener);
                cachedBannerItems.put(position, bannerView);
            }

            final NUICommunityBanner banner = getBanner(position);

            bannerView.setBanner(banner,
                    orientation,
                    NUICommunityBannerView.BannerType.MainBanner,
                    NUICommunityHome.Type.TYPE1);

            container.addView(bannerView);

            return bannerView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            final NUICommunityBannerView bannerView = (NUICommunityBannerView) object;
            // The view stays in cachedBannerItems and is only detached from the pager.
            container.removeView(bannerView);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        public void setOrientation(int orientation) {
            // Returning early when the orientation is unchanged avoids rebuilding every page.
            if (this.orientation == orientation) {
                return;
            }

            this.orientation = orientation;

            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE: 방향이 바뀌면 모든 페이지를 다시 만든다.
            return -2;
        }
    }
}
