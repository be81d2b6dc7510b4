package com.callalin.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.callalin.bluearchive.MxUnityPlayerActivity;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationLifeCycleManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.android.NXPDefaultApplicationConfig;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.core.util.CipherUtil;
import com.callalin.core_ktx.core.networking.NXPCryptoType;
import com.callalin.stubs.server.PlatformServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Starts the server stand-in with the app's own Bolt cipher and points every server of the app
 * config at it, through the config hook the app has.
 */
public final class LocalServers {
    private LocalServers() {
    }

    public static PlatformServer start() throws IOException {
        return start(null);
    }

    private static PlatformServer start(String researchUrl) throws IOException {
        PlatformServer server = PlatformServer.start(new PlatformServer.BoltCipher() {
            @Override
            public byte[] encrypt(byte[] data, int cryptoType, long npsn) {
                return CipherUtil.encrypt(data, NXPCryptoType.values()[cryptoType], npsn);
            }

            @Override
            public byte[] decrypt(byte[] data, int cryptoType, long npsn) {
                return CipherUtil.decrypt(data, NXPCryptoType.values()[cryptoType], npsn);
            }
        });
        NXPApplicationConfigManager.getInstance().setApplicationConfig(new Config(server, researchUrl));
        return server;
    }

    /**
     * The host's part before Android creates the application (from a @BeforeClass): the stand-in
     * runs, and the config points at it from the application's first start hook on, as a config
     * an earlier run saved would (NXPApplicationConfigManager.initialize), so what the application's
     * start sets going (NXLog, event keys, ...) reaches it. The research API, when given, is the
     * research stand-in's.
     */
    public static PlatformServer startBeforeApplication(String researchUrl) throws IOException {
        PlatformServer server = start(researchUrl);
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks(application ->
                NXPApplicationConfigManager.getInstance().setApplicationConfig(new Config(server, researchUrl)));
        return server;
    }

    /**
     * The program's start as StartExample does it, after startBeforeApplication: on a device with a
     * network, Android launches the launcher activity, then the engine initializes the SDK (the
     * bridge's body). Returns the activity once the initialize has answered.
     */
    public static MxUnityPlayerActivity startProgram() throws InterruptedException {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        MxUnityPlayerActivity activity = Robolectric.buildActivity(MxUnityPlayerActivity.class).setup().get();
        enter(activity);
        return activity;
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The service is (on) or is no longer (off) of the Korean group membership (KRPC), with the
     * region lock that lets a device outside Korea use it.
     */
    public static void useKrpc(PlatformServer server, boolean on) {
        for (String setting : new String[] {"useGbNpsn", "useGbKrpc", "useRegionLock"}) {
            server.service.setService(setting, on ? "1" : "0");
        }
    }

    /** Signs user 1001 in, as the given login type, with a token the stand-in issued. */
    public static void signIn(PlatformServer server, int loginType) {
        NXToySessionManager.getInstance().onUpdateUser(new NXPUpdatedUser.Builder().setUserId("1001")
                .setNpToken(server.issueToken(1001L)).setLoginType(loginType).build());
    }

    /**
     * Enters the service as the engine's initialize does, so the SDK works in the service settings
     * the stand-in answers (server.service's).
     */
    public static NXPToyInitialInfoResult enter(Activity activity) throws InterruptedException {
        NXPToyInitialInfoResult[] outcome = new NXPToyInitialInfoResult[1];
        NPAccount.getInstance(activity).initialize(activity, result -> outcome[0] = result);
        await(() -> outcome[0] != null);
        return outcome[0];
    }

    /**
     * The default config with every server at the stand-in; the analytics region host (push logs
     * go to it over HTTPS only) is the stand-in's HTTPS listener.
     */
    public static class Config extends NXPDefaultApplicationConfig {
        private final String serverUrl;
        private final String researchUrl;
        private final String analyticsRegionHost;

        public Config(String serverUrl) {
            this(serverUrl, null, serverUrl);
        }

        private Config(PlatformServer server, String researchUrl) {
            this(server.url(), researchUrl, server.secureUrl());
        }

        private Config(String serverUrl, String researchUrl, String analyticsRegionHost) {
            super(NXPApplicationManager.getInstance());
            this.serverUrl = serverUrl;
            this.researchUrl = researchUrl;
            this.analyticsRegionHost = analyticsRegionHost;
        }

        private Config() {
            this("");
        }

        @Override
        public String getServerURL(ServerType serverType) {
            return serverType == ServerType.Lorralor && researchUrl != null ? researchUrl : serverUrl;
        }

        @Override
        public String getAnalyticsRegionHost() {
            return analyticsRegionHost;
        }
    }
}
