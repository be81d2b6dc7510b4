package kr.co.callalin.npaccount.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.ListView;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.R;
import com.callalin.stubs.server.PlatformServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.npaccount.NPAccount;

@RunWith(RobolectricTestRunner.class)
public class TermsAgreementTest {

    @Test
    public void termsAgreedAtSignInGiveTheSessionTheServersNewToken() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            NXPService.INSTANCE.bindService(new GuestSignInTest.ServiceInfo());
            server.setTerms("[{\"termID\":1,\"title\":\"Terms of service\",\"isAgree\":0,\"optional\":0,\"type\":[]}]");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NPAccount account = NPAccount.getInstance(activity);
            NXToyResult[] login = new NXToyResult[1];
            account.login(activity, NXToyLoginType.LoginTypeGuest.getValue(), result -> login[0] = result);

            DialogFragment terms = awaitDialog(activity, "NUITermsAgreementDialog");
            assertNotNull(terms);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            terms.getDialog().findViewById(R.id.filledButton).performClick();
            for (int i = 0; i < 500 && login[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertEquals(0, login[0].errorCode);
            // The sign-in's token was replaced by the one the agreement got: only that one still works.
            assertEquals(0, GuestSignInTest.await(account::getUserInfo).errorCode);
            // "Agree all" agreed the term (1), the server recorded it, and the terms list shows it.
            long userId = Long.parseLong(NXToySessionManager.getInstance().getSession().getUserId());
            Integer answer = server.termAnswers(userId).get(1);
            assertEquals(Integer.valueOf(1), answer);
            account.showTermsList(activity, "Terms");
            ListView list = awaitDialog(activity, "NPTermsListDialog").getDialog().findViewById(R.id.simple_list_view);
            assertEquals((int) answer, ((NXToyTerm) list.getAdapter().getItem(0)).isAgree);
            assertEquals("Terms of service", ((NXToyTerm) list.getAdapter().getItem(0)).title);
        } finally {
            server.stop();
        }
    }

    private static DialogFragment awaitDialog(Activity activity, String tag) throws InterruptedException {
        DialogFragment dialog = null;
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            Thread.sleep(10);
        }
        return dialog;
    }
}
