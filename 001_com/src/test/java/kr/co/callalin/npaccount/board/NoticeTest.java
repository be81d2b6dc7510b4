package kr.co.callalin.npaccount.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callalin.core.LocalServers;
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
