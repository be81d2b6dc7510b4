package kr.co.callalin.npaccount.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callalin.core_ktx.analytics.livestream.NXPLivestream;
import com.callalin.platform.inface.livestream.listener.NXPEventListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.livestream.result.NPInstantMessageResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstantMessageTest {
    private final NPAccount account = NPAccount.getInstance();

    /** What the livestream module calls with each event it receives (its native side is the host's). */
    private static void moduleEvent(String eventName, String body) throws Exception {
        Field field = NXPLivestream.class.getDeclaredField("eventListener");
        field.setAccessible(true);
        ((NXPEventListener) field.get(null)).onMessage(eventName, body);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEventReachesTheRegisteredListener() throws Exception {
        List<NPInstantMessageResult> received = new ArrayList<>();
        account.registerInstantMessage("guild", received::add);

        moduleEvent("im::guild_notice", "{\"text\":\"raid at 9\"}");

        assertEquals(1, received.size());
        assertEquals("im::guild_notice", received.get(0).getResult().getEventName());
        assertEquals("{\"text\":\"raid at 9\"}", received.get(0).getResult().getBody());
    }

    @Test
    public void aNullListenerEndsTheRegistration() throws Exception {
        List<NPInstantMessageResult> received = new ArrayList<>();
        account.registerInstantMessage("guild", received::add);
        account.registerInstantMessage("guild", null);

        moduleEvent("im::guild_notice", "{}");

        assertTrue(received.isEmpty());
    }
}
