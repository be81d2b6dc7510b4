package com.callalin.platform.ui.legacy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core.util.NXPackageUtil;
import com.callalin.platform.ui.R;

/**
 * Base class for other popups. (Deprecated)
 */
@Deprecated
abstract public class NPDialogBase extends NXPDialogFragment{
    final static public String TAG = "NPDialogBase";

    /**
     * Set the returned theme. If the status bar is hidden theme is FullScreen or Default.
     *
     * @param activity Parent activity.
     * @return Theme.
     */
    static public int getToyDefaultTheme(Activity activity) {
        // The masked value is either 0 or 1024, the value of FLAG_FULLSCREEN. The full-screen
        // theme is used exactly when the parent window hides the status bar.
        if((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 1024) {
            return R.style.ToyDialogThemeFullScreen;
        } else {
            return R.style.ToyDialogTheme;
        }
    }

    /**
     * Application context.
     */
    protected Context applicationContext;

    private boolean enableWebViewTimer;

    /**
     * Displays a WebView available page.
     *
     * This method activates or deactivates back button when it is included when creating the view.
     *
     * @param webView web View.
     */
    public void checkCanGoBack(WebView webView) {
        if (backButton == null) {
            return;
        }

        if (webView.canGoBack()) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * It is dismiss after setting webview for common cleanup.
     */
    @Override
    public void dismiss() {
        // This drops only this reference to the WebView; nothing here destroys the WebView. Timers
        // paused in onPause are resumed first, since a dismissed dialog never reaches onResume.
        if (webView != null) {
            if (enableWebViewTimer && !isResumed()) {
                webView.resumeTimers();
            }
            webView = null;
        }

        // A delegate, when set, fully replaces the default dismiss. Otherwise state loss is
        // allowed, so a dismiss after the state is saved does not throw.
        if (dismissDelegate != null) {
            dismissDelegate.dismiss();
        } else {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * Closes the progress bar.
     *
     * If progressDialog is null, it is processed with a debugging log.
     */
    public void dismissProgressDialog() {
        // progressDialog stays null until onCreateDialog runs on a fresh creation.
        if (progressDialog == null) {
            ToyLog.d("progressDialog is null.");
            return;
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * {@link NPLoadingDialog} 처리할 {@link WebView}
     */
    protected WebView webView;

    private NPDialogDismissDelegate dismissDelegate;

    /**
     * Closes button.
     */
    protected View closeButton;

    /**
     * Goes Back button.
     */
    protected View backButton;

    /**
     * Loading dialog shown while processing.
     */
    protected NPLoadingDialog progressDialog;

    /**
     * Returns the {@link Handler} corresponding to the MainLooper.
     *
     * @return Handler
     */
    public Handler getMainHandler() {

        return NXActivityUtil.getMainHandler();
    }

    /**
     * Returns whether the currently running activity is executed.
     * @return True if not running
     */
    public boolean isNotRunningActivity() {
        Activity activity = getActivity();

        // A fragment with no activity is treated as not running.
        if (activity == null) {
            return true;
        }

        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Returns if the currently running activity is running.
     *
     * @return If not running - False.
     */
    public boolean isRunningActivity() {
        return !isNotRunningActivity();
    }

    /**
     * Returns whether the progress dialog is showing.
     *
     * @return True if showing.
     */
    public boolean isShowingProgressDialog() {
        if (progressDialog == null) {
            return false;
        }
        return progressDialog.isShowing();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A null dialog means onCreateDialog declined, on restore or with a dead activity. The
        // fragment removes itself and skips activityCreated.
        if (getDialog() == null) {
            dismiss();
            return;
        }

        activityCreated();

    }
    /**
     * Checks if the current running activity has been dropped.
     *
     * @param savedInstanceState saved instance bundle.
     * @return Dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ToyLog.dd("onCreateDialog(). saved Instance State : " + savedInstanceState + ", child class : " + this);

        // A dialog is built only on fresh creation with a live activity. On restore, showsDialog
        // is turned off and null is returned, so onCreateView and onActivityCreated find no dialog
        // and bail out.
        if (savedInstanceState == null && isNotRunningActivity() == false) {
            Activity parent = getActivity();

            applicationContext = parent.getApplicationContext();

            progressDialog = new NPLoadingDialog(parent,getToyDefaultTheme(parent));

            Dialog dialog = super.onCreateDialog(savedInstanceState);

            Window window = dialog.getWindow();

            if(window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

                final NXPApplicationConfigManager appConfigManager = NXPApplicationConfigManager.getInstance();
                // This setting is read once per dialog creation. onPause and onResume pause and
                // resume timers only when it was enabled. Those WebView calls affect every WebView
                // in the process.
                enableWebViewTimer = appConfigManager.getWebViewTimerEnabled();
                // This keeps a WebView that a subclass has already assigned.
                if(webView == null && enableWebViewTimer) {
                    webView = new WebView(parent);
                }

                // Content debugging is a process-wide WebView setting. Once turned on here, it
                // stays on for all WebViews.
                if(NXPackageUtil.isToyControllerAppInstalled(parent.getPackageManager())){
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }
            return dialog;
        } else {
            setShowsDialog(false);
            return null;
        }
    }

    /**
     * Checks if the current running activity has been dropped.
     *
     * @param inflater inflater
     * @param container container ViewGroup.
     * @param savedInstanceState saved instance bundle.
     * @return inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ToyLog.d("onCreateView(). saved Instance State : " + savedInstanceState + ", child class : " + this);

        // A null view pairs with the null dialog returned on restore or when the activity is gone.
        if (getDialog() == null) {
            return null;
        }

        View view = createView(inflater, container);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(webView!=null ) {
            if (enableWebViewTimer) {
                webView.pauseTimers();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if(webView!=null ) {
            if (enableWebViewTimer) {
                webView.resumeTimers();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dlg = getDialog();

        if (dlg != null) {
            // The window is stretched to fill the screen on every start. If the activity has died
            // by then, the dialog is closed directly.
            dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (isNotRunningActivity()) {
                dlg.dismiss();
            }
        }
    }

    public void runOnUiThread(Runnable r) {

        NXActivityUtil.runOnUiThread(r);
    }

    /**
     * Sets the dismiss delegate..
     *
     * @param delegate dismiss delegate
     */
    public void setDismissDelegate(NPDialogDismissDelegate delegate) {
        dismissDelegate = delegate;
    }

    /**
     * Delegate called instead of the default dismiss.
     */
    public interface NPDialogDismissDelegate {
        void dismiss();
    }

    /**
     * Displays the progress bar.
     *
     * If progressDialog is null, it is processed with a debugging log.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            ToyLog.d("progressDialog is null.");
            return;
        }

        // isShowing reports NPLoadingDialog's own flag, so repeated calls do not post duplicate
        // show requests.
        if (progressDialog.isShowing() == false) {
            progressDialog.show();
        }
    }

    /**
     * The internal callback method of the Dialog Base.
     */
    public void activityCreated() {
    }

    /**
     * Callback method for Dialog creation.
     *
     * @param inflater inflater
     * @param container container
     * @return return inflated view
     */
    abstract public View createView(LayoutInflater inflater, ViewGroup container);
}
