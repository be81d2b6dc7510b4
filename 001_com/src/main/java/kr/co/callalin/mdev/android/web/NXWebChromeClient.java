package kr.co.callalin.mdev.android.web;

import android.app.Activity;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chrome client of the legacy web dialogs: a page's new window opens in a web view the delegate
 * gives, window.close closes it, and the page's alert and confirm show as the SDK's alert dialogs.
 */
public class NXWebChromeClient extends WebChromeClient {

    /** The dialog that hosts the page's windows. */
    public interface NXWebChromeClientDelegate {
        WebView createWindow();

        void closeWindow();
    }

    /** A delegate that tells whether its dialog is already dismissed, so no new alert is shown. */
    public interface NXWebChromeClientContainerChecker {
        boolean didDismiss();
    }

    private final WeakReference<Activity> weakActivity;
    private final NXWebChromeClientDelegate delegate;
    private final CopyOnWriteArrayList<NUIAlertDialog> alertDialogList = new CopyOnWriteArrayList<>();

    public NXWebChromeClient(Activity activity, NXWebChromeClientDelegate delegate) {
        this.weakActivity = new WeakReference<>(activity);
        this.delegate = delegate;
    }

    public void closeAllAlertDialogs() {
        for (NUIAlertDialog alertDialog : alertDialogList) {
            alertDialog.dismiss();
        }
        alertDialogList.clear();
    }

    private Activity runningActivity() {
        Activity activity = weakActivity.get();
        return (activity != null && NXActivityUtil.isRunningActivity(activity)) ? activity : null;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView newWindow = delegate == null ? null : delegate.createWindow();
        if (newWindow == null) {
            return false;
        }
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWindow);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (delegate != null) {
            delegate.closeWindow();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Activity activity = runningActivity();
        if (activity == null) {
            result.confirm();
            return true;
        }
        if (delegate instanceof NXWebChromeClientContainerChecker && ((NXWebChromeClientContainerChecker) delegate).didDismiss()) {
            ToyLog.d("jsAlert popup ignored. url:" + url + ", message:" + message);
            result.confirm();
            return true;
        }
        NUIAlertDialog alertDialog = new NUIAlertDialog(activity);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(NUILocaleManager.localizedContext(activity.getApplicationContext()).getString(R.string.confirm), v -> result.confirm());
        alertDialog.setOnCancelListener(dialog -> result.confirm());
        alertDialog.show();
        alertDialogList.add(alertDialog);
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Activity activity = runningActivity();
        if (activity == null) {
            result.cancel();
            return true;
        }
        NUIAlertDialog alertDialog = new NUIAlertDialog(activity);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(NUILocaleManager.localizedContext(activity.getApplicationContext()).getString(R.string.yes), v -> result.confirm());
        alertDialog.setNegativeButton(NUILocaleManager.localizedContext(activity.getApplicationContext()).getString(R.string.no), v -> result.cancel());
        alertDialog.setOnCancelListener(dialog -> result.cancel());
        alertDialog.show();
        alertDialogList.add(alertDialog);
        return true;
    }
}
