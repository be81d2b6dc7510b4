package kr.co.callalin.npaccount.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.platform.ui.R;
import com.callalin.stubs.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.GuestSignInTest;
import kr.co.callalin.npaccount.auth.result.NXPGetAdMessagePolicyResult;
import kr.co.callalin.npaccount.board.result.NXPUserConsentStateResult;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.policy.result.NPNexonOpenApiPolicyResult;

@RunWith(RobolectricTestRunner.class)
public class AdMessagePolicyTest {

    @Test
    public void anAdMessagePolicySetOnReadsBackOn() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LocalServers.signIn(server, 4);
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS,
                    Manifest.permission.READ_PHONE_STATE);
            shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
            NPAccount account = NPAccount.getInstance(activity);

            assertFalse(adMessagePolicy(account, activity).result.enable);

            NXToyResult[] set = new NXToyResult[1];
            account.setAdMessagePolicy(activity, true, result -> set[0] = result);
            await(set);
            assertEquals(0, set[0].errorCode);

            NXPGetAdMessagePolicyResult read = adMessagePolicy(account, activity);
            assertEquals(0, read.errorCode);
            assertTrue(read.result.enable);
        } finally {
            server.stop();
        }
    }

    @Test
    public void theOpenApiPolicyTurnedOnThenOffReadsBackForASignedInGuest() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            NXPService.INSTANCE.bindService(new GuestSignInTest.ServiceInfo());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NPAccount account = NPAccount.getInstance(activity);
            NXToyResult[] login = new NXToyResult[1];
            NPAccountJNISupport.login(account, activity, NXToyLoginType.LoginTypeGuest.getValue(), result -> login[0] = result);
            await(login);

            for (boolean on : new boolean[] {true, false}) {
                NXToyResult[] set = new NXToyResult[1];
                NPAccountJNISupport.setNexonOpenApiPolicy(account, activity, on, result -> set[0] = result);
                await(set);
                assertEquals(0, set[0].errorCode);
                NPNexonOpenApiPolicyResult[] read = new NPNexonOpenApiPolicyResult[1];
                NPAccountJNISupport.getNexonOpenApiPolicy(account, activity, result -> read[0] = result);
                await(read);
                assertEquals(on, read[0].getResult().getEnable());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void aConsentGivenInThePopupIsRecordedAndAnsweredWithoutThePopupNextTime() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LocalServers.signIn(server, 4);
            NPAccount account = NPAccount.getInstance(activity);
            NXPUserConsentStateResult[] chosen = new NXPUserConsentStateResult[1];

            account.showUserConsentPopup(activity, "shop", result -> chosen[0] = result);
            Fragment popup = consentPopupOf(activity);
            popup.getView().findViewById(R.id.btnPositive).performClick();
            await(chosen);
            assertEquals(1, chosen[0].getResult().getAgreementStatus());

            NXPUserConsentStateResult[] again = new NXPUserConsentStateResult[1];
            account.showUserConsentPopup(activity, "shop", result -> again[0] = result);
            await(again);
            assertEquals(1, again[0].getResult().getAgreementStatus());
            assertEquals(chosen[0].getResult().getAgreedAt(), again[0].getResult().getAgreedAt());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aConsentThatFailsAfterTheGameScreenClosedStillAnswersTheGame() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
            Activity activity = screen.get();
            LocalServers.signIn(server, 4);
            NXPUserConsentStateResult[] chosen = new NXPUserConsentStateResult[1];

            NPAccount.getInstance(activity).showUserConsentPopup(activity, "shop", result -> chosen[0] = result);
            Fragment popup = consentPopupOf(activity);
            // The consent cannot reach the server, and the game's screen closes before that is known.
            server.stop();
            popup.getView().findViewById(R.id.btnPositive).performClick();
            screen.destroy();
            await(chosen);

            assertNotNull(chosen[0]);
            assertNotEquals(0, chosen[0].errorCode);
        } finally {
            server.stop();
        }
    }

    @Test
    public void theConsentPopupAnswersAUserWithoutATokenWithTheAuthError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NXToySessionManager.getInstance().onUpdateUser(new NXPUpdatedUser.Builder().setUserId("2002").setLoginType(4).build());
        NXPUserConsentStateResult[] answer = new NXPUserConsentStateResult[1];

        NPAccount.getInstance(activity).showUserConsentPopup(activity, "shop", result -> answer[0] = result);
        assertEquals(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), answer[0].errorCode);
    }

    private static NXPGetAdMessagePolicyResult adMessagePolicy(NPAccount account, Activity activity) throws InterruptedException {
        NXPGetAdMessagePolicyResult[] read = new NXPGetAdMessagePolicyResult[1];
        account.getAdMessagePolicy(activity, result -> read[0] = result);
        await(read);
        return read[0];
    }

    /** Waits for the consent popup on the activity, then past its buttons' guard time. */
    private static Fragment consentPopupOf(Activity activity) throws InterruptedException {
        Fragment popup = null;
        for (int i = 0; i < 500 && popup == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            popup = activity.getFragmentManager().findFragmentByTag("NUIUserConsentDialog");
            Thread.sleep(10);
        }
        // The popup's buttons ignore a click within their guard time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return popup;
    }

    private static void await(Object[] outcome) throws InterruptedException {
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
