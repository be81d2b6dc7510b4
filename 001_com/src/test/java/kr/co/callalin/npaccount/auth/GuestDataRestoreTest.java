package kr.co.callalin.npaccount.auth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.stubs.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXToyCreateMGTokenResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;

@RunWith(RobolectricTestRunner.class)
public class GuestDataRestoreTest {

    @Test
    public void aBackupCodeBringsTheGuestBackOnAnotherGuestsDevice() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            NXPService.INSTANCE.bindService(new GuestSignInTest.ServiceInfo());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NPAccount account = NPAccount.getInstance(activity);
            int guest = NXToyLoginType.LoginTypeGuest.getValue();
            ToyLoginResult first = (ToyLoginResult) GuestSignInTest.await(l -> account.login(activity, guest, l));
            NXToyCreateMGTokenResult backup = (NXToyCreateMGTokenResult) GuestSignInTest.await(l -> account.getGuestBackupCode(l::onResult));
            GuestSignInTest.await(account::logout);
            GuestSignInTest.await(l -> account.login(activity, guest, l));

            assertEquals(0, GuestSignInTest.await(l -> account.restoreGuestData(backup.result.mgToken, l::onResult)).errorCode);

            assertEquals(String.valueOf(first.result.npSN), NXToySessionManager.getInstance().getSession().getUserId());
            assertEquals(0, GuestSignInTest.await(account::getUserInfo).errorCode);
        } finally {
            server.stop();
        }
    }
}
