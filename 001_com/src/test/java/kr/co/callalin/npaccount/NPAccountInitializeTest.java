package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.platform.ui.service.NUIService;
import com.callalin.stubs.server.PlatformServer;
import com.callalin.stubs.server.ServiceRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult;

@RunWith(RobolectricTestRunner.class)
public class NPAccountInitializeTest {

    @Test
    public void initializeEntersTheServiceForTheSignedInUser() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            LocalServers.signIn(server, 9999);

            NXPToyInitialInfoResult result = initialize();

            assertEquals(0, result.errorCode);
            assertEquals("US", result.result.country);
            assertEquals(ServiceRoutes.SERVICE_TITLE, NXToyCommonPreferenceController.getInstance().getServiceTitle());
            assertEquals(true, NUIService.getInstance().isLoaded());
        } finally {
            server.stop();
        }
    }

    @Test
    public void maintenanceIsReportedAndReplayedWithoutAskingAgain() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            server.service.setMaintenance("Back at noon.");

            NXPToyInitialInfoResult first = initialize();
            NXPToyInitialInfoResult second = initialize();

            assertEquals(ServiceRoutes.ERROR_MAINTENANCE, first.errorCode);
            assertEquals("Back at noon.", first.errorText);
            assertEquals(ServiceRoutes.ERROR_MAINTENANCE, second.errorCode);
            assertEquals(1, server.requestedPaths().stream().filter(path -> path.endsWith("/enterToy.nx")).count());
        } finally {
            NXToyCommonPreferenceController.getInstance().removeCacheEnterToyResultJsonString();
            server.stop();
        }
    }

    private static NXPToyInitialInfoResult initialize() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NXPToyInitialInfoResult[] outcome = new NXPToyInitialInfoResult[1];
        NPAccount.getInstance(activity).initialize(activity, result -> outcome[0] = result);
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome[0];
    }
}
