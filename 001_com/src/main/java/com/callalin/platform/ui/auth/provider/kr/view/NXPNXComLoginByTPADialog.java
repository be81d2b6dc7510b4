/*
 * Shows a full-screen WebView login for a third-party provider and reports the resulting token
 * through callbacks. newInstance stores the provider type, the fixed scheme, the package name and
 * a fresh random state string in the argument bundle. createView reads these back to build the
 * login URL and loads it through initTPALogin. The custom WebViewClient watches each navigation;
 * when a URL with the completion prefix appears, it extracts the token, passes it with the stored
 * state to the result listener and dismisses the dialog. Closing by the close button or back
 * notifies the close listener first.
 */
package com.callalin.platform.ui.auth.provider.kr.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;

import java.security.SecureRandom;
import java.util.Random;

public class NXPNXComLoginByTPADialog extends NPDialogBase {

    public static final String KEY_PACKAGE = "package";
    public static final String KEY_SCHEME = "scheme";
    public static final String KEY_TPA_TYPE = "tpaType";
    public static final String KEY_TPA_STATE = "state";

    /**
     * Both listeners are optional; each is checked for null before use, so with none set a result
     * is simply not delivered.
     */
    private WebTPACallback resultListener;
    private WebTPACloseCallback closeListener;

    public interface WebTPACallback {
        void onSuccess(String token, String state);

        void onFailure(String message);
    }

    public interface WebTPACloseCallback {
        void onClose();
    }

    public class NXTPAWebViewClient extends WebViewClient {
        /**
         * URL prefix that marks the end of the provider login; loads starting with it are
         * intercepted instead of displayed.
         */
        private static final String TPA_LOGIN_COMPLETION_SCHEME = "nxp://tpa-auth.example";

        @Override
        public void onPageFinished(WebView view, final String url) {
            dismissProgressDialog();
            ToyLog.d("onPageFinished:" + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            showProgressDialog();
            ToyLog.d("onPageStarted:" + url);
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToyLog.d(new StringBuilder("onReceivedError. ").append(errorCode).append(" ").append(description).append(" ").append(failingUrl).toString());
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for a matching URL stops the WebView from loading it; every other URL
            // gets the default handling.
            if (url.startsWith(TPA_LOGIN_COMPLETION_SCHEME)) {
                String tokenValue = null;
                ToyLog.d("shouldOverrideUrlLoading" + TPA_LOGIN_COMPLETION_SCHEME);
                try {
                    String tokenKey = "token=";
                    tokenValue = url.substring(url.indexOf(tokenKey));
                    tokenValue = tokenValue.substring(tokenValue.indexOf("=") + 1);
                    int tokenEnd = tokenValue.indexOf("&");
                    if (tokenEnd >= 0) {
                        tokenValue = tokenValue.substring(0, tokenEnd);
                    }
                    ToyLog.d("tokenValue received");
                } catch (IndexOutOfBoundsException e) {
                    if (resultListener != null) {
                        resultListener.onFailure("internal parsing error occurred.");
                    }
                    dismiss();
                    return true;
                }

                // The state passed on is the one generated in newInstance and sent in the login
                // URL, not a value parsed from the redirect.
                String state = getArguments().getString(KEY_TPA_STATE);
                ToyLog.d("state : " + state);

                String finalTokenValue = tokenValue;
                if (resultListener != null) {
                    resultListener.onSuccess(finalTokenValue, state);
                }
                dismiss();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * Must run before loadUrl so the client and the settings apply to the first page.
     */
    private void initWebView() {

        NXToyCommonPreferenceController commonPrefs = NXToyCommonPreferenceController.getInstance();
        commonPrefs.getLocale();

        // This client is what catches the completion URL; without it the token would never be
        // extracted.
        webView.setWebViewClient(new NXTPAWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        String originUserAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(originUserAgent + " GSSDK-Android/1.6.30.4");
        // A desktop browser user agent replaces the one set above.
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
        // Clearing the cache and all cookies means each login starts without session data left by
        // an earlier one.
        webView.clearCache(true);
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookies(null);
    }

    /**
     * Builds a 64-character string, each character drawn with SecureRandom from the 65-character
     * alphabet; nextInt(65) covers exactly the indices 0 to 64 of codes.
     */
    private static String generatorTPAStateString() {
        String codes = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_.-";
        Random random = new SecureRandom();
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < 64; i++) {
            stringBuilder.append(codes.charAt(random.nextInt(65)));
        }

        return stringBuilder.toString();
    }

    /**
     * A new state is generated for every instance, so each dialog carries its own value through to
     * onSuccess.
     */
    public static NXPNXComLoginByTPADialog newInstance(Activity activity, String tpaType) {
        NXPNXComLoginByTPADialog dialog = new NXPNXComLoginByTPADialog();
        Bundle extras = new Bundle();
        extras.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        extras.putString(KEY_TPA_TYPE, tpaType);
        extras.putString(KEY_SCHEME, "nxp");
        extras.putString(KEY_PACKAGE, activity.getPackageName());
        extras.putString(KEY_TPA_STATE, generatorTPAStateString());
        dialog.setArguments(extras);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        Dialog dialog = getDialog();
        dialog.setContentView(R.layout.nui_common_web_legacy);

        FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.webViewContainer);
        webView = new WebView(getActivity());
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        frameLayout.addView(webView, flp);

        backButton = dialog.findViewById(R.id.backBtn);
        // The back button is hidden, and the close button routes through onBackPressed so the
        // close listener is notified.
        backButton.setVisibility(View.INVISIBLE);
        closeButton = dialog.findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                NXPNXComLoginByTPADialog.this.onBackPressed();
            }
        });

        String tpaType = getArguments().getString(KEY_TPA_TYPE);
        String scheme = (String) getArguments().get(KEY_SCHEME);
        String state = (String) getArguments().get(KEY_TPA_STATE);

        String url = "https://login.platform.example/login/app/" + tpaType + "?" + "scheme=" + scheme + "&" + "state=" + state;
        initTPALogin(url);

        return getView();
    }

    public void initTPALogin(final String url) {

        initWebView();
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // The close listener runs before the base back handling.
        if (closeListener != null) {
            closeListener.onClose();
        }
        super.onBackPressed();
    }

    public void setCloseListener(WebTPACloseCallback listener) {
        closeListener = listener;
    }

    public void setResultListener(WebTPACallback listener) {
        resultListener = listener;
    }
}
