package com.callalin.core;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.android.NXPDefaultApplicationConfig;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.core.util.CipherUtil;
import com.callalin.core_ktx.core.networking.NXPCryptoType;
import com.callalin.stubs.server.PlatformServer;

import java.io.IOException;

/**
 * Starts the server stand-in with the app's own Bolt cipher and points every server of the app
 * config at it, through the config hook the app has.
 */
public final class LocalServers {
    private LocalServers() {
    }

    public static PlatformServer start() throws IOException {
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
        NXPApplicationConfigManager.getInstance().setApplicationConfig(new Config(server.url()));
        return server;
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
    public static kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult enter(android.app.Activity activity) throws InterruptedException {
        kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult[] outcome = new kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult[1];
        kr.co.callalin.npaccount.NPAccount.getInstance(activity).initialize(activity, result -> outcome[0] = result);
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome[0];
    }

    /** The default config with every server at the stand-in. */
    public static class Config extends NXPDefaultApplicationConfig {
        private final String serverUrl;

        public Config(String serverUrl) {
            super(NXPApplicationManager.getInstance());
            this.serverUrl = serverUrl;
        }

        private Config() {
            this("");
        }

        @Override
        public String getServerURL(ServerType serverType) {
            return serverUrl;
        }
    }
}
