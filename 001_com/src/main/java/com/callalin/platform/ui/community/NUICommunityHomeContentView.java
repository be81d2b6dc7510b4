/*
 * Holds three alternative children (a banner carousel, a banner list and a thread list) and shows
 * exactly one of them per show call, hiding the other two. The child shown last becomes
 * contentView, and orientation changes are forwarded to it. resume and pause affect only the
 * carousel's auto-scroll, and only while the carousel is visible. The children are looked up in
 * initView, and every call checks them for null, so calls made before initView only change this
 * view's own visibility.
 */
package com.callalin.platform.ui.community;

import kotlin.Unit;

import android.content.Context;
import android.util.AttributeSet;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIFrameLayout;
import com.callalin.platform.ui.community.interfaces.NUICommunityContentView;
import com.callalin.platform.ui.community.models.NUICommunityBanner;
import com.callalin.platform.ui.community.models.NUICommunityHome;
import com.callalin.platform.ui.community.models.NUICommunityThread;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * 홈 컨텐츠 화면.
 */
public class NUICommunityHomeContentView extends NUIFrameLayout implements NUICommunityContentView {
    private NUICommunityFullBannerView fullBannerView;
    private NUICommunityBannerListView bannerListView;
    private NUICommunityThreadListView threadListView;

    /**
     * Stays null until a show method runs, so orientation changes before then are dropped.
     */
    private NUICommunityContentView contentView;

    public NUICommunityHomeContentView(Context context) {
        super(context);
    }

    public NUICommunityHomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NUICommunityHomeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        fullBannerView = findViewById(R.id.full_banner_view);
        bannerListView = findViewById(R.id.banner_list_view);
        threadListView = findViewById(R.id.thread_list_view);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        if (contentView != null) {
            contentView.setScreenOrientation(orientation);
        }
    }

    public void resume() {
        // The visibility check keeps a hidden carousel from starting its timer.
        if (fullBannerView != null && fullBannerView.getVisibility() == VISIBLE) {
            fullBannerView.startAutoScroll();
        }
    }

    public void pause() {
        if (fullBannerView != null && fullBannerView.getVisibility() == VISIBLE) {
            fullBannerView.stopAutoScroll();
        }
    }

    /**
     * The same banner listener goes to both the carousel and the list. Threads use a separate
     * listener.
     */
    public void setBannerListener(Function1<? super NUICommunityBanner, Unit> listener) {
        if (fullBannerView != null) {
            fullBannerView.setBannerListener(listener);
        }

        if (bannerListView != null) {
            bannerListView.setBannerListener(listener);
        }
    }

    public void showFullBanner(List<NUICommunityBanner> banners) {
        if (fullBannerView != null) {
            // Banners are set before the view is made visible, so the startAutoScroll call
            // triggered by setVisibility checks the new adapter's page count.
            fullBannerView.setBanners(banners);
            fullBannerView.setVisibility(VISIBLE);

            contentView = fullBannerView;
        }

        if (bannerListView != null) {
            bannerListView.setVisibility(GONE);
        }

        if (threadListView != null) {
            threadListView.setVisibility(GONE);
        }

        setVisibility(VISIBLE);
    }

    public void showBannerList(List<NUICommunityBanner> banners,
                               String portraitAspectRatio,
                               String landscapeAspectRatio,
                               NUICommunityHome.Type communityHomeType) {
        if (bannerListView != null) {
            // The ratios are width:height strings, one for each screen orientation.
            bannerListView.setDimensionRatio(portraitAspectRatio, landscapeAspectRatio);
            bannerListView.setBanners(banners, communityHomeType);
            bannerListView.setVisibility(VISIBLE);

            contentView = bannerListView;
        }

        if (fullBannerView != null) {
            fullBannerView.setVisibility(GONE);
        }

        if (threadListView != null) {
            threadListView.setVisibility(GONE);
        }

        setVisibility(VISIBLE);
    }

    public void setThreadListener(Function1<? super  NUICommunityThread, Unit> listener) {
        if (threadListView != null) {
            threadListView.setThreadListener(listener);
        }
    }

    public void showThreadList(String title, List<NUICommunityThread> threads) {
        if (threadListView != null) {
            threadListView.setTitle(title);
            // Setting the threads before making the view visible means the list appears with its
            // new content.
            threadListView.setThreads(threads);
            threadListView.setVisibility(VISIBLE);

            contentView = threadListView;
        }

        if (fullBannerView != null) {
            fullBannerView.setVisibility(GONE);
        }

        if (bannerListView != null) {
            bannerListView.setVisibility(GONE);
        }

        setVisibility(VISIBLE);
    }
}
