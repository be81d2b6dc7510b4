/*
 * Loads the URL from the arguments into a WebView that is built in code, and sends a locale header
 * with the first load. The progress dialog runs from page start to page finish and blocks back
 * during loading. Back steps through the WebView's history before it closes the dialog. A load
 * error sets webViewErrorFlag, hides the WebView, and shows a toast for network errors or an alert
 * for anything else. createView relies on getDialog() already existing, since initView sets the
 * dialog's content and finds the containers in it.
 */
package com.callalin.platform.ui.auth.provider.arena.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.util.NUIArenaUtil;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.util.NUIToastUtil;

import java.util.HashMap;
import java.util.Map;

public class NXPArenaWebDialog extends NPDialogBase {
    public static final String KEY_URL = "url";

    public static final String TAG = "NXPArenaWebDialog";

    private FrameLayout webViewContainer;

    /**
     * Only ever set to true, so after any load error onPageFinished keeps the WebView hidden for
     * the rest of this dialog's life.
     */
    private boolean webViewErrorFlag = false;

    public static NXPArenaWebDialog newInstance(Activity activity, String url) {
        NXPArenaWebDialog dialog = new NXPArenaWebDialog();
        Bundle arg = new Bundle();
        arg.putInt("android:theme", getToyDefaultTheme(activity));
        arg.putString(KEY_URL, url);
        dialog.setArguments(arg);

        return dialog;
    }

    public NXPArenaWebDialog() {
    }

    /**
     * Only the first loadUrl sends this header; pages reached through links do not. Underscores
     * become hyphens, so "en_US" is sent as "en-US".
     */
    private Map<String, String> getToyExtraHeader(){
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("x-toy-locale", NXToyCommonPreferenceController.getInstance().getLocale().replace("_","-"));

        return extraHeaders;
    }

    /**
     * Assigns webView, backButton and closeButton, which are inherited because this class does not
     * declare them.
     */
    private void initView(Dialog dialog) {
        dialog.setContentView(R.layout.nui_common_web_legacy);

        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new NXPWebViewClient());

        webViewContainer = dialog.findViewById(R.id.webViewContainer);
        // The WebView fills the container in the layout set just above.
        webViewContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        backButton = dialog.findViewById(R.id.backBtn);
        backButton.setOnClickListener(new NUIClickListener() {
            @Override public void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        closeButton = dialog.findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new NUIClickListener() {
            @Override public void onSwallowClick(View v) {
                // Close dismisses without checking the progress dialog, unlike back.
                dismiss();
            }
        });
    }

    /**
     * Nothing is inflated here; the content was set on the dialog by initView, and the progress
     * dialog shows before loading starts.
     */
    @Override public View createView(LayoutInflater inflater, ViewGroup container) {
        initView(getDialog());

        String url = getArguments().getString(KEY_URL);

        progressDialog.show();
        webView.loadUrl(url, getToyExtraHeader());

        return getView();
    }

    /**
     * Only host lookup, connect and unknown errors map to the localized network message; any other
     * code returns "", and onReceivedError then shows an alert with the raw description.
     */
    public String getWebViewClientErrorText(int errorCode) {
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_UNKNOWN:
                return NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_check_network);
        }

        return "";
    }

    @Override public void onBackPressed() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        // Back walks the WebView history first, so the dialog closes only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }

        super.onBackPressed();
    }

    public static boolean getWebViewErrorFlag(NXPArenaWebDialog webview){
        return webview.webViewErrorFlag;
    }
    public static void setWebViewErrorFlag(NXPArenaWebDialog webview){
        webview.webViewErrorFlag = true;
    }

    public class NXPWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load http, https and about:blank URLs itself; any
            // other scheme, such as "mailto:", is not loaded.
            if (url.startsWith("http") || url.startsWith("about:blank")) {
                return false;
            }

            return true;
        }

        /**
         * The close button is shown again here, and the page becomes visible only if no error has
         * been flagged.
         */
        @Override public void onPageFinished(WebView view, String url) {
            dismissProgressDialog();
            closeButton.setVisibility(View.VISIBLE);

            checkCanGoBack(view);

            if(!NXPArenaWebDialog.getWebViewErrorFlag(NXPArenaWebDialog.this))
                view.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Both buttons are hidden while a page loads; only the close button is shown again
            // directly in onPageFinished.
            closeButton.setVisibility(View.INVISIBLE);
            if(backButton != null)
                backButton.setVisibility(View.INVISIBLE);

            showProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String url) {
            // The error is logged and the WebView hidden before the message is picked, so the
            // error page itself is never shown.
            super.onReceivedError(view, errorCode, description, url);
            Log.e("WebViewERROR","errorCode "+errorCode+" description "+ description+" url "+url);

            setWebViewErrorFlag(NXPArenaWebDialog.this);
            view.setVisibility(View.GONE);

            String errorStr = getWebViewClientErrorText(errorCode);
            // A non-empty localized text means a network error, shown as a short toast; otherwise
            // the WebView's description and code go to an alert.
            if(NXStringUtil.isNotNull(errorStr)){
                NUIToastUtil.show(getActivity(),errorStr, Toast.LENGTH_SHORT);
            } else {
                NUIArenaUtil.showErrorAlert(getActivity(),description,errorCode);
            }
        }
    }
}
