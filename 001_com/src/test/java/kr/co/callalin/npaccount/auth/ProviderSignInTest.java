package kr.co.callalin.npaccount.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.callalin.bluearchive.MxUnityPlayerActivity;
import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.auth.provider.nexonplay.NUINexonPlayLoginCallbackActivity;
import com.callalin.stubs.server.PlatformServer;
import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.navercorp.nid.NidOAuth;
import com.navercorp.nid.oauth.activity.NidOAuthBridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;

@RunWith(RobolectricTestRunner.class)
public class ProviderSignInTest {

    /**
     * Android creates the manifest's Facebook provider (it initializes the SDK) as the app starts;
     * Robolectric creates providers only when asked.
     */
    @Before
    public void startFacebookProvider() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.callalin.bluearchive.FacebookInitProvider");
    }

    @Test
    public void aNaverSignInBecomesTheSessionOfThatMember() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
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

    @Test
    public void googleAndFacebookSignInOpenTheirScreensAndACancelComesBackAsTheirCancel() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            NXPService.INSTANCE.bindService(new GuestSignInTest.ServiceInfo());
            Activity activity = Robolectric.buildActivity(MxUnityPlayerActivity.class).setup().get();
            NPAccount account = NPAccount.getInstance(activity);

            assertEquals(NXToyErrorCode.GOOGLE_LOGIN_USER_CANCEL.getCode(),
                    cancelledSignIn(account, activity, NXToyLoginType.LoginTypeGoogle, SignInHubActivity.class));
            // 90201 is the code NPFacebook reports a cancelled login with.
            assertEquals(90201, cancelledSignIn(account, activity, NXToyLoginType.LoginTypeFaceBook, FacebookActivity.class));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSecondNexonPlayCallbackBroughtToTheOpenCallbackScreenPassesOnItsOwnResult() {
        Bundle[] passedOn = new Bundle[1];
        Context context = RuntimeEnvironment.getApplication();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context received, Intent intent) {
                passedOn[0] = intent.getBundleExtra("bundle");
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("com.callalin.platform.ui.auth.provider.nexonplay.NUINexonPlay"));

        ActivityController<NUINexonPlayLoginCallbackActivity> callbackScreen = Robolectric.buildActivity(
                NUINexonPlayLoginCallbackActivity.class, nexonPlayCallback("first")).create();
        callbackScreen.newIntent(nexonPlayCallback("second"));
        shadowOf(Looper.getMainLooper()).idle();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

        assertEquals("second", passedOn[0].getString("requestId"));
    }

    private static Intent nexonPlayCallback(String requestId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(
                "1234.nexonplaylogin://game?errorCode=0&requestId=" + requestId + "&token=t-" + requestId + "&loginType=9999"));
    }

    /** Signs in as the game's scripts do; the provider's screen is closed as the user cancels it. */
    private static int cancelledSignIn(NPAccount account, Activity activity, NXToyLoginType type, Class<?> screen) {
        NXToyResult[] login = new NXToyResult[1];
        NPAccountJNISupport.login(account, activity, type.getValue(), result -> login[0] = result);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());

        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        return login[0].errorCode;
    }
}
