package com.callalin.pub.bar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.callalin.pub.bar.jni.NXPatcherJNICallback;
import com.callalin.pub.bar.wrapper.JavaPatcherHandler;
import com.callalin.stubs.server.PatchService;
import com.unity3d.player.UnityPlayerActivity;

import androidx.startup.InitializationProvider;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The game's native plugin drives the patcher through JavaPatcherHandler: init, checkBuild,
 * checkPatchVersion, checkResource, startDownload and validateResource, against the patch service
 * stand-in (the run's hosts file and trust store point the patcher's fixed hosts at it).
 */
@RunWith(RobolectricTestRunner.class)
public class NXPatcherVersionCheckTest {
    private PatchService service;
    /** The engine's activity, which the engine hands the patcher's calls. */
    private Activity engine;

    @Before
    public void startService() throws Exception {
        service = PatchService.start();
        service.release("my-game", "1.2", 120, "1.0", 100);
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's startup provider (it initializes WorkManager) as the app
        // starts; Robolectric creates providers only when asked.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.callalin.bluearchive.androidx-startup");
        // The device is online, on a network Android has validated.
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), validated);
        engine = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void patchIsCheckedDownloadedAndValidatedFromTheService() throws Exception {
        byte[] level = new byte[70000];
        new Random(7).nextBytes(level);
        service.putFile("my-game", "default", "data/level 1.bin", level);
        service.putFile("my-game", "default", "text/hello.txt", "hello".getBytes(StandardCharsets.UTF_8));
        // The patcher may not run builds the service has not released.
        startPatcher(130);
        NXPatcher.init(engine, JavaPatcherHandler.GetInitHandler());
        assertArrayEquals(new Object[] {false, NXPatcher.Error.CodeUnregisteredBuildVersion, "Unregistered build version."},
                args(awaitCall("nativePatcherInitResult")));

        startPatcher(110);
        NXPatcher.init(engine, JavaPatcherHandler.GetInitHandler());
        assertArrayEquals(new Object[] {true, 0, null}, args(awaitCall("nativePatcherInitResult")));
        NXPatcher.checkBuild(engine, JavaPatcherHandler.GetCheckBuildHandler());
        // Installed 110: below the latest 120, not below the minimum 100.
        assertEquals(NXPatcher.Status.Build.UpdateAvailable.getCode(), awaitCall("nativeCheckBuildResult")[1]);
        NXPatcher.checkPatchVersion(engine, JavaPatcherHandler.GetCheckPatchVersionHandler());
        assertEquals(NXPatcher.Status.Patch.UpdateNeeded.getCode(), awaitCall("nativeOnCheckPatchVersionResult")[1]);
        NXPatcher.checkResource(engine, JavaPatcherHandler.GetCheckResourceHandler());
        Object[] resource = awaitCall("nativeCheckResourceResult");
        // Both files of patch 2 (the service's second put) are to download: total bytes, bytes
        // there, files, files there.
        assertArrayEquals(new Object[] {70005L, 0L, 2, 0}, Arrays.copyOfRange(resource, 2, 6));
        assertEquals(2, resource[12]);

        // Android creates the download service the patcher starts and hands its binder to the
        // patcher's bind; Robolectric creates a service only when asked.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(engine, NXPatcherDownloadService.class),
                Robolectric.setupService(NXPatcherDownloadService.class).onBind(null));
        NXPatcher.startDownload(engine, JavaPatcherHandler.GetDownloadHandler());
        assertEquals(0, awaitCall("nativeOnComplete")[4]);
        assertArrayEquals(level, Files.readAllBytes(Paths.get(NXPatcher.getFilePath(engine, "data/level 1.bin"))));
        NXPatcher.validateResource(engine, null, JavaPatcherHandler.GetValidateResourceHandler());
        assertEquals(0, awaitCall("nativeOnValidateResourceResult")[1]);

        try (RandomAccessFile file = new RandomAccessFile(NXPatcher.getFilePath(engine, "text/hello.txt"), "rw")) {
            file.write('J');
        }
        NXPatcher.validateResource(engine, null, JavaPatcherHandler.GetValidateResourceHandler());
        assertEquals(NXPatcher.Error.CodeNeedPatchRecovery, awaitCall("nativeOnValidateResourceResult")[1]);
    }

    @Test
    public void downloadRequestedAfterACompletedCancellationIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NXPatcherDownloadService downloads = Robolectric.setupService(NXPatcherDownloadService.class);
        NXPatcherDownloadManager manager = new NXPatcherDownloadManager(app,
                downloads.new DownloadServiceCallBack(app, null, app.getSystemService(NotificationManager.class)), 1);
        // With no task running, the cancellation completes at once and releases the map and pool.
        manager.cancelAll();
        // A paused file's resume that was queued before the stop then asks for it again.
        manager.requestDownload(app, new NXPatcher.File(app.getFilesDir().getPath(),
                new JSONObject("{\"resource_path\":\"data/level 1.bin\",\"resource_size\":5,\"resource_hash\":\"ab\"}")));
        assertEquals(-1, manager.size());
        assertTrue(manager.isCanceled());
    }

    /** Installs the build and sets the patcher to the app id, as the engine does at its start. */
    private void startPatcher(int installedBuild) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = installedBuild;
        NXPatcher.setConfig(NXPatcher.Config.make(app.getFilesDir(), false, "my-game"));
    }

    private static Object[] args(Object[] call) {
        return Arrays.copyOfRange(call, 1, call.length);
    }

    /** Takes the engine's first callback of that name from those recorded. */
    private static Object[] awaitCall(String method) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            // Volley delivers its responses on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            List<Object[]> calls = NXPatcherJNICallback.calls;
            synchronized (calls) {
                for (Iterator<Object[]> it = calls.iterator(); it.hasNext(); ) {
                    Object[] call = it.next();
                    if (call[0].equals(method)) {
                        it.remove();
                        return call;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError(method + " was not called");
    }
}
