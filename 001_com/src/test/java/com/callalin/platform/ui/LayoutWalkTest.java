package com.callalin.platform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.callalin.core.LocalServers;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.account.view.NXPAccountDeletionAlertDialog;
import com.callalin.platform.ui.community.NUICommunityDialog;
import com.callalin.platform.ui.databinding.NuiCommunityThreadTitleViewLightBinding;
import com.callalin.stubs.server.BoardRoutes;
import com.callalin.stubs.server.PlatformServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.npaccount.promotion.BannerTest;
import kr.co.callalin.npaccount.listener.NPTodayListener;
import kr.co.callalin.toy.android.ui.board.NPShowTodayDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Every layout the platform's data-binding mapper knows inflates through its binding class, and binds its data. */
@RunWith(RobolectricTestRunner.class)
public class LayoutWalkTest {
    private static PlatformServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        server = LocalServers.startBeforeApplication(null);
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    @Test
    public void everyLayoutTheMapperKnowsInflatesThroughItsBinding() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.ToyTheme);
        Field lookup = DataBinderMapperImpl.class.getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP");
        lookup.setAccessible(true);
        SparseIntArray known = (SparseIntArray) lookup.get(null);
        List<String> failed = new ArrayList<>();
        for (int i = 0; i < known.size(); i++) {
            int layout = known.keyAt(i);
            try {
                // Bound as the code binds a view it inflated; a root view that binds itself keeps that binding.
                ViewDataBinding binding = DataBindingUtil.bind(LayoutInflater.from(activity).inflate(layout,
                        new FrameLayout(activity), false));
                if (binding == null) {
                    failed.add(activity.getResources().getResourceEntryName(layout) + ": no binding");
                }
            } catch (RuntimeException e) {
                failed.add(activity.getResources().getResourceEntryName(layout) + ": " + e);
            }
        }
        assertTrue(known.size() > 40);
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void everyViewBindingInflatesItsLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.ToyTheme);
        List<String> failed = new ArrayList<>();
        int walked = 0;
        for (Field layout : R.layout.class.getFields()) {
            // A layout's binding class is named after it: nui_alert_dialog -> NuiAlertDialogBinding.
            StringBuilder name = new StringBuilder("com.callalin.platform.ui.databinding.");
            for (String part : layout.getName().split("_")) {
                name.append(part.isEmpty() ? "" : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            }
            Class<?> type;
            try {
                type = Class.forName(name.append("Binding").toString());
            } catch (ClassNotFoundException e) {
                continue;
            }
            // Data bindings are walked above. The community views bind their batch notice themselves when
            // inflated (the app inflates them without a binding), and a data-bound view binds only once.
            if (ViewDataBinding.class.isAssignableFrom(type)
                    || layout.getName().matches("nui_community_(land_)?view_light")) {
                continue;
            }
            walked++;
            try {
                Object binding = type.getMethod("inflate", LayoutInflater.class)
                        .invoke(null, LayoutInflater.from(activity));
                if (type.getMethod("getRoot").invoke(binding) == null) {
                    failed.add(layout.getName() + ": no root");
                }
            } catch (InvocationTargetException e) {
                failed.add(layout.getName() + ": " + e.getCause());
            }
        }
        assertTrue(walked > 60);
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void aBoundTextShowsTheNewValueWhenItsObservableChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NuiCommunityThreadTitleViewLightBinding binding = DataBindingUtil.bind(LayoutInflater.from(activity)
                .inflate(R.layout.nui_community_thread_title_view_light, new FrameLayout(activity), false));
        ObservableInt page = new ObservableInt(1);
        binding.setCurrentPage(page);
        binding.setLastPage(3);
        binding.executePendingBindings();
        assertEquals("1", binding.pageText.getText().toString());

        page.set(2);
        binding.executePendingBindings();
        assertEquals("2", binding.pageText.getText().toString());
    }

    /** On a phone screen each screen shows its title, content and buttons with a size, top to bottom. */
    @Test
    public void theScreensShowTitleContentAndButtonsTopToBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.ToyTheme);
        int[][] screens = {
                {R.layout.nui_common_web, R.id.title, R.id.webViewContainer},
                {R.layout.nui_simple_recycler_view, R.id.title, R.id.divider, R.id.simple_list_view},
                {R.layout.nui_base_plate, R.id.title, R.id.divider, R.id.recipe_recycler},
                {R.layout.nui_common_show_today, R.id.toolbar},
                {R.layout.nui_community_view_light, R.id.btn_close, R.id.content_layout},
                {R.layout.nui_account_menu_initial, R.id.title, R.id.account_menu_desc},
                {R.layout.nxp_data_backup_view, R.id.title, R.id.descCode, R.id.expirationDate, R.id.mgToken},
                {R.layout.nxp_data_restore_view, R.id.title, R.id.descCode, R.id.migrationCodeEditText4, R.id.dataRestoreCodeLoginBtn},
                {R.layout.nxp_settlement_fund_view, R.id.title, R.id.tvDesc, R.id.etBirthDay, R.id.btnConfirm},
                {R.layout.nui_alert_dialog, R.id.alert_dialog_title, R.id.alert_text_contents, R.id.alert_btn_positive},
                {R.layout.nxp_share_view, R.id.title, R.id.npshare_title},
                {R.layout.nui_alert_dialog_permission_confirm, R.id.permissionConfirmMessageTop,
                        R.id.permissionConfirmMessage, R.id.permissionConfirmMessageBottom, R.id.permissionAgreeButton}};
        List<String> failed = new ArrayList<>();
        for (int[] screen : screens) {
            View root = LayoutInflater.from(activity).inflate(screen[0], new FrameLayout(activity), false);
            for (int i = 1; i < screen.length; i++) {
                if (root.findViewById(screen[i]) instanceof TextView) {
                    ((TextView) root.findViewById(screen[i])).setText("Text");
                }
            }
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 320, 470);
            int bottom = 0;
            for (int i = 1; i < screen.length; i++) {
                View view = root.findViewById(screen[i]);
                int top = 0;
                for (View v = view; v != root; v = (View) v.getParent()) {
                    top += v.getTop();
                }
                if (view.getWidth() == 0 || view.getHeight() == 0 || top < bottom || top + view.getHeight() > 470) {
                    failed.add(activity.getResources().getResourceEntryName(screen[0]) + ": "
                            + activity.getResources().getResourceEntryName(screen[i]));
                }
                bottom = top + view.getHeight();
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }

    /**
     * Opened from the start as the engine opens them, each screen shows its views in reading order, each with a
     * size a user can see and tap, and a tap on each reaches it; a picture of each goes to target/screens.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScreensTheEngineOpensShowTheirViewsInReadingOrderAndTakeTaps() throws Exception {
        // A service of the Korean group membership, whose members may withdraw.
        LocalServers.useKrpc(server, true);
        server.board.putBanners(7, "[{\"sn\":41,\"bannerName\":\"spring\",\"imgURL\":\"http://127.0.0.1/b.png\","
                + "\"buttonText\":\"Go\",\"landType\":3,\"landInfo\":\"item-41\"},{\"sn\":42,\"bannerName\":\"summer\","
                + "\"imgURL\":\"http://127.0.0.1/c.png\",\"buttonText\":\"Go\",\"landType\":3,\"landInfo\":\"item-42\"}]");
        server.service.setEnterResult("endBanner", "{\"sn\":9,\"buttonText\":\"Shop\",\"landType\":3,\"landInfo\":\"shop\"}");
        Activity activity = LocalServers.startProgram();
        NPAccount account = NPAccount.getInstance(activity);
        NXToyResult[] signIn = new NXToyResult[1];
        NPAccountJNISupport.NXLogin(account, activity, "member2", "secret", result -> signIn[0] = result);
        LocalServers.await(() -> signIn[0] != null);
        List<String> failed = new ArrayList<>();
        List<String> events = new ArrayList<>();

        NPAccountJNISupport.showBanner(account, activity, 7, BannerTest.listener(events));
        Dialog banner = walk(failed, activity, "NPFullBannerDialog", "banner", R.id.webview_container,
                R.id.workOnButtonLayout, R.id.checkbox_layout, R.id.closeBtn);
        // Its texts take the taps of their rows: the first banner is hidden for today, the second's button taken.
        tap(banner.findViewById(R.id.check_text));
        if (!((CheckBox) banner.findViewById(R.id.checkbox)).isChecked()) {
            failed.add("banner: check_text not in its row");
        }
        tap(banner.findViewById(R.id.closeBtn));
        tap(banner.findViewById(R.id.workOnButtonTextView));
        LocalServers.await(() -> events.contains("click item-42"));

        NPAccountJNISupport.showToday(account, activity, 3, false, new NPTodayListener() {
            @Override
            public void onClick(String meta) {
            }

            @Override
            public void onClose(NXToyCloseResult result) {
                events.add("today");
            }
        });
        Dialog today = walk(failed, activity, NPShowTodayDialog.TAG, "today", R.id.toolbar);
        // A category the user may not hide for the day shows no checkbox row.
        if (today.findViewById(R.id.dontShowToday_layout).isShown()) {
            failed.add("today: dontShowToday_layout shown");
        }
        tap(today.findViewById(R.id.closeBtn));
        LocalServers.await(() -> events.contains("today"));

        NPAccountJNISupport.showQRCode(account, activity, "{\"qrCodeType\":1,\"linkUrl\":\"https://127.0.0.1/event\",\"title\":\"Event\"}",
                result -> { });
        Dialog qr = walk(failed, activity, "", "qr", R.id.tvTitle, R.id.ivQRCode, R.id.btnClose);
        tap(qr.findViewById(R.id.btnClose));

        server.board.setCommunityHome(
                "{\"communityId\":1,\"communityHomeType\":\"TYPE2\",\"place1\":{\"banners\":[],\"threads\":[],\"isRolling\":false},"
                + "\"place2\":{\"banners\":[],\"threads\":[],\"isRolling\":false},\"place3\":{\"banners\":[],\"threads\":[],\"isRolling\":false}}");
        NPAccountJNISupport.showCommunity(account, activity, meta -> { }, result -> events.add("community"), result -> { });
        Dialog community = walk(failed, activity, NUICommunityDialog.TAG, "community-home", R.id.btn_close, R.id.place1,
                R.id.place2, R.id.tabbar);
        // The lower area lists its banners.
        View list = community.findViewById(R.id.place2).findViewById(R.id.recycler_view);
        if (!(list instanceof ViewGroup) || ((ViewGroup) list).getChildCount() == 0) {
            failed.add("community-home: no banners in place2");
        }
        tap(community.findViewById(R.id.btn_close));
        LocalServers.await(() -> events.contains("community"));

        server.board.setCommunityError(BoardRoutes.ERROR_COMMUNITY_MAINTENANCE,
                "{\"startDate\":\"2025.01.02 10:00\",\"endDate\":\"2025.01.02 12:00\",\"content\":\"Upgrade\"}");
        NPAccountJNISupport.showCommunity(account, activity, meta -> { }, result -> events.add("maintenance"), result -> { });
        Dialog maintenance = walk(failed, activity, NUICommunityDialog.TAG, "community-maintenance", R.id.btn_close,
                R.id.maintenance_view);
        // The batch notice and its button are not there in maintenance.
        if (maintenance.findViewById(R.id.batchNoticeView).isShown() || maintenance.findViewById(R.id.btnBatchNotice).isShown()) {
            failed.add("community-maintenance: batch notice shown");
        }
        tap(maintenance.findViewById(R.id.btn_close));
        LocalServers.await(() -> events.contains("maintenance"));
        server.board.setCommunityError(0, null);

        NPAccountJNISupport.unregisterNexonMembership(account, activity, result -> events.add("withdrawal " + result.errorCode));
        Dialog alert = walk(failed, activity, NXPAccountDeletionAlertDialog.TAG, "withdrawal", R.id.alert_dialog_title,
                R.id.alert_text_header, R.id.alert_text_header_warning, R.id.alert_play_game_message,
                R.id.alert_play_game_description_message, R.id.play_game_list, R.id.alert_footer_message,
                R.id.alert_btn_negative, R.id.alert_btn_positive);
        tap(alert.findViewById(R.id.alert_btn_negative));
        LocalServers.await(() -> events.size() == 5);

        NPAccountJNISupport.showEndingBanner(account, activity, new NPEndingBannerListener() {
            @Override
            public void onExit(Activity exiting) {
                events.add("exit");
            }

            @Override
            public void onBannerClick(Activity clicked, String referenceCode) {
            }

            @Override
            public void onDismissBanner() {
            }

            @Override
            public void onFailed(NXToyResult result) {
            }
        });
        Dialog ending = walk(failed, activity, "NXPClosingBannerDialog", "ending-banner", R.id.defaultImage,
                R.id.exit_button, R.id.custom_button, R.id.closeBtn);
        tap(ending.findViewById(R.id.exit_button));

        assertEquals(new ArrayList<String>(), failed);
        assertEquals(List.of("click item-42", "today", "community", "maintenance",
                "withdrawal " + AuthErrorCode.UnregisterNexonAccountCancel.value, "exit"), events);
    }

    /**
     * Awaits the dialog of the fragment tagged tag, saves a picture of it and adds to failed each view of ids that
     * is hidden, has no size, leaves the window, does not follow the one before it in reading order (below it,
     * or right of it on its row) or is a button with neither a word nor an image.
     */
    private static Dialog walk(List<String> failed, Activity activity, String tag, String name, int... ids)
            throws Exception {
        DialogFragment fragment = null;
        for (int i = 0; i < 500 && (fragment == null || fragment.getDialog() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = fragment.getDialog();
        View window = dialog.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] before = null;
        for (int id : ids) {
            View view = dialog.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int[] box = {at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
            if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || box[0] < 0 || box[1] < 0
                    || box[2] > window.getWidth() || box[3] > window.getHeight()
                    || before != null && box[1] < before[3] && box[0] < before[2]
                    || view instanceof Button && ((Button) view).getText().length() == 0
                    || view instanceof ImageButton && ((ImageButton) view).getDrawable() == null) {
                failed.add(name + ": " + activity.getResources().getResourceEntryName(id) + " at " + box[0] + "," + box[1]
                        + " " + view.getWidth() + "x" + view.getHeight());
            }
            before = box;
        }
        return dialog;
    }

    /** A user's tap on the middle of view, a moment after the last. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
