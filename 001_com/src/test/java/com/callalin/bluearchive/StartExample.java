package com.callalin.bluearchive;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.callalin.core.DevicePlayServices;
import com.callalin.core.LocalServers;
import com.callalin.platform.games.Games;
import com.callalin.platform.ui.R;
import com.callalin.stubs.server.PlatformServer;
import com.unity3d.player.UnityPlayer;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.jnisupport.NPGCMListenerJNISupport;
import kr.co.callalin.npaccount.jnisupport.NXPToyInitializeListenerJNISupport;
import kr.co.callalin.npaccount.jnisupport.game.NPGameJNISupport;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The program's start: does the engine's part and no more. The platform's servers (the stand-in)
 * run before the application exists, with the app config pointing at them; then Android
 * (Robolectric) creates the application and launches the manifest's launcher activity, the
 * configuration changes once, and what the engine received is printed; a picture of the screen
 * goes to target/screen.png.
 * Run: mvn -q install -DskipTests && mvn -q -pl 001_com test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartExample.EngineInitializeListener.class, StartExample.EnginePushListener.class,
        DevicePlayServices.class})
public class StartExample {
    /** The engine's native receiver of the initialize result. */
    @Implements(NXPToyInitializeListenerJNISupport.class)
    public static class EngineInitializeListener {
        static String json;

        @Implementation
        protected static void OnResult(long nativePtr, String result) {
            json = result;
        }

        @Implementation
        protected static void Finalize(long nativePtr) {
        }
    }

    /** The engine's native receiver of the push initialize result. */
    @Implements(NPGCMListenerJNISupport.class)
    public static class EnginePushListener {
        static Integer result;

        @Implementation
        protected static void OnResult(long nativePtr, int code) {
            result = code;
        }

        @Implementation
        protected static void Finalize(long nativePtr) {
        }
    }

    private static PlatformServer server;

    /** The platform's servers are the stand-in on localhost; the app config points at it. */
    @BeforeClass
    public static void startServers() throws Exception {
        server = LocalServers.startBeforeApplication(null);
    }

    @Test
    public void run() throws Exception {
        ActivityController<MxUnityPlayerActivity> controller =
                Robolectric.buildActivity(MxUnityPlayerActivity.class).setup();
        MxUnityPlayerActivity activity = controller.get();
        System.out.println("started " + activity.getLocalClassName());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        for (String[] message : UnityPlayer.sentMessages) {
            System.out.println("engine received: " + String.join(" ", message));
        }

        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");

        try {
            NPAccount account = NPAccount.getInstance(activity);
            System.out.println("serviceId " + account.getServiceId() + ", uuid " + account.getUUID()
                    + ", country " + account.getCountryLetterCode() + ", locale " + account.getLocaleLetterCode());
            // The engine initializes the SDK through the bridge; its listener's JSON goes to the engine.
            NPAccountJNISupport.initialize(account, activity, new NXPToyInitializeListenerJNISupport(1L));
            for (int i = 0; i < 500 && EngineInitializeListener.json == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("initialize: " + EngineInitializeListener.json);
            NPGameJNISupport.setWorldID("1");
            NPGameJNISupport.setChannelID("7");
            NPGameJNISupport.setCharacterID("hero");
            System.out.println("game world " + Games.getInstance().getWorldID() + ", channel "
                    + Games.getInstance().getChannelID() + ", character " + Games.getInstance().getCharacterID());
            // The engine starts remote push; the device has Play services, so FCM's token is registered.
            NPAccountJNISupport.pushInit(account, activity, new NPGCMListenerJNISupport(2L), false, "");
            // The user agrees to notifications on the SDK's dialog, then allows them on Android's.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ShadowAlertDialog.getLatestDialog().findViewById(R.id.permissionAgreeButton).performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
            LocalServers.await(() -> EnginePushListener.result != null);
            System.out.println("pushInit: " + EnginePushListener.result);
        } finally {
            server.stop();
        }
    }
}
