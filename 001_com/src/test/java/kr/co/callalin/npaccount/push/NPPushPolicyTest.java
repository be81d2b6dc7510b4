package kr.co.callalin.npaccount.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.platform.ui.push.NUIPushErrorCode;
import com.callalin.stubs.server.PlatformServer;

import kr.co.callalin.npaccount.NPAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NPPushPolicyTest {
    private PlatformServer server;
    private NPAccount account;

    @Before
    public void setUp() throws Exception {
        server = LocalServers.start();
        LocalServers.signIn(server, NXToyLoginType.LoginTypeDefault.getValue());
        account = NPAccount.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static NXToyResult await(NXToyResult[] outcome) throws InterruptedException {
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome[0];
    }

    @Test
    public void policiesSetAreReadBack() throws Exception {
        NPPushPolicies policies = new NPPushPolicies();
        policies.setEnableAdPolicy(true);
        policies.setEnableNightPolicy(true);
        NXToyResult[] set = new NXToyResult[1];
        account.setPushPolicy(policies, result -> set[0] = result);
        assertEquals(0, await(set).errorCode);

        NXToyResult[] got = new NXToyResult[1];
        account.getPushPolicy(result -> got[0] = result);
        NPPushPolicies read = ((NPGetPushPolicyResult) await(got)).getResult();
        assertTrue(read.getAdPolicy().getEnable());
        assertTrue(read.getNightPolicy().getEnable());
    }

    @Test
    public void eachUserReadsTheirOwnPolicies() throws Exception {
        NPPushPolicies policies = new NPPushPolicies();
        policies.setEnableAdPolicy(true);
        NXToyResult[] set = new NXToyResult[1];
        account.setPushPolicy(policies, result -> set[0] = result);
        assertEquals(0, await(set).errorCode);

        NXToySessionManager.getInstance().onUpdateUser(new NXPUpdatedUser.Builder().setUserId("1002").setNpToken(server.issueToken(1002L))
                .setLoginType(NXToyLoginType.LoginTypeDefault.getValue()).build());
        NXToyResult[] got = new NXToyResult[1];
        account.getPushPolicy(result -> got[0] = result);
        assertFalse(((NPGetPushPolicyResult) await(got)).getResult().getAdPolicy().getEnable());
    }

    @Test
    public void aTokenThePushServerRefusesGivesAnErrorResult() throws Exception {
        NXToySessionManager.getInstance().onUpdateUser(new NXPUpdatedUser.Builder().setUserId("1003").setNpToken("token-of-no-user")
                .setLoginType(NXToyLoginType.LoginTypeDefault.getValue()).build());
        NXToyResult[] got = new NXToyResult[1];
        account.getPushPolicy(result -> got[0] = result);

        NXToyResult result = await(got);
        assertTrue("no result", result != null);
        assertTrue(result.errorCode != 0);
    }

    @Test
    public void nightPushIsRefusedWhileAdPushIsOff() throws Exception {
        // The stand-in starts with ad push off; reading it is what the setting is checked against.
        NXToyResult[] got = new NXToyResult[1];
        account.getPushPolicy(result -> got[0] = result);
        assertFalse(((NPGetPushPolicyResult) await(got)).getResult().getAdPolicy().getEnable());

        NPPushPolicies policies = new NPPushPolicies();
        policies.setEnableAdPolicy(false);
        policies.setEnableNightPolicy(true);
        NXToyResult[] set = new NXToyResult[1];
        account.setPushPolicy(policies, result -> set[0] = result);

        assertEquals(NUIPushErrorCode.PushSettingNightPushViolation.getValue(), await(set).errorCode);
    }
}
