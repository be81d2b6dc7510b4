package kr.co.callalin.npaccount.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.stubs.server.PlatformServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
