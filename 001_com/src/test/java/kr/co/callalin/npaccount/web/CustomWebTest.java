package kr.co.callalin.npaccount.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.web.NUIWebDialogBase;
import com.callalin.stubs.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.board.result.NXCloseCustomWebResult;
import kr.co.callalin.npaccount.board.result.NXShowCustomWebResult;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.toy.android.ui.board.NPShowTodayDialog;
import kr.co.callalin.toy.android.ui.board.view.NXPCustomWebView;

@RunWith(RobolectricTestRunner.class)
public class CustomWebTest {

    @Test
    public void theCustomWebLiesOverTheGameInItsMarginsUntilClosed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<NXToyResult> results = new ArrayList<>();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        NPAccount.getInstance(activity).showCustomWeb(activity, new Rect(10, 20, 30, 40), results::add);
        shadowOf(Looper.getMainLooper()).idle();

        View web = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(web instanceof NXPCustomWebView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) web.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(40, params.bottomMargin);

        NPAccount.getInstance(activity).closeCustomWeb(results::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, web.getParent());
        assertTrue(results.get(0) instanceof NXShowCustomWebResult);
        assertTrue(results.get(1) instanceof NXCloseCustomWebResult);
    }

    @Test
    public void theCustomWebShownAgainInAnotherActivityMovesThere() {
        Activity first = Robolectric.setupActivity(Activity.class);
        Activity second = Robolectric.setupActivity(Activity.class);
        ViewGroup firstDecor = (ViewGroup) first.getWindow().getDecorView();
        ViewGroup secondDecor = (ViewGroup) second.getWindow().getDecorView();

        NPAccount.getInstance(first).showCustomWeb(first, new Rect(0, 0, 0, 0), null);
        shadowOf(Looper.getMainLooper()).idle();
        NPAccount.getInstance(second).showCustomWeb(second, new Rect(0, 0, 0, 0), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(secondDecor.getChildAt(secondDecor.getChildCount() - 1) instanceof NXPCustomWebView);
        assertFalse(firstDecor.getChildAt(firstDecor.getChildCount() - 1) instanceof NXPCustomWebView);
        NPAccount.getInstance(second).closeCustomWeb(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWebInfoFromTheEngineOpensTheWebDialogOnItsPage() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            String page = server.url() + "/sdk/event?id=7";

            NPAccountJNISupport.showWeb(NPAccount.getInstance(activity), activity,
                    "{\"url\":\"" + page + "\",\"titleBar\":true,\"title\":\"Event\"}", null, result -> { });
            shadowOf(Looper.getMainLooper()).idle();

            NUIWebDialogBase dialog = (NUIWebDialogBase) activity.getFragmentManager().findFragmentByTag("NUIWebDialog");
            assertEquals(page, shadowOf(dialog.currentWebView.webView).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anEventPageCarriesTheSignedInUserInItsHeaders() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            LocalServers.signIn(server, NXToyLoginType.LoginTypeGuest.getValue());

            NPAccountJNISupport.showEventWeb(NPAccount.getInstance(activity), activity, server.url() + "/sdk/event?id=8");
            shadowOf(Looper.getMainLooper()).idle();

            NUIWebDialogBase dialog = (NUIWebDialogBase) activity.getFragmentManager().findFragmentByTag("NUIWebDialog");
            assertEquals("1001", shadowOf(dialog.currentWebView.webView).getLastAdditionalHttpHeaders().get("x-toy-npsn"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theTodayPageFinishesLoadingWithItsToolbarOnTop() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);

            NPAccountJNISupport.showToday(NPAccount.getInstance(activity), activity, 3);
            shadowOf(Looper.getMainLooper()).idle();

            DialogFragment today = (DialogFragment) activity.getFragmentManager().findFragmentByTag(NPShowTodayDialog.TAG);
            ViewGroup container = today.getDialog().findViewById(R.id.webViewContainer);
            WebView page = (WebView) container.getChildAt(0);
            // Finishing the page places the toolbar in its frame.
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            View toolbar = today.getDialog().findViewById(R.id.toolbar);
            assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) toolbar.getLayoutParams()).gravity);
            assertEquals(View.VISIBLE, today.getDialog().findViewById(R.id.dontShowToday_layout).getVisibility());
        } finally {
            server.stop();
        }
    }
}
