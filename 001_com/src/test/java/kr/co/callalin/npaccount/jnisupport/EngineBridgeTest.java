package kr.co.callalin.npaccount.jnisupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.callalin.core.LocalServers;
import com.callalin.platform.ui.localpush.NUILocalPushService;
import com.callalin.platform.ui.web.NUIWebView;
import com.callalin.stubs.server.ObdCdn;
import com.callalin.stubs.server.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult;
import kr.co.callalin.npaccount.jnisupport.obd.NPObdListenerJNISupport;
import kr.co.callalin.npaccount.push.NPDeviceNotificationStatus;
import kr.co.callalin.npaccount.web.GSInAppWeb;

/** The engine's native receivers are the host's: a shadow stands in for them and keeps what they are sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineBridgeTest.EngineReceiver.class, EngineBridgeTest.ObdReceiver.class, EngineBridgeTest.PushReceiver.class,
        EngineBridgeTest.InitializeReceiver.class})
public class EngineBridgeTest {
    @Implements(NXPListenerJNISupport.class)
    public static class EngineReceiver {
        static final List<String> received = new ArrayList<>();

        @Implementation
        protected static void OnResult(long nativePtr, int resultType, String json) {
            received.add(nativePtr + "|" + resultType + "|" + json);
        }

        @Implementation
        protected static void Finalize(long nativePtr) {
        }
    }

    @Implements(NPObdListenerJNISupport.class)
    public static class ObdReceiver {
        @Implementation
        protected void OnResult(long nativePtr, int resultType, String json) {
            EngineReceiver.received.add("obd|" + nativePtr + "|" + resultType + "|" + json);
        }
    }

    @Implements(NPGCMListenerJNISupport.class)
    public static class PushReceiver {
        @Implementation
        protected static void OnResult(long nativePtr, int result) {
            EngineReceiver.received.add("push|" + nativePtr + "|" + result);
        }

        @Implementation
        protected static void Finalize(long nativePtr) {
        }
    }

    @Implements(NXPToyInitializeListenerJNISupport.class)
    public static class InitializeReceiver {
        @Implementation
        protected static void OnResult(long nativePtr, String json) {
            EngineReceiver.received.add("init|" + nativePtr + "|" + json);
        }

        @Implementation
        protected static void Finalize(long nativePtr) {
        }
    }

    @Before
    public void clear() {
        EngineReceiver.received.clear();
    }

    @Test
    public void aGameMetaInfoResultReachesTheEngineAsJson() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            LocalServers.signIn(server, 9999);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NPAccount.getInstance().deleteGameMetaInfo(activity, "world-1", "hero-7", new NXPListenerJNISupport(77L, 5));
            awaitEngine();
            assertEquals(1, EngineReceiver.received.size());
            assertTrue(EngineReceiver.received.get(0), EngineReceiver.received.get(0).startsWith("77|5|{"));
            assertTrue(EngineReceiver.received.get(0).contains("\"errorCode\":"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anObdInitializeResultReachesTheEngineWithItsResultType() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            ObdCdn cdn = new ObdCdn(server);
            cdn.publishManifest(app.getPackageName(), "res-2", Collections.singletonMap("a.bin", new byte[] {1}));
            cdn.publishGameInfo(app.getPackageName(), 0, "100", "100",
                    "market://details?id=" + app.getPackageName(), "res-2", "{}");
            NPAccount.getInstance().initializeObd(app, app.getPackageName(), new NPObdListenerJNISupport(21L, 4));
            awaitEngine();
            assertTrue(EngineReceiver.received.get(0), EngineReceiver.received.get(0).startsWith("obd|21|4|{"));
            assertTrue(EngineReceiver.received.get(0), EngineReceiver.received.get(0).contains("\"errorCode\":0"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theEnginesInitializeEntersTheServiceAndItsResultReachesTheEngine() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            LocalServers.signIn(server, 9999);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NPAccountJNISupport.initialize(NPAccount.getInstance(activity), activity, new NXPToyInitializeListenerJNISupport(12L));
            awaitEngine();
            assertTrue(EngineReceiver.received.get(0), EngineReceiver.received.get(0).startsWith("init|12|{"));
            assertTrue(EngineReceiver.received.get(0), EngineReceiver.received.get(0).contains("\"errorCode\":0"));
            assertTrue(server.requestedPaths().stream().anyMatch(path -> path.endsWith("/enterToy.nx")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aLocalOnlyPushInitTellsTheEngineItSucceeded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NPAccount.getInstance().pushInit(activity, true, null, new NPGCMListenerJNISupport(8L));
        assertEquals("push|8|0", EngineReceiver.received.get(0));
    }

    @Test
    public void aNumericUserNumberIsSentAsAStringAndAOneShotHandleIsUsedOnce() {
        NXToyUserInfoResult info = new NXToyUserInfoResult();
        info.result.npsn = 9007199254740993L;
        NXPListenerJNISupport listener = new NXPListenerJNISupport(3L, 1);
        listener.setIsNeedFree(true);

        listener.onResult(info);
        listener.onResult(info);

        assertEquals(1, EngineReceiver.received.size());
        assertTrue(EngineReceiver.received.get(0), EngineReceiver.received.get(0).contains("\"npsn\":\"9007199254740993\""));
    }

    private static void awaitEngine() throws InterruptedException {
        for (int i = 0; i < 500 && EngineReceiver.received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void webSettingsFromTheEngineAreAppliedAndMalformedOnesFallBack() {
        String settings = GSWebJNISupport.INSTANCE.getWebSettings(GSWebJNISupport.INSTANCE.create(
                "{\"margins\":{\"left\":5,\"top\":6,\"right\":7,\"bottom\":8},\"tag\":\"Shop\"}"));
        assertTrue(settings, settings.contains("\"left\":5") && settings.contains("\"bottom\":8"));
        assertTrue(settings, settings.contains("\"tag\":\"Shop\""));

        GSInAppWeb fallback = GSWebJNISupport.INSTANCE.create("{not json");
        assertEquals("DefaultWeb", fallback.getTag());
    }

    @Test
    public void twoGoBacksInARowFromTheEngineBothGoBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GSInAppWeb web = GSWebJNISupport.INSTANCE.create("{}");
        GSWebJNISupport.INSTANCE.showWithUrl(web, activity, "https://web.test/3");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup screen = (ViewGroup) activity.getFragmentManager().findFragmentByTag(web.getTag()).getView();
        WebView page = ((NUIWebView) screen.getChildAt(0)).getWebView();
        shadowOf(page).setCanGoBack(true);

        GSWebJNISupport.INSTANCE.goBack(web);
        GSWebJNISupport.INSTANCE.goBack(web);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(page).getGoBackInvocations());
    }

    @Test
    public void aJsonListOfIdsFromTheEngineCancelsThoseNotifications() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NPAccountJNISupport.cancelLocalPushList(NPAccount.getInstance(activity), activity, "[3,7]");
        shadowOf(Looper.getMainLooper()).idle();
        Intent command = shadowOf(activity).getNextStartedService();
        assertEquals(NUILocalPushService.CANCEL_LIST_COMMAND, command.getIntExtra(NUILocalPushService.KEY_COMMAND, -1));
        assertArrayEquals(new int[] {3, 7}, command.getIntArrayExtra(NUILocalPushService.KEY_NOTIFICATION_IDS));
    }

    @Test
    public void aBase64PushIsDecodedBeforeDispatchAndMalformedBase64Throws() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String json = "{\"notificationID\":7,\"title\":\"Stamina\"}";
        NPAccountJNISupport.dispatchLocalPushWithEncodedFullBase64(NPAccount.getInstance(activity), activity,
                Base64.encodeToString(json.getBytes(), Base64.DEFAULT));
        Intent command = shadowOf(activity).getNextStartedService();
        assertEquals(json, command.getStringExtra(NUILocalPushService.KEY_NOTIFICATION_DATA));
        assertFalse(command.getBooleanExtra(NUILocalPushService.KEY_NOTIFICATION_BASE64_ENCODED, true));
        assertThrows(IllegalArgumentException.class, () -> NPAccountJNISupport.dispatchLocalPushWithEncodedFullBase64(
                NPAccount.getInstance(activity), activity, "@@not base64@@"));
    }

    @Test
    public void aDispatcherCaseReachesItsWrittenBody() {
        List<Integer> codes = new ArrayList<>();
        new DeviceNotificationStatusForwarder(codes::add, 1).onResult(NPDeviceNotificationStatus.Denied);
        assertEquals(Collections.singletonList(1), codes);
    }
}
