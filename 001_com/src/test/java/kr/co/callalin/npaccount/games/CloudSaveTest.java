package kr.co.callalin.npaccount.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.stubs.server.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.games.result.NPGetCloudSaveListResult;
import kr.co.callalin.npaccount.games.result.NPGetCloudSaveResult;
import kr.co.callalin.npaccount.games.result.NPPutCloudSaveResult;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
    private PlatformServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final NPAccount account = NPAccount.getInstance();

    @Before
    public void signIn() throws Exception {
        server = LocalServers.start();
        LocalServers.signIn(server, 9999);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void putGetListAndDelete() throws Exception {
        NPPutCloudSaveResult put = await(l -> account.putCloudSave(context, "slot 1", "level=7", l::accept));
        assertEquals(0, put.errorCode);
        assertEquals("slot 1", put.getResult().getFileKey());

        NPGetCloudSaveResult got = await(l -> account.getCloudSave(context, "slot 1", l::accept));
        assertEquals("level=7", got.getResult().getData());
        assertEquals("1001", got.getResult().getGuid());

        NPGetCloudSaveListResult list = await(l -> account.getCloudSaveList(context, l::accept));
        assertEquals(1, list.getResult().getMetaList().size());
        assertEquals("slot 1", list.getResult().getMetaList().get(0).getFileKey());

        NXToyResult deleted = await(l -> account.deleteCloudSave(context, "slot 1", l::accept));
        assertEquals(0, deleted.errorCode);

        NPGetCloudSaveResult gone = await(l -> account.getCloudSave(context, "slot 1", l::accept));
        assertEquals(PlatformServer.ERROR_NOT_FOUND, gone.errorCode);
    }

    @Test
    public void aTokenTheServerDoesNotKnowIsReportedAsNotSignedIn() throws Exception {
        NXToySessionManager.getInstance().onUpdateUser(new NXPUpdatedUser.Builder().setUserId("1001")
                .setNpToken("token-the-server-never-issued").setLoginType(9999).build());

        NPPutCloudSaveResult put = await(l -> account.putCloudSave(context, "slot 1", "level=7", l::accept));

        assertEquals(com.callalin.core.requestpostman.constants.NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), put.errorCode);
    }

    @SuppressWarnings("unchecked")
    static <T> T await(Consumer<Consumer<T>> call) throws InterruptedException {
        AtomicReference<T> outcome = new AtomicReference<>();
        call.accept(outcome::set);
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", outcome.get() != null);
        return outcome.get();
    }
}
