package kr.co.callalin.npaccount.games;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.stubs.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoResult;

@RunWith(RobolectricTestRunner.class)
public class GameMetaInfoTest {

    @Test
    public void metaInfoIsSetReadAndDeleted() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            LocalServers.signIn(server, 9999);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NPAccount account = NPAccount.getInstance();

            NXPGameMetaInfoResult set = CloudSaveTest.await(l -> account.setGameMetaInfo(activity, "world-1", "hero-7",
                    Collections.singletonMap("level", "30"), l::accept));
            assertEquals(0, set.errorCode);

            NXPGameMetaInfoResult got = CloudSaveTest.await(l -> account.getGameMetaInfo(activity, "world-1", "hero-7", l::accept));
            assertEquals("1001", got.result.npsn);
            assertEquals("30", got.result.meta.get("level"));

            NXToyResult deleted = CloudSaveTest.await(l -> account.deleteGameMetaInfo(activity, "world-1", "hero-7", l::accept));
            assertEquals(0, deleted.errorCode);
            NXPGameMetaInfoResult gone = CloudSaveTest.await(l -> account.getGameMetaInfo(activity, "world-1", "hero-7", l::accept));
            assertEquals(PlatformServer.ERROR_NOT_FOUND, gone.errorCode);
        } finally {
            server.stop();
        }
    }

    @Test
    public void withNoSignedInUserTheServerIsNotAsked() throws Exception {
        NXToySessionManager.getInstance().onUpdateUser(new NXPUpdatedUser.Builder().setUserId("")
                .setNpToken("").setLoginType(-1).build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NXPGameMetaInfoResult got = CloudSaveTest.await(l -> NPAccount.getInstance().getGameMetaInfo(activity, "world-1", "hero-7", l::accept));

        assertEquals(com.callalin.core.requestpostman.constants.NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), got.errorCode);
    }
}
