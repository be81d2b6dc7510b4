package kr.co.callalin.npaccount.policy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.stubs.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.SignInExtrasTest;

@RunWith(RobolectricTestRunner.class)
public class HumanVerificationTest {

    @Test
    public void theTokenThePageHandsIsVerifiedByTheServer() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NXToyResult[] outcome = new NXToyResult[1];
            NPAccount.getInstance(activity).verifyHuman(activity, result -> outcome[0] = result);
            shadowOf(Looper.getMainLooper()).idle();

            WebView page = SignInExtrasTest.findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                    "insign://security-check/turnstile?success=true&turnstile_token=" + server.authExtra.issueTurnstileToken());
            for (int i = 0; i < 500 && outcome[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertEquals(0, outcome[0].errorCode);
        } finally {
            server.stop();
        }
    }
}
