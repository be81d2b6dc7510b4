package kr.co.callalin.npaccount.policy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.stubs.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.security.device.result.NXPTrustedDeviceStatusResult;
import kr.co.callalin.npaccount.security.device.result.model.NXPTrustedDeviceStatus;

@RunWith(RobolectricTestRunner.class)
public class TrustedDeviceStatusTest {

    @Test
    public void theStatusOfThisDeviceComesFromTheServer() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            LocalServers.signIn(server, 4);
            server.registerTrustedDevice(1001L, "another-device");
            assertEquals(NXPTrustedDeviceStatus.NOT_REGISTERED_DEVICE, status().result.status);

            server.registerTrustedDevice(1001L, NXToyCommonPreferenceController.getInstance().getUUID());
            assertEquals(NXPTrustedDeviceStatus.REGISTERED, status().result.status);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aGuestIsRefused() throws Exception {
        NXToySessionManager.getInstance().onUpdateUser(new NXPUpdatedUser.Builder().setUserId("1002")
                .setNpToken("guest-token").setLoginType(9999).build());

        NXPTrustedDeviceStatusResult result = status();

        assertEquals(9302, result.errorCode);
        assertEquals(NXPTrustedDeviceStatus.UNKNOWN, result.result.status);
    }

    private static NXPTrustedDeviceStatusResult status() throws InterruptedException {
        NXPTrustedDeviceStatusResult[] outcome = new NXPTrustedDeviceStatusResult[1];
        NPAccount.getInstance().getTrustedDeviceStatus(result -> outcome[0] = result);
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome[0];
    }
}
