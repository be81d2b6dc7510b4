package kr.co.callalin.npaccount.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.databinding.NxpLoginHistoryDataRowBinding;
import com.callalin.platform.ui.databinding.NxpLoginHistoryEmptyRowBinding;
import com.callalin.stubs.server.AuthExtraRoutes;
import com.callalin.stubs.server.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.toy.android.web.jsinterface.NXPPlayNowInterface;

@RunWith(RobolectricTestRunner.class)
public class SignInExtrasTest {
    private PlatformServer server;
    private Activity activity;
    private NPAccount account;

    @Before
    public void start() throws Exception {
        NXPService.INSTANCE.bindService(new GuestSignInTest.ServiceInfo());
        server = LocalServers.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        account = NPAccount.getInstance(activity);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aSignInHeldBecauseTheUserIsSignedInElsewhereIsResolvedBySigningInAgain() throws Exception {
        server.authExtra.setNpsnInUse();
        assertEquals(AuthExtraRoutes.ERROR_USING_NPSN_USER_NEED_RESOLVE, GuestSignInTest.await(l ->
                account.NXLogin(activity, "player1", "secret".toCharArray(), l::onResult)).errorCode);

        // The retry goes out with the kept id and password.
        assertEquals(0, GuestSignInTest.await(l -> account.resolveAlreadyLoginedUser(activity, l)).errorCode);
        assertNotNull(NXToySessionManager.getInstance().getValidSession());
    }

    @Test
    public void theAccountSettingsOpenTheAccountMenu() throws Exception {
        GuestSignInTest.await(l -> account.login(activity, NXToyLoginType.LoginTypeGuest.getValue(), l::onResult));

        account.showAccountSettings(activity, result -> { });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePlayNowCodePageOpensAndItsCloseReachesTheListener() throws Exception {
        NXToyCloseResult[] closed = new NXToyCloseResult[1];
        account.showPlayNowCode(activity, result -> closed[0] = result);
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(server.url() + "/playnow/code?"));
        ((NXPPlayNowInterface) shadowOf(webView).getJavascriptInterface("ToyNative")).onClose("e30=");
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(closed[0]);
    }

    @Test
    public void deletingTheAccountDeletesTheUserOnTheServerAndEndsTheSession() throws Exception {
        server.service.setService("useMintrocket", "1");
        LocalServers.enter(activity);
        assertEquals(0, GuestSignInTest.await(l -> account.NXLogin(activity, "player1", "secret".toCharArray(), l)).errorCode);
        String userId = NXToySessionManager.getInstance().getSession().getUserId();

        NXToyResult[] deleted = new NXToyResult[1];
        account.deleteAccount(activity, result -> deleted[0] = result);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_positive).performClick();
        idleUntil(() -> deleted[0] != null);

        assertEquals(0, deleted[0].errorCode);
        assertNull(NXToySessionManager.getInstance().getValidSession());
        GuestSignInTest.await(l -> account.NXLogin(activity, "player1", "secret".toCharArray(), l));
        assertNotEquals(userId, NXToySessionManager.getInstance().getSession().getUserId());
    }

    @Test
    public void parentalVerificationOpensTheVerificationPageWithTheServersWebToken() throws Exception {
        GuestSignInTest.await(l -> account.NXLogin(activity, "parent1", "secret".toCharArray(), l));
        account.verifyParentalIdentity(activity, result -> { });
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        WebView webView = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        String userId = NXToySessionManager.getInstance().getSession().getUserId();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("web_token=iv-" + userId + "-"));
    }

    @Test
    public void myAccountShowsTheLoginHistoryExposureTheServerKeeps() throws Exception {
        GuestSignInTest.await(l -> account.NXLogin(activity, "player2", "secret".toCharArray(), l));
        account.showMyAccount(activity, "Me");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Switch exposure = ShadowDialog.getLatestDialog().findViewById(R.id.switchLoginHistoryExposure);
        idleUntil(() -> server.requestedPaths().contains("/toy/sdk/getExposureLoginHistory"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(exposure.isEnabled());
        assertFalse(exposure.isChecked());

        exposure.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm) != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm) == null);

        assertTrue(exposure.isChecked());
    }

    @Test
    public void theLoginSelectorsHistoryListsTheSignInsMadeOnThisDevice() throws Exception {
        for (int i = 0; i < 2; i++) {
            GuestSignInTest.await(l -> account.login(activity, NXToyLoginType.LoginTypeGuest.getValue(), l::onResult));
            GuestSignInTest.await(account::logout);
        }

        RecyclerView histories = openLoginSelectorsHistory();
        // A header, the two sign-ins and a footer; the user scrolls to the footer.
        assertEquals(4, histories.getAdapter().getItemCount());
        histories.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        NxpLoginHistoryDataRowBinding row = DataBindingUtil.getBinding(histories.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(row.tvDate.getText().toString().startsWith("20"));
        assertEquals(View.GONE, row.tvEmail.getVisibility());

        // The footer's "show account email" shows the rows' email info and Back.
        histories.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tvShowAccountEmailInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row.tvEmail.getVisibility());
        assertEquals(activity.getString(R.string.npres_login_history_no_email_info), row.tvEmail.getText().toString());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.btBack).getVisibility());
    }

    @Test
    public void theHistoryOfADeviceWithNoSignInsShowsTheEmptyRow() throws Exception {
        RecyclerView histories = openLoginSelectorsHistory();
        assertEquals(3, histories.getChildCount());
        NxpLoginHistoryEmptyRowBinding row = DataBindingUtil.getBinding(histories.getChildAt(1));
        assertEquals(activity.getString(R.string.npres_login_history_no_data), row.tvNoData.getText().toString());
    }

    /** No one is signed in: the engine opens the login selector, the user opens its history and confirms. */
    private RecyclerView openLoginSelectorsHistory() throws Exception {
        NPAccountJNISupport.login(account, activity, result -> { });
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLoginHistory).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm) != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        idleUntil(() -> findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The web view a dialog shows its page in. */
    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
