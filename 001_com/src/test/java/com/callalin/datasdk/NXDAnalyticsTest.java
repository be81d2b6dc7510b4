package com.callalin.datasdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.callalin.core.LocalServers;
import com.callalin.datasdk.core.NPAStateManager;
import com.callalin.datasdk.feature.inputevent.NPADisplayEventInfo;
import com.callalin.datasdk.feature.inputevent.NPAUserEventWorker;
import com.callalin.stubs.server.PlatformServer;

import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * datasdk as the program starts it (NXLog initializes it from the manifest at the application's
 * start), against the log host of the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NXDAnalyticsTest {
    private static PlatformServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        server = LocalServers.startBeforeApplication(null);
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    /** Starts the program and waits until the SDK is ready to queue logs (it starts on its own threads). */
    private static void startProgramAndAwaitReady() throws InterruptedException {
        LocalServers.startProgram();
        ShadowLooper.idleMainLooper();
        long ready = System.currentTimeMillis() + 20000;
        while (!NPAStateManager.getInstance().isReadyState() && System.currentTimeMillis() < ready) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String awaitPosted(String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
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
    public void enqueuedLogAndTouchRowReachTheLogHost() throws Exception {
        Activity activity = LocalServers.startProgram();
        ShadowLooper.idleMainLooper();
        // The SDK starts on its own threads: wait until it records touches (a busy machine is slow).
        long ready = System.currentTimeMillis() + 20000;
        while ((!NPADisplayEventInfo.getInstance().isTouchEventOn()
                || NPADisplayEventInfo.getInstance().getAdjustWindowWidth() == 0
                || NPAStateManager.getInstance().getCurrentState() < 2
                || !activity.getWindow().getCallback().getClass().getSimpleName().equals("NXDWindowCallback"))
                && System.currentTimeMillis() < ready) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12f, 34f, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(down);
        // The row may already be taken by the SDK's own event worker: it is checked in the batch below.

        NXDAnalyticsResult[] result = new NXDAnalyticsResult[1];
        NXDAnalytics.INSTANCE.enqueueLog("GameBattle", "{\"stage\":7}", analyticsResult -> result[0] = analyticsResult);
        NPAUserEventWorker.enqueueUserEventLog();

        String batch = awaitPosted("GameBattle");
        assertNotNull("no batch with the log reached the log host", batch);
        assertTrue(batch, batch.contains("\"stage\":7"));
        assertTrue(batch, batch.contains("\"serviceid\":\"2003\""));
        assertTrue(result[0].getSuccess());
        batch = awaitPosted("NXLog_InputEventSequenceM");
        assertNotNull("no batch with the touch log reached the log host", batch);
        assertTrue(batch, batch.contains(",12.00,34.00,DN"));
    }

    @Test
    public void aFractionInALogReachesTheLogHostWhole() throws Exception {
        startProgramAndAwaitReady();

        NXDAnalytics.INSTANCE.enqueueLog("GameDrop", "{\"rate\":0.75}", null);

        String batch = awaitPosted("GameDrop");
        assertNotNull("no batch with the log reached the log host", batch);
        assertTrue(batch, batch.contains("\"rate\":0.75"));
    }

    @Test
    public void aLogLargerThanABulkDoesNotHoldBackTheLogsAfterIt() throws Exception {
        startProgramAndAwaitReady();

        // A replay of about 1.1 MB: more than one send (1 MB) can carry.
        StringBuilder frames = new StringBuilder();
        while (frames.length() < 1100000) {
            frames.append("0123456789");
        }
        NXDAnalytics.INSTANCE.enqueueLog("GameReplay", "{\"frames\":\"" + frames + "\"}", null);
        NXDAnalytics.INSTANCE.enqueueLog("GameResult", "{\"rank\":3}", null);

        String batch = awaitPosted("GameResult");
        assertNotNull("the log stored after the oversized one never reached the log host", batch);
        assertTrue(batch, batch.contains("\"rank\":3"));
    }
}
