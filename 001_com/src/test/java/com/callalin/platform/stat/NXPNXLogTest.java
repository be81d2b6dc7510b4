package com.callalin.platform.stat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.callalin.core.LocalServers;
import com.callalin.stubs.server.PlatformServer;

import java.nio.charset.StandardCharsets;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.jnisupport.game.NPGameJNISupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Started as the program starts (NXLog is initialized from the manifest at the application's
 * start), an NXLog from the engine and the game ids reach the log host (the server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class NXPNXLogTest {
    private static PlatformServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        server = LocalServers.startBeforeApplication(null);
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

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
    public void sentLogAndGameIdsReachTheLogHost() throws Exception {
        LocalServers.startProgram();
        NPGameJNISupport.setWorldID("1");
        NPGameJNISupport.setChannelID("7");
        NPGameJNISupport.setCharacterID("hero");
        boolean[] success = new boolean[1];
        NPAccountJNISupport.sendNXLog(NPAccount.getInstance(), "GameBattle", "{\"stage\":7}", (code, text, ok) -> success[0] = ok);

        String batch = awaitBatch(server, "GameBattle");
        assertNotNull("no batch with the NXLog reached the log host", batch);
        assertTrue(batch, batch.contains("\"stage\":7"));
        assertTrue(batch, batch.contains("\"serviceid\":\"2003\""));
        // The app's version, as the manifest gives it.
        assertTrue(batch, batch.contains("\"appversion\":\"1.0\"") && batch.contains("\"appversioncode\":1"));
        assertTrue(success[0]);
        String ids = awaitBatch(server, "\"gcid\":\"hero\"");
        assertNotNull("no batch with the game ids reached the log host", ids);
        assertTrue(ids, ids.contains("\"world_id\":\"1\"") && ids.contains("\"channel_id\":\"7\""));
    }
}
