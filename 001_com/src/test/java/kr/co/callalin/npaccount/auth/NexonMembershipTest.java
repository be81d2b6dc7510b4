package kr.co.callalin.npaccount.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.callalin.core.LocalServers;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.account.view.NXPAccountDeletionAlertDialog;
import com.callalin.platform.ui.auth.provider.kr.view.NPGetNexonSNDialog;
import com.callalin.platform.ui.auth.provider.kr.view.NPNXComUserAuthWebDialog;
import com.callalin.platform.ui.auth.provider.kr.view.NUINexonLoginView;
import com.callalin.platform.ui.auth.provider.kr.view.NXPNXComSignInDialog;
import com.callalin.platform.ui.board.NUIWeb;
import com.callalin.stubs.server.PlatformServer;
import com.navercorp.nid.NidOAuth;
import com.navercorp.nid.oauth.activity.NidOAuthBridgeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXToyGetNexonSNByNaverChannelResult;
import kr.co.callalin.npaccount.auth.result.NXToyNexonSNResult;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;

@RunWith(RobolectricTestRunner.class)
public class NexonMembershipTest {
    private PlatformServer server;
    private Activity activity;
    private NPAccount account;

    @Before
    public void start() throws Exception {
        server = LocalServers.start();
        // A service of the Korean group membership (KRPC), as its enter answer says.
        LocalServers.useKrpc(server, true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        account = NPAccount.getInstance(activity);
        LocalServers.enter(activity);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aMemberSignedInAtTheSelectorGetsItsNexonSNAndThenSignsInWithIt() throws Exception {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        NXToyResult[] sn = new NXToyResult[1];
        NPAccountJNISupport.getNexonSN(account, activity, "title", "message", false, result -> sn[0] = result);
        ((NPGetNexonSNDialog) fragment(NPGetNexonSNDialog.TAG)).onClick(String.valueOf(NXToyLoginType.LoginTypeNXCom.getValue()));
        NXPNXComSignInDialog signIn = (NXPNXComSignInDialog) fragment(NXPNXComSignInDialog.TAG);
        NUINexonLoginView loginView = (NUINexonLoginView) signIn.getView();
        loginView.setIdText("member1");
        loginView.getPasswordEditable().append("secret");
        NXPNXComSignInDialog.handleSignInClick(signIn, loginView);
        waitFor(() -> sn[0] != null);

        assertEquals(0, sn[0].errorCode);
        assertEquals(server.nexon.nexonSN("1:member1"), ((NXToyNexonSNResult) sn[0]).result.nexonSN);
        assertEquals(0, GuestSignInTest.await(l -> NPAccountJNISupport.loginByLastNexonSN(account, activity, l)).errorCode);
        assertEquals(NXToyLoginType.LoginTypeNXCom.getValue(), NXToySessionManager.getInstance().getValidSession().getType());
    }

    @Test
    public void aNaverChannelSignInGetsTheNexonSNOfThatMember() throws Exception {
        NXPApplicationConfigManager.getInstance().setApplicationConfig(new LocalServers.Config(server.url()) {
            @Override
            public String getNaverOAuthClientId() {
                return "client-id";
            }
        });
        NidOAuth.setAccount("naver-9", "player@example.com");
        NXToyResult[] sn = new NXToyResult[1];
        NPAccountJNISupport.getNexonSNByNaverChannel(account, activity, result -> sn[0] = result);
        Robolectric.buildActivity(NidOAuthBridgeActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        waitFor(() -> sn[0] != null);

        assertEquals(0, sn[0].errorCode);
        assertFalse(((NXToyGetNexonSNByNaverChannelResult) sn[0]).result.nexonSN.isEmpty());
    }

    @Test
    public void aMemberWithdrawnOnTheMembershipPageIsSignedOut() throws Exception {
        assertEquals(0, GuestSignInTest.await(l -> account.NXLogin(activity, "member2", "secret".toCharArray(), l)).errorCode);
        NXToyResult[] unregister = new NXToyResult[1];
        NPAccountJNISupport.unregisterNexonMembership(account, activity, result -> unregister[0] = result);
        NXPAccountDeletionAlertDialog.getPositiveBtnClickRunnable((NXPAccountDeletionAlertDialog) fragment(NXPAccountDeletionAlertDialog.TAG)).run();
        fragment(NUIWeb.WEB_TAG);
        server.nexon.withdraw(Long.parseLong(NXToySessionManager.getInstance().getSession().getUserId()));
        NUIWeb.closeWeb(activity);
        waitFor(() -> unregister[0] != null);

        assertEquals(0, unregister[0].errorCode);
        assertEquals(NXToyRequestTag.UnregisterNexonMembership.getValue(), unregister[0].requestTag);
        assertNull(NXToySessionManager.getInstance().getValidSession());
    }

    @Test
    public void aWithdrawalCanceledAtTheAlertKeepsTheMemberSignedIn() throws Exception {
        assertEquals(0, GuestSignInTest.await(l -> account.NXLogin(activity, "member4", "secret".toCharArray(), l)).errorCode);
        NXToyResult[] unregister = new NXToyResult[1];
        NPAccountJNISupport.unregisterNexonMembership(account, activity, result -> unregister[0] = result);
        NXPAccountDeletionAlertDialog.getNegativeBtnClickRunnable((NXPAccountDeletionAlertDialog) fragment(NXPAccountDeletionAlertDialog.TAG)).run();
        waitFor(() -> unregister[0] != null);

        assertEquals(AuthErrorCode.UnregisterNexonAccountCancel.value, unregister[0].errorCode);
        assertNotNull(NXToySessionManager.getInstance().getValidSession());
    }

    @Test
    public void theRealNamePageClosingItselfAnswersSuccess() throws Exception {
        NXToyResult verify = realNameVerifiedAt("member3", "nxp://webviewclose");

        assertEquals(0, verify.errorCode);
        assertEquals(NXToyRequestTag.VerifyRealNameForNexonMembership.getValue(), verify.requestTag);
    }

    @Test
    public void theRealNamePageReportingItsSuccessAnswersSuccess() throws Exception {
        NXToyResult verify = realNameVerifiedAt("member6", "nxp://realnamesuccess");

        assertNotNull(verify);
        assertEquals(0, verify.errorCode);
        assertEquals(NXToyRequestTag.VerifyRealNameForNexonMembership.getValue(), verify.requestTag);
    }

    /** Signs the member in, starts the real-name check and lets its page load the given address. */
    private NXToyResult realNameVerifiedAt(String member, String pageUrl) throws Exception {
        assertEquals(0, GuestSignInTest.await(l -> account.NXLogin(activity, member, "secret".toCharArray(), l)).errorCode);
        NXToyResult[] verify = new NXToyResult[1];
        NPAccountJNISupport.verifyRealNameForNexonMembership(account, activity, result -> verify[0] = result);
        Fragment page = fragment(NPNXComUserAuthWebDialog.TAG);
        WebView webView = (WebView) ((ViewGroup) ((NPNXComUserAuthWebDialog) page).getDialog().findViewById(R.id.webViewContainer)).getChildAt(0);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, pageUrl);
        waitFor(() -> verify[0] != null);
        return verify[0];
    }

    @Test
    public void aKrpcMemberCanSignUpFindItsIdResetItsPasswordAndDeleteItsAccount() throws Exception {
        assertEquals(0, GuestSignInTest.await(l -> account.NXLogin(activity, "member5", "secret".toCharArray(), l)).errorCode);

        assertTrue(account.signUp(activity, null));
        assertTrue(account.findAccountID(activity, null));
        assertTrue(account.resetPassword(activity, null));
        assertTrue(account.canDeleteAccount());
    }

    private Fragment fragment(String tag) throws InterruptedException {
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
