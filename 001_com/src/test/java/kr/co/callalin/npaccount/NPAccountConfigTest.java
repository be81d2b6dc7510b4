package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core_ktx.core.networking.NXPRequestConfiguration;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.platform.games.GameIdentifiersObserver;
import com.callalin.platform.games.Games;

import kr.co.callalin.npaccount.jnisupport.game.NPGameJNISupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NPAccountConfigTest {

    @Test
    public void serviceKeyAndCountryGoThroughNPAccount() {
        NPAccount account = NPAccount.getInstance();
        assertTrue(account.setServiceKey("2079.c2VydmljZQ.game"));
        assertEquals("2079", account.getServiceId());

        // A key without its three parts is refused and the config stays.
        assertFalse(account.setServiceKey("2080.broken"));
        assertEquals("2079.c2VydmljZQ.game", account.getServiceKey());

        account.setCountry(NXPLocale.getCountryFromCodeNumber(392));
        assertEquals("JP", account.getCountryLetterCode());
    }

    @Test
    public void gameIdentifiersFromTheEngineReachObserversOncePerChange() {
        List<String> worlds = new ArrayList<>();
        GameIdentifiersObserver observer = identifiers -> worlds.add(identifiers.getWorldID());
        Games.getInstance().addGameIdentifiersChangeObserver(observer);
        try {
            NPGameJNISupport.setWorldID("w-7");
            NPGameJNISupport.setWorldID("w-7");
            assertEquals(Collections.singletonList("w-7"), worlds);
        } finally {
            Games.getInstance().removeGameIdentifiersChangeObserver(observer);
        }
    }

    @Test
    public void requestsCarryTheInstalledAppVersionCode() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 42;

        // What the application's start runs (NXPApplicationManager.onCreate).
        NXToyCommonPreferenceController.getInstance().initialize(app);

        assertEquals(42, new NXPRequestConfiguration("gid", "client").getAppVersionCode());
    }

    @Test
    public void theApplicationStartStoresTheUserAgent() {
        // NXPApplicationManager loads GameScaleSDKInitializer by name when the application starts.
        String agent = NXToyCommonPreferenceController.getInstance().getUserAgent();
        assertTrue(agent, agent.startsWith(RuntimeEnvironment.getApplication().getPackageName() + "/"));
    }
}
