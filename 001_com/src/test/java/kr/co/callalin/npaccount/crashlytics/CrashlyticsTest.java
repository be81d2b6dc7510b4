package kr.co.callalin.npaccount.crashlytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.callalin.core.LocalServers;
import com.callalin.stubs.server.PlatformServer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.npaccount.NPAccount;

/**
 * Started as the program starts (Firebase on in the manifest, the default Firebase app made by
 * its init provider), the game's crash log, exception and custom key reach Crashlytics through
 * NPAccount; an empty log is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashlyticsTest {
    private static PlatformServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        server = LocalServers.startBeforeApplication(null);
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    @Test
    public void logExceptionAndKeyReachCrashlytics() throws Exception {
        LocalServers.startProgram();
        NPAccount account = NPAccount.getInstance();
        RuntimeException crash = new RuntimeException("boss fight");

        assertTrue(account.addCrashlyticsLog("stage 7"));
        assertFalse(account.addCrashlyticsLog(""));
        assertTrue(account.recordCrashlyticsException(crash));
        assertTrue(account.setCrashlyticsCustomKey("world", 3));

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        assertEquals(List.of("stage 7"), crashlytics.getLogs());
        assertSame(crash, crashlytics.getRecordedExceptions().get(0));
        assertEquals(3, crashlytics.getCustomKeys().get("world"));
    }
}
