package kr.co.callalin.npaccount.lorralor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.stubs.server.PlatformServer;
import com.callalin.stubs.server.ResearchServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.callalin.npaccount.NPAccount;

@RunWith(RobolectricTestRunner.class)
public class MTKSDKTest {

    @Test
    public void aSessionUpdateLogsTheUserInToTheResearchServer() throws Exception {
        PlatformServer server = LocalServers.start();
        ResearchServer research = ResearchServer.start();
        try {
            NXPApplicationConfigManager.getInstance().setApplicationConfig(new LocalServers.Config(server.url()) {
                @Override
                public String getServerURL(ServerType serverType) {
                    return serverType == ServerType.Lorralor ? research.url() : super.getServerURL(serverType);
                }
            });
            server.service.setLorralorUsage(0, 1, 0);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            boolean[] entered = new boolean[1];
            NPAccount.getInstance(activity).initialize(activity, result -> entered[0] = true);
            await(() -> entered[0]);

            MTKSDK.INSTANCE.initialize(RuntimeEnvironment.getApplication());
            LocalServers.signIn(server, 9999);

            await(() -> research.lastBody("/login") != null);
            assertTrue(research.lastBody("/login").contains("\"survey\":true"));
        } finally {
            research.stop();
            server.stop();
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
