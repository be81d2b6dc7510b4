package kr.co.callalin.npaccount.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.callalin.core.LocalServers;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.stubs.server.AuthRoutes;
import com.callalin.stubs.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.npaccount.NPAccount;

@RunWith(RobolectricTestRunner.class)
public class RecoverUserTest {

    @Test
    public void aSignInHeldBackForAWithdrawalSignsInOnceTheUserIsRecovered() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            NXPService.INSTANCE.bindService(new GuestSignInTest.ServiceInfo());
            server.auth.startWithdrawal("player1");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NPAccount account = NPAccount.getInstance(activity);

            assertEquals(AuthRoutes.ERROR_WITHDRAWAL_PROCESSING, GuestSignInTest.await(l ->
                    account.NXLogin(activity, "player1", "secret".toCharArray(), l)).errorCode);

            assertEquals(0, GuestSignInTest.await(l -> account.recoverUser(activity, l)).errorCode);
            assertNotNull(NXToySessionManager.getInstance().getValidSession());
            assertEquals(0, GuestSignInTest.await(account::getUserInfo).errorCode);
        } finally {
            server.stop();
        }
    }
}
