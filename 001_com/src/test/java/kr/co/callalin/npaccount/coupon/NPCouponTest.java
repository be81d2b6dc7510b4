package kr.co.callalin.npaccount.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.stubs.server.PlatformServer;

import kr.co.callalin.npaccount.NPAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NPCouponTest {
    private PlatformServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = LocalServers.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NPAccount.getInstance(activity);
        LocalServers.signIn(server, NXToyLoginType.LoginTypeDefault.getValue());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPinIsRedeemedOnce() throws Exception {
        assertEquals(0, redeem("PIN-1").errorCode);
        NXToyResult again = redeem("PIN-1");
        assertEquals(1, again.errorCode);
        assertEquals("The pin cannot be used.", again.errorText);
    }

    @Test
    public void aBlankPinIsRefusedBeforeTheServer() throws Exception {
        assertEquals(67000, redeem(" ").errorCode);
    }

    private NXToyResult redeem(String pin) throws InterruptedException {
        NXToyResult[] outcome = new NXToyResult[1];
        NPAccount.getInstance(activity).redeemCoupon(activity, new NPRedeemCouponInfo("order-1", pin, "Hero", "World 1", 10, "Mage", null),
                result -> outcome[0] = result);
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", outcome[0]);
        return outcome[0];
    }
}
