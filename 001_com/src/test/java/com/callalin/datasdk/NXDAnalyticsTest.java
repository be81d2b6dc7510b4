package com.callalin.datasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import com.callalin.datasdk.core.NPAContextManager;
import com.callalin.datasdk.exception.NXDExceptionManager;
import com.callalin.datasdk.feature.inputevent.NPADisplayEventInfo;
import com.callalin.datasdk.feature.inputevent.NPAUserEventWorker;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * datasdk against a local log host started here.
 */
@RunWith(RobolectricTestRunner.class)
public class NXDAnalyticsTest {
    private static HttpServer server;
    private static final List<String> posted = new CopyOnWriteArrayList<>();

    private static void initialize() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body;
            if (path.endsWith("/timesync")) {
                body = "{\"nxlogFlag\":true,\"syncedTime\":\"2026-01-01 00:00:00.000\",\"ipAddress\":\"127.0.0.1\"}";
            } else if (path.endsWith("/country")) {
                body = "{\"countryCode\":\"KR\"}";
            } else {
                posted.add(read(exchange.getRequestBody()));
                body = "";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();

        // A device has an ANDROID_ID and a network with internet; Robolectric's start without them.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e0f1a2b3c4d5e6f");
        // A crash the previous run recorded; it is to be sent on this start.
        NPAContextManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        NXDExceptionManager.INSTANCE.writeUncaughtException(new IllegalStateException("crash of the previous run"));
        NXDGameClientInfo clientInfo = new NXDGameClientInfo();
        clientInfo.setServiceId("1234");
        clientInfo.setRegionDomain("http://127.0.0.1:" + server.getAddress().getPort());
        NXDAnalytics.INSTANCE.initialize(RuntimeEnvironment.getApplication(), clientInfo);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String awaitPosted(String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            for (String batch : posted) {
                if (batch.contains(text)) {
                    return batch;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * One method: the SDK is process-wide, while Robolectric gives each test a new application and device.
     */
    @Test
    public void crashLogEnqueuedLogAndTouchRowReachTheLogHost() throws Exception {
        initialize();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The SDK starts on its own threads: wait until it records touches (a busy machine is slow).
        long ready = System.currentTimeMillis() + 20000;
        while ((!NPADisplayEventInfo.getInstance().isTouchEventOn()
                || NPADisplayEventInfo.getInstance().getAdjustWindowWidth() == 0) && System.currentTimeMillis() < ready) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12f, 34f, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(down);
        List<String> rows = NPADisplayEventInfo.getInstance().getTouchEvents();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith(",12.00,34.00,DN"));

        NXDAnalyticsResult[] result = new NXDAnalyticsResult[1];
        NXDAnalytics.INSTANCE.enqueueLog("GameBattle", "{\"stage\":7}", analyticsResult -> result[0] = analyticsResult);
        NPAUserEventWorker.enqueueUserEventLog();
        assertTrue(NXDAnalytics.INSTANCE.restartLogSender(200, TimeUnit.MILLISECONDS));

        String batch = awaitPosted("GameBattle");
        assertNotNull("no batch with the log reached the log host", batch);
        assertTrue(batch, batch.contains("\"stage\":7"));
        assertTrue(batch, batch.contains("\"serviceid\":\"1234\""));
        assertTrue(result[0].getSuccess());
        batch = awaitPosted("NXLog_InputEventSequenceM");
        assertNotNull("no batch with the touch log reached the log host", batch);
        assertTrue(batch, batch.contains(",12.00,34.00,DN"));
        assertNotNull("the recorded crash was not sent", awaitPosted("crash of the previous run"));
    }
}
