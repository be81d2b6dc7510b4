/*
 * Builds the community home from NUICommunityInfo using two content slots, place1 and place2.
 * setCommunityInfo chooses a layout by home type: TYPE1 puts a carousel in place1 and TYPE3 puts a
 * banner list in place1, each hiding place2, while TYPE2 shows a carousel in place1 and a banner
 * list in place2. setScreenOrientation forwards the orientation to the visible slots and then
 * arranges them. A single visible slot fills this view, and two slots sit side by side in
 * landscape or are stacked in portrait. Visibility changes resume or pause carousel auto-scroll in
 * both slots, and both listeners are forwarded to both slots.
 */
package com.callalin.platform.ui.community;

import kotlin.Unit;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.interfaces.NUICommunityContentView;
import com.callalin.platform.ui.community.interfaces.NUICommunityHomeViewBase;
import com.callalin.platform.ui.community.models.NUICommunityBanner;
import com.callalin.platform.ui.community.models.NUICommunityHome;
import com.callalin.platform.ui.community.models.NUICommunityInfo;
import com.callalin.platform.ui.community.models.NUICommunityThread;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * 홈 화면.
 */
public class NUICommunityHomeView extends NUICommunityHomeViewBase implements NUICommunityContentView {
    private NUICommunityHomeContentView place1;
    private NUICommunityHomeContentView place2;

    /**
     * Starts as UNDEFINED, so the first real orientation always passes the equality check. Slot
     * layout is applied only from setScreenOrientation, so setCommunityInfo alone keeps the
     * previous layout params.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    public NUICommunityHomeView(Context context) {
        super(context);
    }

    public NUICommunityHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NUICommunityHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        place1 = findViewById(R.id.place1);
        place2 = findViewById(R.id.place2);
    }

    @Override
    public void setCommunityInfo(NUICommunityInfo info) {
        if (info != null) {
            final NUICommunityHome communityHome = info.getCommunityHome();
            if (communityHome != null) {
                final NUICommunityHome.Type communityHomeType = communityHome.getCommunityHomeType();
                if (communityHomeType != null) {
                    // A null or unlisted type leaves both slots as they were.
                    switch (communityHomeType) {
                        case TYPE1:
                            prepareHomeType1(communityHome);
                            return;
                        case TYPE2:
                            prepareHomeType2(communityHome);
                            return;
                        case TYPE3:
                            prepareHomeType3(communityHome);
                            return;
                    }
                }
            }
        }
    }

    private void prepareHomeType1(NUICommunityHome communityHome) {
        if (place2 != null) {
            place2.setVisibility(GONE);
        }

        if (place1 == null) {
            return;
        }

        List<NUICommunityBanner> banners = null;

        NUICommunityHome.Place place = communityHome.getPlace1();
        if (place != null) {
            // getFilteringBanners receives the home type.
            banners = place.getFilteringBanners(NUICommunityHome.Type.TYPE1);
        }

        place1.showFullBanner(banners);
    }

    private void prepareHomeType2(NUICommunityHome communityHome) {
        List<NUICommunityBanner> banners = null;

        NUICommunityHome.Place place = communityHome.getPlace1();
        if (place != null) {
            banners = place.getFilteringBanners(NUICommunityHome.Type.TYPE2);
        }

        place1.showFullBanner(banners);

        banners = null;
        place = communityHome.getPlace2();
        if (place != null) {
            banners = place.getFilteringBanners(NUICommunityHome.Type.TYPE2);
            // A single empty banner is padded with three more blank banners, so the list receives
            // four entries.
            if (banners.size() == 1) {
                if (banners.get(0).isEmptyBanner()) {
                    for (int i = 0; i < 3; i++) {
                        banners.add(new NUICommunityBanner());
                    }
                }
            }
        }

        // The portrait ratio is 820:218 and the landscape ratio is 940:218 for the second slot's
        // banner list.
        place2.showBannerList(banners,
                "820:218",
                "940:218",
                NUICommunityHome.Type.TYPE2);
    }

    private void prepareHomeType3(NUICommunityHome communityHome) {
        if (place2 != null) {
            place2.setVisibility(GONE);
        }

        if (place1 == null) {
            return;
        }

        List<NUICommunityBanner> banners = null;

        NUICommunityHome.Place place = communityHome.getPlace1();
        if (place != null) {
            banners = place.getFilteringBanners(NUICommunityHome.Type.TYPE3);
        }

        // The list fills place1 alone, with a 1640:480 portrait ratio and a 940:480 landscape
        // ratio.
        place1.showBannerList(banners,
                "1640:480",
                "940:480",
                NUICommunityHome.Type.TYPE3);
    }

    @Override
    public void setThreadListener(Function1<? super NUICommunityThread, Unit> listener) {
        if (place1 != null) {
            place1.setThreadListener(listener);
        }

        if (place2 != null) {
            place2.setThreadListener(listener);
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }

        this.orientation = orientation;

        // Only visible slots receive the orientation. A slot hidden at this point keeps the
        // orientation it had before.
        if (place1 != null && place1.getVisibility() == VISIBLE) {
            place1.setScreenOrientation(orientation);
        }

        if (place2 != null && place2.getVisibility() == VISIBLE) {
            place2.setScreenOrientation(orientation);
        }

        layoutContentView();
    }

    /**
     * Nothing is arranged unless place1 is visible. If place2 is missing or hidden, place1 fills
     * this view; otherwise the orientation chooses side-by-side or stacked.
     */
    private void layoutContentView() {
        if (place1 == null || place1.getVisibility() != VISIBLE) {
            return;
        }

        if (place2 == null || place2.getVisibility() != VISIBLE) {
            place1.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

            return;
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutLandscapeContentView();
        } else {
            layoutPortraitContentView();
        }
    }

    private void layoutLandscapeContentView() {
        // A width of 0 with a 820:820 ratio makes place1 a square whose side equals this view's
        // height.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.MATCH_PARENT);
        layoutParams.dimensionRatio = "820:820";

        place1.setLayoutParams(layoutParams);

        layoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.MATCH_PARENT);
        // place2 takes the width that remains, from place1's right edge to this view's right edge.
        layoutParams.leftToRight = R.id.place1;
        layoutParams.rightToRight = getId();

        place2.setLayoutParams(layoutParams);
    }

    private void layoutPortraitContentView() {
        // A height of 0 with a 940:820 ratio sizes place1 from its width. For example, a width of
        // 940 px gives a height of 820 px.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.dimensionRatio = "940:820";

        place1.setLayoutParams(layoutParams);

        layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
        // place2 fills the height from place1's bottom to this view's bottom.
        layoutParams.topToBottom = R.id.place1;
        layoutParams.bottomToBottom = getId();

        place2.setLayoutParams(layoutParams);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            // Each slot resumes only a visible carousel, so hidden slots keep their timers
            // stopped.
            resume();
        } else {
            pause();
        }
    }

    public void resume() {
        if (place1 != null) {
            place1.resume();
        }

        if (place2 != null) {
            place2.resume();
        }
    }

    public void pause() {
        if (place1 != null) {
            place1.pause();
        }

        if (place2 != null) {
            place2.pause();
        }
    }

    @Override
    public void setBannerListener(Function1<? super NUICommunityBanner, Unit> listener) {
        if (place1 != null) {
            place1.setBannerListener(listener);
        }

        if (place2 != null) {
            place2.setBannerListener(listener);
        }
    }
}
