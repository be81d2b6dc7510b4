package kr.co.callalin.npaccount.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Looper;
import android.webkit.WebView;

import com.callalin.core.LocalServers;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXDateUtil;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.stubs.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.listener.NPBannerListener;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.toy.android.ui.banner.NPFullBannerDialog;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private static final String META_BANNER = "[{\"sn\":41,\"bannerName\":\"spring\",\"imgURL\":\"http://127.0.0.1/b.png\","
            + "\"buttonText\":\"Go\",\"landType\":3,\"landInfo\":\"item-41\"}]";

    @Test
    public void theGroupsBannerShowsAndAButtonClickIsCountedAndReachesTheListener() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            server.board.putBanners(7, META_BANNER);
            Activity activity = Robolectric.setupActivity(Activity.class);
            List<String> events = new ArrayList<>();

            NPAccount.getInstance(activity).showBanner(activity, 7, listener(events));
            NPFullBannerDialog dialog = awaitDialog(activity);

            // A click within the first moments of a view is taken for a double tap and dropped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            dialog.getView().findViewById(com.callalin.platform.ui.R.id.workOnButtonLayout).performClick();
            for (int i = 0; i < 300 && server.board.bannerClicks(41) == 0; i++) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(List.of("click item-41"), events);
            assertEquals(1, server.board.bannerClicks(41));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aClickOnTheSecondBannerAfterTheScreenTurnsIsForTheSecondBanner() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            server.board.putBanners(9, "[" + META_BANNER.substring(1, META_BANNER.length() - 1) + ","
                    + "{\"sn\":42,\"bannerName\":\"summer\",\"imgURL\":\"http://127.0.0.1/c.png\","
                    + "\"buttonText\":\"Go\",\"landType\":3,\"landInfo\":\"item-42\"}]");
            Activity activity = Robolectric.setupActivity(Activity.class);
            List<String> events = new ArrayList<>();

            NPAccount.getInstance(activity).showBanner(activity, 9, listener(events));
            NPFullBannerDialog dialog = awaitDialog(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            dialog.getDialog().findViewById(com.callalin.platform.ui.R.id.closeBtn).performClick();
            Configuration landscape = new Configuration(activity.getResources().getConfiguration());
            landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
            activity.onConfigurationChanged(landscape);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            dialog.getDialog().findViewById(com.callalin.platform.ui.R.id.workOnButtonLayout).performClick();
            for (int i = 0; i < 300 && server.board.bannerClicks(42) + server.board.bannerClicks(41) == 0; i++) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(List.of("click item-42"), events);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aBannerClosedWhileTheGameIsPausedLeavesTheWebViewTimersRunning() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            server.board.putBanners(7, META_BANNER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putBoolean("WebViewTimerEnabled", true);
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            Activity activity = controller.get();

            NPAccount.getInstance(activity).showBanner(activity, 7, listener(new ArrayList<>()));
            NPFullBannerDialog dialog = awaitDialog(activity);
            shadowOf(Looper.getMainLooper()).idle();
            // Records the process-wide timer state that the dialog's WebView pauses and resumes.
            boolean[] timersPaused = new boolean[1];
            Field webView = NPDialogBase.class.getDeclaredField("webView");
            webView.setAccessible(true);
            webView.set(dialog, new WebView(activity) {
                @Override
                public void pauseTimers() {
                    timersPaused[0] = true;
                }

                @Override
                public void resumeTimers() {
                    timersPaused[0] = false;
                }
            });

            controller.pause();
            assertTrue(timersPaused[0]);
            dialog.closeBanner();
            controller.resume();
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(timersPaused[0]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aGroupWithoutBannersAndOneHiddenTodayFailWithTheirCodes() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            List<String> events = new ArrayList<>();
            NPAccount.getInstance(activity).showBanner(activity, 8, listener(events));
            awaitEvents(events, 1);

            server.board.putBanners(8, META_BANNER);
            NXToyCommonPreferenceController.getInstance().setNotShowDateForBanner(41, NXDateUtil.getCurrentTimeFormat("yyyyMMdd"));
            NPAccount.getInstance(activity).showBanner(activity, 8, listener(events));
            awaitEvents(events, 2);

            assertEquals(List.of("failed " + NXToyErrorCode.NOT_REGISTERED_BANNER.getCode(),
                    "failed " + NXToyErrorCode.HAVENT_SHOW_BANNER.getCode()), events);
        } finally {
            server.stop();
        }
    }

    @Test
    public void theEndingBannerOfTheServiceEnterShowsAndItsExitButtonTellsTheGameToQuit() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PlatformServer server = LocalServers.start();
        try {
            server.service.setEnterResult("endBanner", "{\"sn\":9,\"buttonText\":\"Shop\",\"landType\":3,\"landInfo\":\"shop\"}");
            LocalServers.enter(activity);
        } finally {
            server.stop();
        }
        List<String> events = new ArrayList<>();

        NPAccount.getInstance(activity).showEndingBanner(activity, new NPEndingBannerListener() {
            @Override
            public void onExit(Activity exiting) {
                events.add("exit");
            }

            @Override
            public void onBannerClick(Activity clicked, String referenceCode) {
                events.add("click " + referenceCode);
            }

            @Override
            public void onDismissBanner() {
                events.add("dismiss");
            }

            @Override
            public void onFailed(NXToyResult result) {
                events.add("failed " + result.errorCode);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment dialog = activity.getFragmentManager().findFragmentByTag("NXPClosingBannerDialog");
        dialog.getView().findViewById(com.callalin.platform.ui.R.id.exit_button).performClick();

        assertEquals(List.of("exit"), events);
    }

    /** A banner listener that records what it hears in events. */
    public static NPBannerListener listener(List<String> events) {
        return new NPBannerListener() {
            @Override
            public void onBannerClick(Activity activity, String referenceCode) {
                events.add("click " + referenceCode);
            }

            @Override
            public void onDismissBanner() {
                events.add("dismiss");
            }

            @Override
            public void onFailed(NXToyResult result) {
                events.add("failed " + result.errorCode);
            }
        };
    }

    private static NPFullBannerDialog awaitDialog(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            NPFullBannerDialog dialog = (NPFullBannerDialog) activity.getFragmentManager().findFragmentByTag("NPFullBannerDialog");
            if (dialog != null) {
                return dialog;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no banner dialog");
    }

    private static void awaitEvents(List<String> events, int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(events.size() >= count ? events : null);
    }
}
