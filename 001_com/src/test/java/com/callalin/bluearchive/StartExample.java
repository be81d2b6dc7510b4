package com.callalin.bluearchive;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.callalin.core.LocalServers;
import com.callalin.platform.games.Games;
import com.callalin.stubs.server.PlatformServer;
import com.unity3d.player.UnityPlayer;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.jnisupport.NXPToyInitializeListenerJNISupport;
import kr.co.callalin.npaccount.jnisupport.game.NPGameJNISupport;

import java.io.FileOutputStream;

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
@Config(shadows = StartExample.EngineInitializeListener.class)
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
        } finally {
            server.stop();
        }
    }
}
