package com.callalin.platform.ui.analytics.eventkeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.callalin.core.LocalServers;
import com.callalin.stubs.server.PlatformServer;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.callalin.npaccount.NPAccount;

/**
 * Started as the program starts, a tracking event from the game reaches each sink the game's
 * marketing settings turn on, under that sink's key: Adjust, Firebase Analytics and NXLog (the log
 * host).
 */
@RunWith(RobolectricTestRunner.class)
public class EventKeysTest {
    private static PlatformServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        server = LocalServers.startBeforeApplication(null);
        server.setEventKeys("{\"eventKeys\":[{\"title\":\"StageClear\",\"fAKey\":\"fa_stage_clear\",\"nxLogKey\":\"NX_StageClear\","
                + "\"adjustKey\":\"adj123\"}],\"marketingTool\":{\"useFA\":true,\"useNxLog\":true,\"useAdjust\":true,\"adjustAppToken\":\"apptoken\"}}");
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    private static String awaitNxLog(PlatformServer server, String text) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String path : server.requestedPaths()) {
                for (byte[] body : server.received(path)) {
                    String batch = new String(body, StandardCharsets.UTF_8);
                    if (batch.contains(text)) {
                        return batch;
                    }
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void trackingEventReachesEachSink() throws Exception {
        // The keys are asked for by the application's start hook.
        LocalServers.startProgram();

        NPAccount.getInstance().trackingEvent("StageClear", Map.of("stage", 7));

        String batch = awaitNxLog(server, "NX_StageClear");
        assertNotNull("no NXLog with the event's key reached the log host: " + server.requestedPaths(), batch);
        assertTrue(batch, batch.contains("\"stage\":7"));
        AdjustEvent adjustEvent = Adjust.getTrackedEvents().stream()
                .filter(event -> event.eventToken.equals("adj123")).findFirst().orElse(null);
        assertNotNull("Adjust got no event with its key", adjustEvent);
        assertEquals("7", adjustEvent.callbackParameters.get("stage"));
        assertEquals("apptoken", Adjust.getConfig().appToken);
        assertTrue(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents().stream()
                .anyMatch(event -> event.name.equals("fa_stage_clear") && event.parameters.getInt("stage") == 7));
    }
}
