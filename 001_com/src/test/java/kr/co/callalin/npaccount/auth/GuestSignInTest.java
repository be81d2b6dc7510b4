package kr.co.callalin.npaccount.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.core_ktx.service.INXPService;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.R;
import com.callalin.stubs.server.PlatformServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;

@RunWith(RobolectricTestRunner.class)
public class GuestSignInTest {

    /** The service information the SDK's start would bind (the enter-toy answer): no OTP, no 2FA. */
    @Before
    public void bindServiceInfo() {
        NXPService.INSTANCE.bindService(new ServiceInfo());
    }

    @Test
    public void aGuestSignInGivesTheUserThatUserInfoThenReturns() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NPAccount account = NPAccount.getInstance(activity);

            // As the game's scripts call it.
            ToyLoginResult login = (ToyLoginResult) await(listener ->
                    NPAccountJNISupport.login(account, activity, NXToyLoginType.LoginTypeGuest.getValue(), listener::onResult));
            assertEquals(0, login.errorCode);
            assertNotEquals(0L, login.result.npSN);

            NXToyUserInfoResult userInfo = (NXToyUserInfoResult) await(account::getUserInfo);
            assertEquals(0, userInfo.errorCode);
            assertEquals(login.result.npSN, userInfo.result.npsn);
        } finally {
            server.stop();
        }
    }

    @Test
    public void theLoginSelectorOffersTheServicesSignInsAndSignsInTheChosenOne() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            server.service.setService("useMemberships", "[9999,103,101]");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LocalServers.enter(activity);
            NXToyResult[] login = new NXToyResult[1];
            NPAccountJNISupport.login(NPAccount.getInstance(activity), activity, result -> login[0] = result);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            ViewGroup offered = ShadowDialog.getLatestDialog().findViewById(R.id.midContainer);
            assertEquals(3, offered.getChildCount());
            for (int i = 0; i < offered.getChildCount(); i++) {
                TextView button = offered.getChildAt(i).findViewById(R.id.login_button);
                if (button.getText().toString().equals(activity.getString(R.string.npres_sign_in_guest))) {
                    button.performClick();
                }
            }
            LocalServers.await(() -> login[0] != null);

            assertEquals(0, login[0].errorCode);
            assertEquals(NXToyLoginType.LoginTypeGuest.getValue(), NXToySessionManager.getInstance().getValidSession().getType());
        } finally {
            server.stop();
        }
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndOnTheDevice() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NPAccount account = NPAccount.getInstance(activity);
            await(listener -> account.login(activity, NXToyLoginType.LoginTypeGuest.getValue(), listener::onResult));

            NXToyResult logout = await(account::logout);

            assertEquals(0, logout.errorCode);
            assertNull(NXToySessionManager.getInstance().getValidSession());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theAccountMenuOpensOnTheSignedInGuest() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NPAccount account = NPAccount.getInstance(activity);
            await(listener -> account.login(activity, NXToyLoginType.LoginTypeGuest.getValue(), listener::onResult));

            account.showAccountMenu(activity, result -> { });
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anIdSignInWithAnEmptyPasswordIsRefused() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            NXToyResult result = await(listener ->
                    NPAccount.getInstance(activity).NXLogin(activity, "player1", new char[0], listener::onResult));

            assertEquals(PlatformServer.ERROR_INVALID_ARGS, result.errorCode);
            assertNull(NXToySessionManager.getInstance().getValidSession());
        } finally {
            server.stop();
        }
    }

    public static class ServiceInfo implements INXPService {
        @Override public String getAppAppAuthLoginIconUrl() { return ""; }
        @Override public NXPAuthenticationEnvironment getAuthenticationEnvironment() { return NXPAuthenticationEnvironment.TOYNPSN; }
        @Override public boolean useNexonOTP() { return false; }
        @Override public boolean useArenaSimpleSignUp() { return false; }
        @Override public boolean useKrpcSimpleSignUp() { return false; }
        @Override public boolean useArena2FA() { return false; }
        @Override public boolean canDeleteGlobalAccount() { return true; }
        @Override public boolean canDeleteKRPCAccount() { return true; }
    }

    interface Call {
        void run(kr.co.callalin.toy.listener.NPListener listener);
    }

    static NXToyResult await(Call call) throws InterruptedException {
        NXToyResult[] outcome = new NXToyResult[1];
        call.run(result -> outcome[0] = result);
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome[0];
    }
}
