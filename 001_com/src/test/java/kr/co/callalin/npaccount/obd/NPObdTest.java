package kr.co.callalin.npaccount.obd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.callalin.core.LocalServers;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.obd.NUIObdErrorCode;
import com.callalin.stubs.server.ObdCdn;
import com.callalin.stubs.server.PlatformServer;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.obd.result.NPObdCheckBuildVersionResult;
import kr.co.callalin.npaccount.obd.result.NPObdCheckResourceResult;
import kr.co.callalin.npaccount.obd.result.NPObdCheckResourceVersionResult;
import kr.co.callalin.npaccount.obd.result.NPObdDownloadResourceResult;
import kr.co.callalin.npaccount.obd.result.NPObdGetExecutionInfoResult;
import kr.co.callalin.npaccount.obd.result.model.NPObdBuildVersionStatus;
import kr.co.callalin.npaccount.obd.result.model.NPObdDownloadResourceProgress;
import kr.co.callalin.npaccount.obd.result.model.NPObdResourceStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The game drives on-demand resources through NPAccount: initialize with the game info, check the
 * build version, check the resources against the CDN's manifest, download them, validate them.
 */
@RunWith(RobolectricTestRunner.class)
public class NPObdTest {
    private static final int INSTALLED_VERSION_CODE = 110;
    private static final String EXECUTION_INFO = "{\"entry\":\"lobby\"}";

    private PlatformServer server;
    private ObdCdn cdn;
    private Application app;
    private final NPAccount account = NPAccount.getInstance();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    @Before
    public void start() throws Exception {
        server = LocalServers.start();
        cdn = new ObdCdn(server);
        app = RuntimeEnvironment.getApplication();
        // WorkManager as its test helpers set it up: work runs when enqueued.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // The network the download worker asks for: connected and validated.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Free space on the storage the resources go to: 1 GiB.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 262144, 262144, 262144);
        // The installed build the version check compares with (nothing in the SDK stores it yet).
        NXToyCommonPreferenceController.getInstance().setAppVersionCode(INSTALLED_VERSION_CODE);
        account.removeAllResource(app);

        files.put("texture.bin", "texture bytes".getBytes(StandardCharsets.UTF_8));
        files.put("sound.bin", "sound bytes, a little longer".getBytes(StandardCharsets.UTF_8));
        cdn.publishManifest(app.getPackageName(), "res-2", files);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void checkResourceReportsTheFilesTheDeviceLacks() throws Exception {
        publishGameInfo("100");
        initializeAndCheckBuild();

        NPObdCheckResourceResult result = checkResource();
        assertEquals(0, result.errorCode);
        assertEquals(NPObdResourceStatus.UpdateNeeded, result.getResult().getResourceStatus());
        assertEquals(2, result.getResult().getDownloadInformation().getTotalFileCount());
    }

    @Test
    public void downloadResourceWritesTheFilesAndValidateFindsAChangedOne() throws Exception {
        publishGameInfo("100");
        initializeAndCheckBuild();
        checkResource();

        AtomicReference<NPObdDownloadResourceProgress> progress = new AtomicReference<>();
        AtomicReference<NPObdDownloadResourceResult> downloaded = new AtomicReference<>();
        account.downloadResource(app, progress::set, null, downloaded::set);
        NPObdDownloadResourceResult result = await(downloaded);
        assertEquals(0, result.errorCode);
        assertEquals(2, await(progress).getDownloadInformation().getTotalFileCount());
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            String path = account.getResourcePath(app, file.getKey());
            assertNotNull(file.getKey(), path);
            assertArrayEquals(file.getValue(), Files.readAllBytes(new File(path).toPath()));
        }
        assertEquals(0, validate().errorCode);

        Files.write(new File(account.getResourcePath(app, "sound.bin")).toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        assertEquals(NUIObdErrorCode.ValidateResourceFailed.getCode(), validate().errorCode);
        // The changed file is dropped so the next check downloads it again.
        assertNull(account.getResourcePath(app, "sound.bin"));
        assertNotNull(account.getResourcePath(app, "texture.bin"));
    }

    @Test
    public void checkResourceVersionSeesAFileChangedInANewerManifest() throws Exception {
        downloadTheFirstRelease();

        files.put("sound.bin", "sound bytes, recorded again".getBytes(StandardCharsets.UTF_8));
        cdn.publishManifest(app.getPackageName(), "res-3", files);
        cdn.publishGameInfo(app.getPackageName(), 0, "100", "100", "", "res-3", "{}");
        AtomicReference<NPObdCheckResourceVersionResult> version = new AtomicReference<>();
        account.checkResourceVersion(app, new String[0], version::set);
        NPObdCheckResourceVersionResult result = await(version);
        assertEquals(0, result.errorCode);
        assertEquals(NPObdResourceStatus.UpdateNeeded, result.getResult().getResourceStatus());
    }

    @Test
    public void checkResourceTakesAFinishedObjectOnlyIntoItsOwnFile() throws Exception {
        downloadTheFirstRelease();

        // Both files change, and a stopped download had already unpacked each new object into the
        // temp folder, named "<file's base64 name>.<index>.<hash>".
        files.put("texture.bin", "texture bytes, drawn again".getBytes(StandardCharsets.UTF_8));
        files.put("sound.bin", "sound bytes, recorded again".getBytes(StandardCharsets.UTF_8));
        cdn.publishManifest(app.getPackageName(), "res-3", files);
        cdn.publishGameInfo(app.getPackageName(), 0, "100", "100", "", "res-3", EXECUTION_INFO);
        File temp = new File(app.getExternalFilesDir(null), "OBD/Temp");
        assertTrue(temp.mkdirs() || temp.isDirectory());
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            String name = Base64.getEncoder().encodeToString(file.getKey().getBytes(StandardCharsets.UTF_8));
            String hash = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(file.getValue())));
            Files.write(new File(temp, name + ".0." + hash).toPath(), file.getValue());
        }
        initializeAndCheckBuild();
        // Each file is put together from its own object, so nothing is left to download.
        assertEquals(NPObdResourceStatus.Latest, checkResource().getResult().getResourceStatus());
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            assertArrayEquals(file.getValue(), Files.readAllBytes(new File(account.getResourcePath(app, file.getKey())).toPath()));
        }
    }

    @Test
    public void getExecutionInfoReportsTheGameInfosExecutionInfo() throws Exception {
        publishGameInfo("100");
        initializeAndCheckBuild();
        AtomicReference<NPObdGetExecutionInfoResult> info = new AtomicReference<>();
        account.getExecutionInfo(app, info::set);
        NPObdGetExecutionInfoResult result = await(info);
        assertEquals(0, result.errorCode);
        assertEquals(EXECUTION_INFO, result.getResult().getExecutionInfo());
    }

    @Test
    public void wifiNotificationWaitsForAnUnmeteredNetwork() throws Exception {
        account.registerForWiFiConnectedNotification(app, "Download on Wi-Fi", 30);
        List<WorkInfo> works = WorkManager.getInstance(app).getWorkInfosForUniqueWork("GSWifiConnectNotifyWorker").get();
        assertEquals(1, works.size());
        assertEquals(WorkInfo.State.ENQUEUED, works.get(0).getState());
    }

    @Test
    public void buildBelowTheMandatoryVersionAsksForAnUpdate() throws Exception {
        publishGameInfo(String.valueOf(INSTALLED_VERSION_CODE + 1));
        NPObdCheckBuildVersionResult result = initializeAndCheckBuild();
        assertEquals(NPObdBuildVersionStatus.UpdateNeeded, result.getResult().getBuildVersionStatus());
        assertTrue(result.getResult().getMessage().length() > 0);

        // The game then sends the player to the store page the game info names.
        account.openStore(app);
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    private void publishGameInfo(String mandatoryBuildVersion) {
        cdn.publishGameInfo(app.getPackageName(), 0, mandatoryBuildVersion, "100",
                "market://details?id=" + app.getPackageName(), "res-2", EXECUTION_INFO);
    }

    /** Checks and downloads the first published resources, as the game does on its first start. */
    private void downloadTheFirstRelease() throws Exception {
        publishGameInfo("100");
        initializeAndCheckBuild();
        checkResource();
        AtomicReference<NPObdDownloadResourceResult> downloaded = new AtomicReference<>();
        account.downloadResource(app, null, null, downloaded::set);
        assertEquals(0, await(downloaded).errorCode);
    }

    private NPObdCheckBuildVersionResult initializeAndCheckBuild() throws Exception {
        AtomicReference<NXToyResult> initialized = new AtomicReference<>();
        account.initializeObd(app, app.getPackageName(), initialized::set);
        assertEquals(0, await(initialized).errorCode);

        AtomicReference<NPObdCheckBuildVersionResult> build = new AtomicReference<>();
        account.checkBuildVersion(app, build::set);
        return await(build);
    }

    private NPObdCheckResourceResult checkResource() throws Exception {
        AtomicReference<NPObdCheckResourceResult> checked = new AtomicReference<>();
        account.checkResource(app, new String[0], null, checked::set);
        return await(checked);
    }

    private NXToyResult validate() throws Exception {
        AtomicReference<NXToyResult> validated = new AtomicReference<>();
        account.validateResource(app, new String[0], null, validated::set);
        return await(validated);
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            // Results reach the game on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (result.get() != null) {
                return result.get();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no result");
    }
}
