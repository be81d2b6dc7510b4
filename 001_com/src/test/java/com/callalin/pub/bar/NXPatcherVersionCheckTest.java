package com.callalin.pub.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.callalin.pub.bar.jni.NXPatcherJNICallback;
import com.callalin.pub.bar.wrapper.JavaPatcherHandler;
import com.sun.net.httpserver.HttpServer;

import androidx.startup.InitializationProvider;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's native plugin drives the patcher through JavaPatcherHandler: init, checkBuild and
 * checkPatchVersion.
 * The patch service's hosts are fixed in NXRequest, so the patcher's request queue is given a
 * stack that sends them to a local server started here.
 */
@RunWith(RobolectricTestRunner.class)
public class NXPatcherVersionCheckTest {
    private HttpServer server;
    private final Map<String, String> received = new ConcurrentHashMap<>();
    private volatile int versionStatus = 200;
    private volatile String versionAnswer =
            "{\"latest_build_version\":\"1.2\",\"latest_build_number\":\"120\",\"min_build_version\":\"1.0\","
            + "\"min_build_number\":\"100\",\"patch\":{\"patch_version\":3,"
            + "\"resource_path\":\"https://cdn.patch-service.example/game-1/3/data.json\",\"bdiff_path\":[]}}";

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            received.put(exchange.getRequestMethod() + " " + path,
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer = "{}";
            int status = 200;
            if (path.equals("/patch/v1.1/version")) {
                answer = versionAnswer;
                status = versionStatus;
            } else if (path.equals("/game-1/3/data.json")) {
                answer = "{\"patch_version\":\"3\",\"resources\":[]}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void versionCheckReadsTheServersAnswer() throws Exception {
        Application app = startPatcher();
        NXPatcher.init(app, JavaPatcherHandler.GetInitHandler());
        Object[] init = awaitCall("nativePatcherInitResult");
        assertEquals(true, init[1]);
        assertEquals(0, init[2]);

        JSONObject body = new JSONObject(received.get("POST /patch/v1.1/version"));
        assertEquals("game-1", body.getString("market_game_id"));
        assertEquals(110, body.getInt("curr_build_number"));

        NXPatcher.checkBuild(app, JavaPatcherHandler.GetCheckBuildHandler());
        Object[] build = awaitCall("nativeCheckBuildResult");
        // Installed 110: below the latest 120, not below the minimum 100.
        assertEquals(NXPatcher.Status.Build.UpdateAvailable.getCode(), build[1]);
        assertEquals(0, build[2]);

        NXPatcher.checkPatchVersion(app, JavaPatcherHandler.GetCheckPatchVersionHandler());
        Object[] patch = awaitCall("nativeOnCheckPatchVersionResult");
        // Nothing of patch 3 is on the device yet.
        assertEquals(NXPatcher.Status.Patch.UpdateNeeded.getCode(), patch[1]);
        assertEquals(0, patch[2]);
    }

    @Test
    public void unregisteredBuildIsReportedWithItsOwnError() throws Exception {
        versionStatus = 400;
        versionAnswer = "{\"error\":{\"code\":90104,\"message\":\"unknown build\"}}";
        Application app = startPatcher();
        NXPatcher.init(app, JavaPatcherHandler.GetInitHandler());
        Object[] init = awaitCall("nativePatcherInitResult");
        assertEquals(false, init[1]);
        assertEquals(NXPatcher.Error.CodeUnregisteredBuildVersion, init[2]);
        assertEquals("Unregistered build version.", init[3]);
    }

    private Application startPatcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's startup provider (it initializes WorkManager) as the app
        // starts; Robolectric creates providers only when asked.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.callalin.bluearchive.androidx-startup");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 110;
        NXPatcher.setConfig(NXPatcher.Config.make(app.getFilesDir(), false, "game-1"));

        int port = server.getAddress().getPort();
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(url -> {
            try {
                return new URL("http", "127.0.0.1", port, new URL(url).getFile()).toString();
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        })));
        queue.start();
        setStatic(NXNetwork.class, "_queue", queue);
        // Robolectric ends each test's looper threads: the patcher starts new ones, as in a new
        // process.
        setStatic(NXNetwork.class, "_netHandler", null);
        setStatic(NXPatcher.class, "_checkVersionHandlerThread", null);
        NXPatcherJNICallback.calls.clear();
        return app;
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Object[] awaitCall(String method) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            // Volley delivers its responses on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            List<Object[]> calls = NXPatcherJNICallback.calls;
            synchronized (calls) {
                for (Object[] call : calls) {
                    if (call[0].equals(method)) {
                        return call;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError(method + " was not called");
    }
}
