package kr.co.callalin.npaccount.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.callalin.bluearchive.MxUnityPlayerActivity;
import com.callalin.core.DevicePlayServices;
import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.push.NUIAdInformationDialog;
import com.callalin.stubs.server.PlatformServer;
import com.google.firebase.messaging.FirebaseMessaging;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.push.NPFcmMessagingService;
import kr.co.callalin.npaccount.auth.GuestSignInTest;
import kr.co.callalin.npaccount.auth.result.NXToyGetSmsEnabledResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PushMenuTest {
    private PlatformServer server;
    private Activity activity;
    private NPAccount account;

    @Before
    public void setUp() throws Exception {
        server = LocalServers.start();
        activity = Robolectric.setupActivity(Activity.class);
        account = NPAccount.getInstance(activity);
        LocalServers.signIn(server, 4);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void adPushSwitchedOnInTheMenuReachesTheServer() throws Exception {
        NXPService.INSTANCE.bindService(new GuestSignInTest.ServiceInfo());
        NXToyResult[] closed = new NXToyResult[1];
        account.showPushMenu(activity, result -> closed[0] = result);
        shadowOf(Looper.getMainLooper()).idle();
        NUIAdInformationDialog menu = (NUIAdInformationDialog) activity.getFragmentManager().findFragmentByTag(NUIAdInformationDialog.TAG);
        RecyclerView list = menu.getDialog().findViewById(R.id.simple_list_view);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Lays the list out as the screen would, so it makes its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // The ad push row comes first.
        ((Switch) list.getChildAt(0).findViewById(R.id.on_off_switch)).performClick();
        await(() -> !menu.isShowingProgress());
        NXToyResult[] read = new NXToyResult[1];
        account.getPushPolicy(result -> read[0] = result);
        await(() -> read[0] != null);
        assertTrue(((NPGetPushPolicyResult) read[0]).getResult().getAdPolicy().getEnable());

        menu.onBackPressed();
        await(() -> closed[0] != null);
        assertEquals(0, closed[0].errorCode);
        assertEquals(NXToyRequestTag.ShowPushMenu.getValue(), closed[0].requestTag);
    }

    @Test
    public void theTokenFcmGaveIsRegisteredForTheSignedInUserAndAnEmptyOneIsRefused() throws Exception {
        Robolectric.setupService(NPFcmMessagingService.class).onNewToken("token-7");
        NXToyResult[] registered = new NXToyResult[1];
        account.registerPush(result -> registered[0] = result);
        await(() -> registered[0] != null);

        assertEquals(0, registered[0].errorCode);
        assertEquals("token-7", server.pushToken(1001L));

        // Once unregistered the device has no token: the server refuses an empty one, and the engine is told so.
        NPAccountJNISupport.unregisterPush(account, result -> { });
        NXToyResult[] again = new NXToyResult[1];
        NPAccountJNISupport.registerPush(account, result -> again[0] = result);
        await(() -> again[0] != null);
        assertEquals(PlatformServer.ERROR_INVALID_ARGS, again[0].errorCode);
        assertEquals("token-7", server.pushToken(1001L));
    }

    @Test
    @Config(shadows = DevicePlayServices.class)
    public void pushInitOnADeviceWithPlayServicesRegistersTheTokenFcmGives() throws Exception {
        MxUnityPlayerActivity game = Robolectric.buildActivity(MxUnityPlayerActivity.class).setup().get();
        NXToyResult[] registered = new NXToyResult[1];
        account.pushInit(game, result -> registered[0] = result);
        // The user agrees on the SDK's dialog, then allows notifications on Android's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.permissionAgreeButton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        await(() -> registered[0] != null);

        assertEquals(0, registered[0].errorCode);
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), server.pushToken(1001L));
    }

    @Test
    public void smsIsEnabledOnceThePhoneNumberPolicyIsOn() throws Exception {
        account.setCountry(NXPLocale.COUNTRY.Korea);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
        assertFalse(smsEnabled().result.isEnable);

        NXToyResult[] set = new NXToyResult[1];
        account.setAdMessagePolicy(activity, true, result -> set[0] = result);
        await(() -> set[0] != null);
        assertTrue(smsEnabled().result.isEnable);
    }

    @Test
    public void smsInKoreaNeedsThePhonePermission() throws Exception {
        account.setCountry(NXPLocale.COUNTRY.Korea);
        assertEquals(NXToyErrorCode.PERMISSION_DENIED.getCode(), smsEnabled().errorCode);
    }

    private NXToyGetSmsEnabledResult smsEnabled() throws InterruptedException {
        NXToyResult[] outcome = new NXToyResult[1];
        account.getSmsEnabled(activity, result -> outcome[0] = result);
        await(() -> outcome[0] != null);
        return (NXToyGetSmsEnabledResult) outcome[0];
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", done.getAsBoolean());
    }
}
