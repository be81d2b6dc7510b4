package com.callalin.platform.stat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import com.callalin.core.LocalServers;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.stubs.server.PlatformServer;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * An NXLog sent through NXPNXLog reaches the log host (the server stand-in) in a batch.
 */
@RunWith(RobolectricTestRunner.class)
public class NXPNXLogTest {

    private static String awaitBatch(PlatformServer server, String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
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
    public void sentLogReachesTheLogHost() throws Exception {
        PlatformServer server = LocalServers.start();
        NXPApplicationConfigManager.getInstance().setApplicationConfig(new LocalServers.Config(server.url()) {
            @Override
            public String getAnalyticsServiceID() {
                return "1234";
            }

            @Override
            public String getAnalyticsRegionHost() {
                return server.url();
            }
        });
        Application application = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID and a network with internet; Robolectric's start without them.
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "5e0f1a2b3c4d5e6f");

        NXPNXLog.INSTANCE.initialize(application);
        NXPNXLog.INSTANCE.restartLogSender();
        boolean[] success = new boolean[1];
        NXPNXLog.INSTANCE.sendNXLog("GameBattle", "{\"stage\":7}", (code, text, ok) -> success[0] = ok);

        String batch = awaitBatch(server, "GameBattle");
        assertNotNull("no batch with the NXLog reached the log host", batch);
        assertTrue(batch, batch.contains("\"stage\":7"));
        assertTrue(batch, batch.contains("\"serviceid\":\"1234\""));
        assertTrue(success[0]);
        server.stop();
    }
}
