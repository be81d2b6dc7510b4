package kr.co.callalin.npaccount.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.callalin.bluearchive.MxUnityPlayerActivity;
import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.constants.NXToyShareType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.auth.sns.NPShareDialog;
import com.callalin.stubs.server.PlatformServer;
import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.GuestSignInTest;
import kr.co.callalin.npaccount.auth.result.NXToyShareResult;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.toy.listener.NPListener;

@RunWith(RobolectricTestRunner.class)
public class SnsShareTest {
    @Test
    public void sharingThroughAMissingAppOpensItsStorePageAndReportsItNotInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<NXToyResult> outcome = new AtomicReference<>();

        NPAccount.getInstance().commonShare(activity, 3, "Hi", "https://example.invalid/u", "message", outcome::set);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        NPAccount.getInstance().onActivityResult(activity, NXToyRequestTag.Share.getValue(), Activity.RESULT_CANCELED, null);

        assertEquals("market://details?id=jp.naver.line.android", opened.getDataString());
        assertEquals(NXToyErrorCode.SHARE_NOT_INSTALLED.getCode(), outcome.get().errorCode);
        assertEquals(3, ((NXToyShareResult) outcome.get()).result.shareAppNo);
    }

    @Test
    public void sharingBySmsWithoutAMessagingAppReportsItNotInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<NXToyResult> outcome = new AtomicReference<>();

        // 0 opens the share dialog; the user taps its SMS button, and no app on this device handles smsto:.
        NPAccount.getInstance().commonShare(activity, 0, "Hi", "https://example.invalid/u", "message", outcome::set);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        NPShareDialog dialog = (NPShareDialog) activity.getFragmentManager().findFragmentByTag("NPShareDialog");
        dialog.getDialog().getWindow().getDecorView().findViewWithTag(NXToyShareType.SMS.getType()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(NXToyErrorCode.SHARE_NOT_INSTALLED.getCode(), outcome.get().errorCode);
        assertEquals(NXToyShareType.SMS.getType(), ((NXToyShareResult) outcome.get()).result.shareAppNo);
    }

    @Test
    public void aFacebookShareOfTheSignedInGameComesBackFromFacebooksDialogAndItsEventsReachTheAppEventsLogger() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            NXPService.INSTANCE.bindService(new GuestSignInTest.ServiceInfo());
            Activity activity = Robolectric.buildActivity(MxUnityPlayerActivity.class).setup().get();
            // Android creates the manifest's providers (Facebook's initializes the SDK) and grants its
            // normal permissions as the app is installed and starts; Robolectric does so only when asked.
            Robolectric.setupContentProvider(FacebookInitProvider.class, "com.callalin.bluearchive.FacebookInitProvider");
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
            NPAccount account = NPAccount.getInstance(activity);
            assertEquals(0, await(l -> NPAccountJNISupport.login(account, activity, NXToyLoginType.LoginTypeGuest.getValue(), l)).errorCode);

            NXToyResult share = await(l -> {
                NPAccountJNISupport.fbShare(account, activity, "Hi", "https://example.invalid/u", "", "", l);
                // The user closes Facebook's share dialog.
                Intent dialog = shadowOf(activity).getNextStartedActivity();
                Activity facebook = Robolectric.buildActivity(FacebookActivity.class, dialog).setup().get();
                ShadowDialog.getLatestDialog().cancel();
                shadowOf(activity).receiveResult(dialog, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
            });
            // The SDK's logger writes each event it creates to the log once its debug logging is on.
            NPAccountJNISupport.fbSetIsDebugEnabled(account, true);
            NPAccountJNISupport.fbLogEvent(account, "stage_clear", "{\"stage\":\"1-1\"}");

            // 90201 is the code NPFacebook reports a cancelled share with.
            assertEquals(90201, share.errorCode);
            assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").stream()
                    .anyMatch(log -> log.msg.contains("stage_clear") && log.msg.contains("1-1")));
        } finally {
            server.stop();
        }
    }

    private static NXToyResult await(Consumer<NPListener> call) throws InterruptedException {
        AtomicReference<NXToyResult> outcome = new AtomicReference<>();
        call.accept(outcome::set);
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome.get();
    }
}
