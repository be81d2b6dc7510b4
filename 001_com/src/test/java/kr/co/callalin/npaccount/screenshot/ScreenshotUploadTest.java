package kr.co.callalin.npaccount.screenshot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.stubs.server.PlatformServer;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.callalin.npaccount.NPAccount;

/**
 * A screenshot through NPAccount: prepared, its bytes PUT to the presigned URL, then committed.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotUploadTest {

    private static NXToyResult upload(NPUploadScreenshotInfo info) throws InterruptedException {
        NXToyResult[] outcome = new NXToyResult[1];
        NPAccount.getInstance().uploadScreenshot(RuntimeEnvironment.getApplication(), info, result -> outcome[0] = result);
        for (int i = 0; i < 1000 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome[0];
    }

    @Test
    public void bytesReachTheUploadPathAndTheCommitFollows() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            LocalServers.signIn(server, NXToyLoginType.LoginTypeEmail.getValue());
            byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

            NXToyResult result = upload(new NPUploadScreenshotInfo.Builder(image, NPMediaType.IMAGE_PNG).title("boss").build());

            assertNotNull("no result", result);
            assertEquals(result.errorText, 0, result.errorCode);
            List<byte[]> uploaded = server.received("/screenshot-upload/shot-1");
            assertEquals(1, uploaded.size());
            assertArrayEquals(image, uploaded.get(0));
            List<String> paths = server.requestedPaths();
            String commitPath = paths.get(paths.size() - 1);
            assertTrue(commitPath, commitPath.endsWith("/screenshots/sdk/commit"));
            assertEquals("/screenshot-upload/shot-1", paths.get(paths.size() - 2));
            String commit = new String(server.received(commitPath).get(0), StandardCharsets.UTF_8);
            assertTrue(commit, commit.contains("shot-1") && commit.contains("boss") && commit.contains("image/png"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aGuestCannotUpload() throws Exception {
        NXToySessionManager.getInstance().onUpdateUser(new NXPUpdatedUser.Builder().setUserId("1002")
                .setNpToken("token").setLoginType(NXToyLoginType.LoginTypeGuest.getValue()).build());

        NXToyResult result = upload(new NPUploadScreenshotInfo.Builder(new byte[]{1}, NPMediaType.IMAGE_PNG).build());

        assertNotNull("no result", result);
        assertEquals(com.callalin.core.requestpostman.constants.NXToyErrorCode.CODE_SCREENSHOT_NOT_SUPPORTED_ACCOUNT_TYPE.getCode(), result.errorCode);
    }
}
