package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.stubs.server.PlatformServer;
import com.callalin.stubs.server.ServiceRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckMaintenanceTest {

    @Test
    public void aGameServerUnderMaintenanceAnswersItsNotice() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            LocalServers.signIn(server, 9999);
            server.service.setGameServerMaintenance("world-2", "World 2 is resting.");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            NXToyResult[] outcome = new NXToyResult[1];
            NPAccount.getInstance(activity).checkMaintenance("world-2", result -> outcome[0] = result);
            for (int i = 0; i < 500 && outcome[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertEquals(ServiceRoutes.ERROR_MAINTENANCE, outcome[0].errorCode);
            assertEquals("World 2 is resting.", outcome[0].errorText);
        } finally {
            server.stop();
        }
    }
}
