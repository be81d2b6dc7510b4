package kr.co.callalin.npaccount.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.stubs.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult;

@RunWith(RobolectricTestRunner.class)
public class AccountUserInfoTest {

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
