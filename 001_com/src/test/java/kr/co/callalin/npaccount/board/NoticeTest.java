package kr.co.callalin.npaccount.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.callalin.core.LocalServers;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.util.NXDateUtil;
import com.callalin.platform.ui.board.NUIBatchNoticeDialog;
import com.callalin.platform.ui.web.NUIWebDialogBase;
import com.callalin.stubs.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.SignInExtrasTest;
import kr.co.callalin.toy.android.ui.board.NPNCSDialog;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPTodayListener;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void theNoticeOpensTheWebDialogOnTheNoticePageAndItsCloseIsTold() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            List<NXToyCloseResult> closes = new ArrayList<>();

            NPAccount.getInstance(activity).showNotice(activity, closes::add);
            shadowOf(Looper.getMainLooper()).idle();
            NUIWebDialogBase dialog = (NUIWebDialogBase) activity.getFragmentManager().findFragmentByTag("NUIWebDialog");
            assertEquals(server.url() + "/notice", shadowOf(dialog.currentWebView.webView).getLastLoadedUrl());

            NPAccount.getInstance(activity).closeWeb();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, closes.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theBatchNoticeOpensOnTheGamesBatchNoticePage() throws Exception {
        PlatformServer server = LocalServers.start();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);

            NPAccount.getInstance(activity).showBatchNotice(activity, null);
            shadowOf(Looper.getMainLooper()).idle();

            NUIBatchNoticeDialog dialog = (NUIBatchNoticeDialog) activity.getFragmentManager().findFragmentByTag("NUIBatchNoticeDialog");
            String url = shadowOf(dialog.currentWebView.webView).getLastLoadedUrl();
            assertTrue(url, url.startsWith(server.url() + "/batch-notice?gid="));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFileUploadedInTheCustomerCenterReachesItsWebHostAndIsListedOnThePage() throws Exception {
        PlatformServer server = LocalServers.start();
        // The upload goes to the page's host without the page's port: the page's host is a name
        // and the JVM's HTTP proxy is the stand-in, so the upload reaches it there.
        NXPApplicationConfigManager.getInstance().setApplicationConfig(new LocalServers.Config(server.url()) {
            @Override
            public String getServerURL(ServerType serverType) {
                return serverType == ServerType.NexonCustomerCenter ? "http://cs.stand-in.test" : super.getServerURL(serverType);
            }
        });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(server.url()).getPort()));
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            java.io.File shot = new java.io.File(activity.getCacheDir(), "shot.png");
            java.nio.file.Files.write(shot.toPath(), new byte[] {1, 2, 3});
            NPAccount.getInstance(activity).showNexonCustomerCenter(activity, null, null);
            shadowOf(Looper.getMainLooper()).idle();
            NPNCSDialog dialog = (NPNCSDialog) activity.getFragmentManager().findFragmentByTag("NPNCSDialog");

            dialog.uploadFile(android.net.Uri.fromFile(shot).toString(), "files");
            WebView page = SignInExtrasTest.findWebView(dialog.getDialog().getWindow().getDecorView());
            for (int i = 0; i < 500 && shadowOf(page).getLastEvaluatedJavascript() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertArrayEquals(new byte[] {1, 2, 3}, server.customerCenterFiles().get(1));
            assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("shot.png"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }

    @Test
    public void aTodayCategoryHiddenForTodayClosesAtOnceWithoutADialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NXToyCommonPreferenceController.getInstance().setNotShowDateForShowToday(3, NXDateUtil.getCurrentTimeFormat("yyyyMMdd"));
        List<NXToyCloseResult> closes = new ArrayList<>();

        NPAccount.getInstance(activity).showToday(activity, 3, true, new NPTodayListener() {
            @Override
            public void onClick(String meta) {
            }

            @Override
            public void onClose(NXToyCloseResult result) {
                closes.add(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(NXToyRequestTag.ShowToday.getValue(), closes.get(0).requestTag);
        assertNull(activity.getFragmentManager().findFragmentByTag("NPShowTodayDialog"));
    }
}
