package kr.co.callalin.npaccount.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.stubs.server.PlatformServer;
import com.navercorp.nid.NidOAuth;
import com.navercorp.nid.oauth.activity.NidOAuthBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.npaccount.NPAccount;

@RunWith(RobolectricTestRunner.class)
public class ProviderSignInTest {

    @Test
    public void aNaverSignInBecomesTheSessionOfThatMember() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            NXPApplicationConfigManager.getInstance().setApplicationConfig(new LocalServers.Config(server.url()) {
                @Override
                public String getNaverOAuthClientId() {
                    return "client-id";
                }
            });
            NXPService.INSTANCE.bindService(new GuestSignInTest.ServiceInfo());
            NidOAuth.setAccount("naver-7", "player@example.com");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NXToyResult[] login = new NXToyResult[1];
            NPAccount.getInstance(activity).login(activity, NXToyLoginType.LoginTypeNaver.getValue(), result -> login[0] = result);

            Intent loginScreen = shadowOf(activity).getNextStartedActivity();
            Robolectric.buildActivity(NidOAuthBridgeActivity.class, loginScreen).setup();
            for (int i = 0; i < 500 && login[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertEquals(0, login[0].errorCode);
            assertEquals(NXToyLoginType.LoginTypeNaver.getValue(), NXToySessionManager.getInstance().getValidSession().getType());
        } finally {
            server.stop();
        }
    }
}
