package kr.co.callalin.npaccount.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callalin.platform.ui.web.NUIWebDialogBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;

@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {

    private static final String PAGE = "http://127.0.0.1:8080/web/page.html";

    @Test
    public void showWebOpensTheWebDialogOnThePage() {
        Activity activity = Robolectric.setupActivity(Activity.class);

        NPAccount.getInstance(activity).showWeb(activity, new NXPWebInfo(PAGE), null);

        assertEquals(PAGE, shadowOf(webDialog(activity).currentWebView.webView).getLastLoadedUrl());
    }

    @Test
    public void anEmptyUrlIsNotLoaded() {
        Activity activity = Robolectric.setupActivity(Activity.class);

        NPAccount.getInstance(activity).showWeb(activity, new NXPWebInfo(""), null);

        assertNull(shadowOf(webDialog(activity).currentWebView.webView).getLastLoadedUrl());
    }

    @Test
    public void closeWebClosesTheDialogAndTellsTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NXToyCloseResult[] closed = new NXToyCloseResult[1];
        NPAccount.getInstance(activity).showWeb(activity, new NXPWebInfo(PAGE), result -> closed[0] = result);
        webDialog(activity);

        NPAccount.getInstance(activity).closeWeb();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.getFragmentManager().findFragmentByTag("NUIWebDialog"));
        assertNotNull(closed[0]);
        assertEquals("webview", closed[0].screenName);
    }

    private static NUIWebDialogBase webDialog(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        NUIWebDialogBase dialog = (NUIWebDialogBase) activity.getFragmentManager().findFragmentByTag("NUIWebDialog");
        assertNotNull(dialog);
        return dialog;
    }
}
