package kr.co.callalin.npaccount.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityBannerView;
import com.callalin.platform.ui.community.NUICommunityDialog;
import com.callalin.platform.ui.community.NUICommunityView;
import com.callalin.stubs.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.board.result.NXPCommunityAlarmInfoResult;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Test
    public void theCommunityOpensOnItsHomeTab() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            signIn(server);
            Activity activity = Robolectric.setupActivity(Activity.class);
            List<NXToyResult> failures = new ArrayList<>();

            NPAccount.getInstance(activity).showCommunity(activity, meta -> { }, result -> { }, failures::add);
            NUICommunityDialog dialog = awaitDialog(activity);

            NUICommunityView view = find((ViewGroup) dialog.getDialog().getWindow().getDecorView(), NUICommunityView.class);
            assertEquals(NUICommunityDialog.NUICommunityTab.HOME, view.getSelectedTab());
            // A healthy service hides the maintenance notice, and the home's banners page in their pager.
            assertEquals(View.GONE, view.findViewById(R.id.maintenance_view).getVisibility());
            assertTrue(((ViewPager) view.findViewById(R.id.banner_view_pager)).getAdapter().getCount() > 0);
            assertTrue(server.board.communityRequests().get(0).startsWith("/api/v1/community?"));
            assertTrue(failures.isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aBannerRowThatShowedTheEmptyPlaceholderShowsTheNextBannerFullWhenReused() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            signIn(server);
            StringBuilder banners = new StringBuilder("{\"title\":\"soon\"}");
            for (int i = 1; i < 30; i++) {
                banners.append(",{\"bannerId\":").append(i).append(",\"verticalImageUrl\":\"").append(server.url())
                        .append("/b").append(i).append(".png\",\"horizontalImageUrl\":\"").append(server.url()).append("/b").append(i).append(".png\"}");
            }
            server.board.setCommunityHome("{\"communityId\":1,\"communityHomeType\":\"TYPE3\",\"place1\":{\"banners\":["
                    + banners + "],\"threads\":[],\"isRolling\":false}}");
            Activity activity = Robolectric.setupActivity(Activity.class);

            NPAccount.getInstance(activity).showCommunity(activity, meta -> { }, result -> { }, result -> { });
            NUICommunityDialog dialog = awaitDialog(activity);
            NUICommunityView view = find((ViewGroup) dialog.getDialog().getWindow().getDecorView(), NUICommunityView.class);
            RecyclerView list = view.findViewById(R.id.recycler_view);
            NUICommunityBannerView row = (NUICommunityBannerView) list.getChildAt(0);
            assertTrue(row.getBanner().isEmptyBanner());
            // Scrolling down hands the placeholder's row to a later banner.
            for (int i = 0; i < 200 && (row.getParent() != list || row.getBanner().isEmptyBanner()); i++) {
                list.scrollBy(0, 40);
                shadowOf(Looper.getMainLooper()).idle();
            }

            ImageView image = row.findViewById(R.id.banner_image_view);
            assertFalse(row.getBanner().isEmptyBanner());
            assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
            assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, image.getLayoutParams().width);
            assertNull(row.getBackground());
        } finally {
            server.stop();
        }
    }

    @Test
    public void backOnTheHomeTabOfACommunityWithoutHomeDataClosesIt() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            signIn(server);
            server.board.setCommunityHome("null");
            Activity activity = Robolectric.setupActivity(Activity.class);

            NPAccount.getInstance(activity).showCommunity(activity, meta -> { }, result -> { }, result -> { });
            NUICommunityDialog dialog = awaitDialog(activity);
            NUICommunityView view = find((ViewGroup) dialog.getDialog().getWindow().getDecorView(), NUICommunityView.class);
            assertEquals(NUICommunityDialog.NUICommunityTab.HOME, view.getSelectedTab());

            dialog.getDialog().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();

            assertNull(activity.getFragmentManager().findFragmentByTag(NUICommunityDialog.TAG));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aServerCodeBelowOneHundredIsShiftedIntoTheCommunityRangeAndNothingOpens() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            signIn(server);
            server.board.setCommunityError(2, "restricted");
            Activity activity = Robolectric.setupActivity(Activity.class);
            AtomicReference<NXToyResult> failure = new AtomicReference<>();

            NPAccount.getInstance(activity).showCommunity(activity, meta -> { }, result -> { }, failure::set);
            for (int i = 0; i < 500 && failure.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertEquals(NXToyErrorCode.COMMUNITY_RESTRICT_COUNTRY.getCode(), failure.get().errorCode);
            assertEquals(NXToyRequestTag.ShowCommunity.getValue(), failure.get().requestTag);
            assertNull(activity.getFragmentManager().findFragmentByTag(NUICommunityDialog.TAG));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theAlarmInfoCountsTheUnreadAlarmsOfTheCommunity() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            signIn(server);
            server.board.setNewRecordNum(5);
            Activity activity = Robolectric.setupActivity(Activity.class);
            AtomicReference<NXPCommunityAlarmInfoResult> info = new AtomicReference<>();

            NPAccount.getInstance(activity).getCommunityAlarmInfo(info::set);
            for (int i = 0; i < 500 && info.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertEquals(0, info.get().errorCode);
            assertEquals(5, info.get().result.newRecordNum);
        } finally {
            server.stop();
        }
    }

    static void signIn(PlatformServer server) {
        NXToySessionManager.getInstance().onUpdateUser(new NXPUpdatedUser.Builder().setUserId("1001")
                .setNpToken(server.issueToken(1001)).setLoginType(9999).build());
    }

    private static NUICommunityDialog awaitDialog(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            NUICommunityDialog dialog = (NUICommunityDialog) activity.getFragmentManager().findFragmentByTag(NUICommunityDialog.TAG);
            if (dialog != null && dialog.getDialog() != null) {
                return dialog;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no community dialog");
    }

    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
