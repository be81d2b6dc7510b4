package kr.co.callalin.npaccount.lorralor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callalin.core_ktx.analytics.livestream.NXPLivestream;
import com.callalin.platform.inface.livestream.listener.NXPSdkTargetListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MTKLivestreamHandlerTest {

    /** What the livestream module calls with each SDK-target event (its native side is the host's). */
    private static void sdkTargetEvent(String eventName, String body) throws Exception {
        Field field = NXPLivestream.class.getDeclaredField("sdkTargetListener");
        field.setAccessible(true);
        ((NXPSdkTargetListener) field.get(null)).onMessage(eventName, body);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyTheResearchEventsDataReachesTheNXLogHandler() throws Exception {
        List<String> forwarded = new ArrayList<>();
        new MTKLivestreamHandler(data -> {
            forwarded.add(data);
            return Unit.INSTANCE;
        }).onChange(null);

        sdkTargetEvent("im::sdk_event::lorralor", "{\"ls_data\":{\"message\":{\"data\":\"{\\\"type\\\":\\\"stage\\\"}\"}}}");
        sdkTargetEvent("im::sdk_event::other", "{\"ls_data\":{\"message\":{\"data\":\"x\"}}}");
        sdkTargetEvent("im::sdk_event::lorralor", "{\"ls_data\":\"no message\"}");

        assertEquals(List.of("{\"type\":\"stage\"}"), forwarded);
    }
}
