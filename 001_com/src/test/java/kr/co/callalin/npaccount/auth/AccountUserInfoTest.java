package kr.co.callalin.npaccount.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.inappaccount.presentation.adapter.NUIAccountListAdapter;
import com.callalin.platform.ui.auth.inappaccount.presentation.adapter.NUIAccountListItem;
import com.callalin.platform.ui.auth.provider.kr.view.NUINexonLoginView;
import com.callalin.platform.ui.auth.provider.kr.view.NXPNXComSignInDialog;
import com.callalin.platform.ui.board.NUIWeb;
import com.callalin.stubs.server.PlatformServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult;

@RunWith(RobolectricTestRunner.class)
public class AccountUserInfoTest {
    private static PlatformServer started;

    @BeforeClass
    public static void startServers() throws Exception {
        started = LocalServers.startBeforeApplication(null);
    }

    @AfterClass
    public static void stopServers() {
        started.stop();
    }

    @Test
    public void userInfoIsTheSignedInUser() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            signIn(server.issueToken(1001L));

            NXToyUserInfoResult result = (NXToyUserInfoResult) userInfo();

            assertEquals(0, result.errorCode);
            assertEquals(1001L, result.result.npsn);
            assertEquals("1001", result.result.guid);
        } finally {
            server.stop();
        }
    }

    @Test
    public void userInfoWithATokenTheServerDroppedIsAnError() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            signIn("token-the-server-never-issued");

            NXToyResult result = userInfo();

            assertEquals(PlatformServer.ERROR_INVALID_AUTH, result.errorCode);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aMembersInAppAccountDialogOpens() throws Exception {
        Activity activity = LocalServers.startProgram();
        LocalServers.signIn(started, 1);

        NPAccountJNISupport.showInAppAccountDialog(NPAccount.getInstance(), activity, result -> { });
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("NUIInAppAccountDialog");
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void theInAppAccountDialogListsTwoMembersAndAThirdSignInGoesOn() throws Exception {
        started.service.setService("useMemberships", "[" + NXToyLoginType.LoginTypeNXCom.getValue() + "]");
        try {
            Activity activity = LocalServers.startProgram();
            NPAccount account = NPAccount.getInstance();
            assertEquals(0, GuestSignInTest.await(l -> NPAccountJNISupport.NXLogin(account, activity, "inapp1", "secret", l)).errorCode);

            // The second member is added from the dialog: its "add account" row, the selector's
            // Nexon sign-in.
            NXToyResult[] added = new NXToyResult[1];
            NPAccountJNISupport.showInAppAccountDialog(account, activity, result -> added[0] = result);
            RecyclerView list = accountList(activity);
            list.getChildAt(list.getChildCount() - 1).performClick();
            LocalServers.await(() -> activity.getFragmentManager().findFragmentByTag("NUILoginSelectDialog") != null);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            DialogFragment selector = (DialogFragment) activity.getFragmentManager().findFragmentByTag("NUILoginSelectDialog");
            ((ViewGroup) selector.getDialog().findViewById(R.id.midContainer)).getChildAt(0).findViewById(R.id.login_button).performClick();
            nexonSignIn(activity, "inapp2");
            LocalServers.await(() -> added[0] != null);
            assertEquals(0, added[0].errorCode);

            NPAccountJNISupport.showInAppAccountDialog(account, activity, result -> { });
            list = accountList(activity);
            assertEquals(2, ((NUIAccountListAdapter) list.getAdapter()).getCurrentList().stream()
                    .filter(item -> item instanceof NUIAccountListItem.Account).count());
            // Only the signed-in member's row carries the "current play" header.
            RecyclerView rows = list;
            assertEquals(1, java.util.stream.IntStream.range(0, rows.getChildCount())
                    .filter(i -> rows.getChildAt(i).findViewById(R.id.tvCurrentUserHeader) != null
                            && rows.getChildAt(i).findViewById(R.id.tvCurrentUserHeader).isShown()).count());
            ((DialogFragment) activity.getFragmentManager().findFragmentByTag("NUIInAppAccountDialog")).dismiss();

            assertEquals(0, GuestSignInTest.await(l -> NPAccountJNISupport.NXLogin(account, activity, "inapp1", "secret", l)).errorCode);
        } finally {
            started.service.setService("useMemberships", "[]");
        }
    }

    @Test
    public void beforeAnySignInAKrpcServiceOpensSignUpFindIdAndResetPasswordAndReportsTheirClose() throws Exception {
        LocalServers.useKrpc(started, true);
        try {
            Activity activity = LocalServers.startProgram();
            NPAccount account = NPAccount.getInstance();
            installBrowser(activity);
            int[] closed = new int[1];

            assertTrue(NPAccountJNISupport.signUp(account, activity, result -> closed[0]++));
            LocalServers.await(() -> activity.getFragmentManager().findFragmentByTag(NUIWeb.WEB_TAG) != null);
            DialogFragment signUp = (DialogFragment) activity.getFragmentManager().findFragmentByTag(NUIWeb.WEB_TAG);
            assertTrue(shadowOf(SignInExtrasTest.findWebView(signUp.getDialog().getWindow().getDecorView()))
                    .getLastLoadedUrl().contains("/mobile/join/"));
            NUIWeb.closeWeb(activity);
            LocalServers.await(() -> closed[0] == 1);
            assertEquals(1, closed[0]);

            assertTrue(NPAccountJNISupport.findAccountID(account, activity, result -> closed[0]++));
            closeBrowserPage(activity, "/find-nexonid");
            assertEquals(2, closed[0]);
            assertTrue(NPAccountJNISupport.resetPassword(account, activity, result -> closed[0]++));
            closeBrowserPage(activity, "/find-pw");
            assertEquals(3, closed[0]);
        } finally {
            LocalServers.useKrpc(started, false);
        }
    }

    @Test
    public void aMemberWithOtpPassesTheOtpStepAndStaysSignedIn() throws Exception {
        LocalServers.useKrpc(started, true);
        started.service.setService("useNexonOTP", "1");
        try {
            Activity activity = LocalServers.startProgram();
            NPAccount account = NPAccount.getInstance();
            assertEquals(0, GuestSignInTest.await(l -> NPAccountJNISupport.NXLogin(account, activity, "otp1", "secret", l)).errorCode);
            String member = NXToySessionManager.getInstance().getSession().getUserId();
            assertEquals(0, GuestSignInTest.await(l -> NPAccountJNISupport.logout(account, l)).errorCode);
            started.authExtra.registerOtpDevice(Long.parseLong(member));

            // Signing in at the Nexon sign-in goes through the OTP step; the device is registered.
            assertEquals(0, loginAtNexonSignIn(account, activity, "otp1").errorCode);

            assertEquals(0, GuestSignInTest.await(l -> NPAccountJNISupport.authenticateOtp(account, activity, l)).errorCode);
            assertEquals(0, GuestSignInTest.await(l -> NPAccountJNISupport.getUserInfo(account, l)).errorCode);
            assertEquals(member, NXToySessionManager.getInstance().getValidSession().getUserId());
        } finally {
            LocalServers.useKrpc(started, false);
            started.service.setService("useNexonOTP", "0");
        }
    }

    @Test
    public void aMemberWithoutOtpSignsInWhereTheServiceHasOtpOn() throws Exception {
        LocalServers.useKrpc(started, true);
        started.service.setService("useNexonOTP", "1");
        try {
            Activity activity = LocalServers.startProgram();
            NPAccount account = NPAccount.getInstance();

            // The security-info lookup finds no OTP device: the member signs in with the id and password.
            assertEquals(0, loginAtNexonSignIn(account, activity, "plain1").errorCode);
            assertEquals(0, GuestSignInTest.await(l -> NPAccountJNISupport.getUserInfo(account, l)).errorCode);
        } finally {
            LocalServers.useKrpc(started, false);
            started.service.setService("useNexonOTP", "0");
        }
    }

    @Test
    public void anOptionalTermTheMemberUntickedStaysDeclinedAtTheNextSignIn() throws Exception {
        started.setTerms("[{\"termID\":1,\"title\":\"Terms of service\",\"optional\":0,\"type\":[]},"
                + "{\"termID\":2,\"title\":\"News by email\",\"optional\":1,\"type\":[]}]");
        try {
            Activity activity = LocalServers.startProgram();
            NPAccount account = NPAccount.getInstance();
            NXToyResult[] login = new NXToyResult[1];
            NPAccountJNISupport.NXLogin(account, activity, "terms1", "secret", result -> login[0] = result);
            LocalServers.await(() -> activity.getFragmentManager().findFragmentByTag("NUITermsAgreementDialog") != null);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            android.app.Dialog terms = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("NUITermsAgreementDialog")).getDialog();
            ((RecyclerView) terms.findViewById(R.id.termsRecyclerView)).getChildAt(1).findViewById(R.id.checkBox).performClick();
            terms.findViewById(R.id.outlinedButton).performClick();
            LocalServers.await(() -> login[0] != null);
            assertEquals(0, login[0].errorCode);
            long member = Long.parseLong(NXToySessionManager.getInstance().getSession().getUserId());
            assertEquals(java.util.Map.of(1, 1, 2, 2), started.termAnswers(member));

            // The next sign-in answers at once: every term has its answer.
            assertEquals(0, GuestSignInTest.await(l -> NPAccountJNISupport.logout(account, l)).errorCode);
            assertEquals(0, GuestSignInTest.await(l -> NPAccountJNISupport.NXLogin(account, activity, "terms1", "secret", l)).errorCode);
        } finally {
            started.setTerms("[]");
        }
    }

    /** The engine's login with the Nexon type, and the member's id and password typed on its sign-in screen. */
    private static NXToyResult loginAtNexonSignIn(NPAccount account, Activity activity, String id) throws InterruptedException {
        NXToyResult[] login = new NXToyResult[1];
        NPAccountJNISupport.login(account, activity, NXToyLoginType.LoginTypeNXCom.getValue(), result -> login[0] = result);
        nexonSignIn(activity, id);
        LocalServers.await(() -> login[0] != null);
        return login[0];
    }

    /** The member types its id and password on the Nexon sign-in. */
    private static void nexonSignIn(Activity activity, String id) throws InterruptedException {
        LocalServers.await(() -> activity.getFragmentManager().findFragmentByTag(NXPNXComSignInDialog.TAG) != null);
        NXPNXComSignInDialog signIn = (NXPNXComSignInDialog) activity.getFragmentManager().findFragmentByTag(NXPNXComSignInDialog.TAG);
        NUINexonLoginView loginView = (NUINexonLoginView) signIn.getView();
        loginView.setIdText(id);
        loginView.getPasswordEditable().append("secret");
        NXPNXComSignInDialog.handleSignInClick(signIn, loginView);
    }

    private static RecyclerView accountList(Activity activity) throws InterruptedException {
        LocalServers.await(() -> activity.getFragmentManager().findFragmentByTag("NUIInAppAccountDialog") != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag("NUIInAppAccountDialog"))
                .getDialog().findViewById(R.id.rvAccountList);
    }

    /** The device's part: a browser with Custom Tabs, as on a phone. */
    private static void installBrowser(Activity activity) {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        view.addDataScheme("https");
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, view);
        ComponentName tabs = new ComponentName("com.example.browser", "com.example.browser.CustomTabs");
        packages.addServiceIfNotPresent(tabs);
        packages.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
    }

    /** The page opened in the browser, which the user then closes. */
    private static void closeBrowserPage(Activity activity, String path) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getDataString(), page.getData().getPath().endsWith(path));
        shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signIn(String npToken) {
        NXToySessionManager.getInstance().onUpdateUser(new NXPUpdatedUser.Builder().setUserId("1001")
                .setNpToken(npToken).setLoginType(9999).build());
    }

    private static NXToyResult userInfo() throws InterruptedException {
        NXToyResult[] outcome = new NXToyResult[1];
        NPAccount.getInstance().getUserInfo(result -> outcome[0] = result);
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome[0];
    }
}
