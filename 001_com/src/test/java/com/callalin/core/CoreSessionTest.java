package com.callalin.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.request.NXToyCreateNPTokenRequest;
import com.callalin.core.requestpostman.result.NXToyCreateTokenResult;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.CipherUtil;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core_ktx.core.networking.NXPCryptoType;
import com.callalin.core_ktx.core.networking.NXPError;
import com.callalin.core_ktx.core.networking.NXPNetworkCallback;
import com.callalin.core_ktx.core.networking.NXPRequestConfiguration;
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestManager;
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request.NXPGetCountryRequest;
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.response.NXPGetCountryResponse;
import com.callalin.core_ktx.core.utils.NXPDateUtil;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.stubs.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreSessionTest {

    @Test
    public void sessionIsStoredAndReadBack() {
        NXToySessionManager sessions = NXToySessionManager.getInstance();
        sessions.onUpdateUser(new NXPUpdatedUser.Builder().setUserId("1001").setNpToken("token-a")
                .setLoginType(NXToyLoginType.LoginTypeDefault.getValue()).build());

        // initialize reads the stored session again, as at the next start.
        sessions.initialize(RuntimeEnvironment.getApplication());
        NXToySession session = sessions.getValidSession();
        assertEquals("1001", session.getUserId());
        assertEquals("token-a", session.getNptoken());
        assertEquals(1001L, sessions.getAuthRequestCredential().getNpsn());
    }

    @Test
    public void boltEncryptionRoundTripIsKeyedByNpsn() {
        byte[] body = "{\"mcc\":450}".getBytes(StandardCharsets.UTF_8);
        byte[] sent = new NXCrypto().encrypt(body, NXToyCryptoType.NPSN, 1001L);
        assertNotEquals(Arrays.toString(body), Arrays.toString(sent));
        assertArrayEquals(body, CipherUtil.decrypt(sent, NXPCryptoType.PRIVATE, 1001L));
        assertNull(CipherUtil.decrypt(sent, NXPCryptoType.PRIVATE, 1002L));
    }

    @Test
    public void expiredTokenIsRenewedAndTheRequestSentAgain() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            String oldToken = server.issueToken(1001L);
            NXToySessionManager sessions = NXToySessionManager.getInstance();
            sessions.onUpdateUser(new NXPUpdatedUser.Builder().setUserId("1001").setNpToken(oldToken)
                    .setLoginType(NXToyLoginType.LoginTypeDefault.getValue()).build());
            server.expireToken(1001L);

            Object[] outcome = new Object[1];
            NXPGetCountryRequest request = new NXPGetCountryRequest(sessions.getAuthRequestCredential(),
                    new NXPRequestConfiguration("2003", "client"), 5, 450);
            new NXPBoltRequestManager().enqueue(request, NXPGetCountryResponse.class, new NXPNetworkCallback<NXPGetCountryResponse>() {
                @Override
                public void onSuccess(NXPGetCountryResponse response) {
                    outcome[0] = response;
                }

                @Override
                public void onFailure(NXPError nxpError) {
                    outcome[0] = nxpError;
                }
            });
            for (int i = 0; i < 500 && outcome[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertEquals("KR", ((NXPGetCountryResponse) outcome[0]).getResult().getCountry());
            // The app's start also fetches its event keys (with the same expired token, so that
            // request renews it too): the country request is sent, renewed and sent again.
            List<String> paths = new ArrayList<>(server.requestedPaths());
            paths.removeIf(path -> path.endsWith("/getEventKeys"));
            assertEquals("/sdk/getCountry.nx", paths.get(0));
            assertEquals("/sdk/createNPToken.nx", paths.get(1));
            assertEquals("/sdk/getCountry.nx", paths.get(paths.size() - 1));
            assertNotEquals(oldToken, sessions.getSession().getNptoken());
        } finally {
            server.stop();
        }
    }

    @Test
    public void timeZoneOffsetIsTheZonesCurrentOne() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // Between them, one of these two zones observes daylight saving on any date.
            for (String id : new String[] {"America/New_York", "Australia/Sydney"}) {
                TimeZone zone = TimeZone.getTimeZone(id);
                TimeZone.setDefault(zone);
                String expected = String.valueOf(zone.getOffset(System.currentTimeMillis()) / 3600 / 1000);
                assertEquals(id, expected, NXDateUtil.getCurrentTimeZoneOffset());
                assertEquals(id, expected, NXPDateUtil.INSTANCE.getCurrentTimeZoneOffset());
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void legacyPostmanSendsEncryptedBoltRequestAndReadsTheReply() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            NXToyResult[] outcome = new NXToyResult[1];
            NXToyRequestPostman.getInstance().postRequest(
                    new NXToyCreateNPTokenRequest(new NXPAuthRequestCredential("1002", "")), result -> outcome[0] = result);
            for (int i = 0; i < 500 && outcome[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(0, outcome[0].errorCode);
            assertEquals("token-1002-1", ((NXToyCreateTokenResult) outcome[0]).result.npToken);
        } finally {
            server.stop();
        }
    }
}
