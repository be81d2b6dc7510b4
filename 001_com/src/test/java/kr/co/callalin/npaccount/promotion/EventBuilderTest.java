package kr.co.callalin.npaccount.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.platform.ui.board.EventBuilderErrorCode;
import com.callalin.platform.ui.board.NUIEventBuilderJSInterface;
import com.callalin.platform.ui.web.NUIWebDialogBase;
import com.callalin.stubs.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.promotion.model.NPEventBuilderInfo;
import kr.co.callalin.npaccount.promotion.result.NPEventBuilderResult;

@RunWith(RobolectricTestRunner.class)
public class EventBuilderTest {

    @Test
    public void thePlacementPageOpensAndAChosenItemReachesTheListener() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            signIn();
            Activity activity = Robolectric.setupActivity(Activity.class);
            ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
            NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
            shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
            NPEventBuilderResult[] outcome = new NPEventBuilderResult[1];

            NPAccount.getInstance(activity).showEventBuilder(activity,
                    new NPEventBuilderInfo("12", "main", "kr", "{}", "{}", "{}", false), result -> outcome[0] = result);
            shadowOf(Looper.getMainLooper()).idle();

            NUIWebDialogBase dialog = (NUIWebDialogBase) activity.getFragmentManager().findFragmentByTag("EventBuilder");
            assertNotNull(dialog);
            String serviceId = NXPApplicationConfigManager.getInstance().getServiceId();
            assertEquals(server.url() + "/12/" + serviceId + "/main?serverRegion=\"kr\"",
                    shadowOf(dialog.currentWebView.webView).getLastLoadedUrl());

            NUIEventBuilderJSInterface page = (NUIEventBuilderJSInterface)
                    shadowOf(dialog.currentWebView.webView).getJavascriptInterface("EventBuilder");
            page.openLink("{\"linkType\":3,\"meta\":\"item-meta\",\"pid\":\"p-1\"}", "done");
            shadowOf(Looper.getMainLooper()).idle();

            assertNull(activity.getFragmentManager().findFragmentByTag("EventBuilder"));
            assertEquals("item-meta", outcome[0].getResult().getMeta());
            assertEquals("p-1", outcome[0].getResult().getPid());
            assertEquals(3, outcome[0].getResult().getLinkType());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPlacementWithoutAProjectIsRefused() {
        signIn();
        Activity activity = Robolectric.setupActivity(Activity.class);
        NPEventBuilderResult[] outcome = new NPEventBuilderResult[1];

        NPAccount.getInstance(activity).showEventBuilder(activity,
                new NPEventBuilderInfo("", "main", "kr", "{}", "{}", "{}", false), result -> outcome[0] = result);

        assertEquals(EventBuilderErrorCode.EMPTY_PARAMETERS.getCode(), outcome[0].errorCode);
        assertNull(outcome[0].getResult());
    }

    private static void signIn() {
        NXToySessionManager.getInstance().onUpdateUser(new NXPUpdatedUser.Builder().setUserId("1001")
                .setNpToken("token-1001").setLoginType(9999).build());
    }
}
