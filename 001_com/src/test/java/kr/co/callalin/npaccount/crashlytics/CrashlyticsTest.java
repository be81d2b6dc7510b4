package kr.co.callalin.npaccount.crashlytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.LocalServers;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.callalin.npaccount.NPAccount;

/**
 * With Firebase on in the config and a default Firebase app, the game's crash log, exception and
 * custom key reach Crashlytics through NPAccount; an empty log is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashlyticsTest {

    @Test
    public void logExceptionAndKeyReachCrashlytics() {
        NXPApplicationConfigManager.getInstance().setApplicationConfig(new LocalServers.Config("http://127.0.0.1:9") {
            @Override
            public boolean getFirebaseEnabled() {
                return true;
            }
        });
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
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
