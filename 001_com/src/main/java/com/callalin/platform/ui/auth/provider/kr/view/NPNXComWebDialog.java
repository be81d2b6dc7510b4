package com.callalin.platform.ui.auth.provider.kr.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;

import java.util.ArrayList;

import kr.co.callalin.android.sns.NPAuthListener;

/**
 * 멤버십 인증 팝업 창 클래스
 */
public class NPNXComWebDialog extends NPDialogBase {
    public static final String TAG = "NPNXComWebDialog";

    public static final String KEY_APPCRYPT = "appcrypt";
    /**
     * Bundle key under which the query string of an authsuccess link, or the result of the child
     * popup, is passed on.
     */
    public static final String KEY_RESULT = "NXComResult";

    public static final String EMAIL = "email";
    public static final String NICKNAME = "nickname";
    public static final String BIRTHDAY = "birtyday";

    /**
     * Called from onDismiss and then cleared, so it fires at most once for each time it is set.
     */
    protected OnCloseListener closeListener;
    protected NPAuthListener resultListener;
    
    /**
     * 멤버 회원 인증 클래스 생성 메소드
     * @param activity 	Activity
     * @return 			NPNXComWebDialog 객체
     */
    public static NPNXComWebDialog newInstance(Activity activity) {
        // The theme goes into the arguments under the key "android:theme". The appcrypt value read
        // by initNXAuth is not set here, so the caller must add it to the same arguments.
        NPNXComWebDialog instance = new NPNXComWebDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        instance.setArguments(bundle);

        return instance;
    }
    
    /**
     * Collects the values of the key=value pairs of a query string, in order.
     */
    public static ArrayList<String> parseQueryString(String query) {
        ArrayList<String> parameter = new ArrayList<String>();

        String arr[] = query.split("&");

        for (String str : arr) {
            String arr_str[] = str.split("=", 2);
            if (arr_str.length == 2) {
                parameter.add(arr_str[1]);
            }
        }

        return parameter;
    }

    /**
     * Accepts dotted names such as "app.onAuth". It rejects null or empty input, a leading digit,
     * and any character other than '.' or a Java identifier part, so "alert(1)" fails on '('.
     */
    private static boolean isCallbackName(String name) {
        if (NXStringUtil.isNullOrEmpty(name) || Character.isDigit(name.charAt(0))) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c != '.' && !Character.isJavaIdentifierPart(c)) {
                return false;
            }
        }
        return true;
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Builds the WebView in code and adds it to webViewContainer; webView, backButton and
     * closeButton are fields inherited from NPDialogBase. The back button stays invisible, so the
     * page handles back navigation itself and the close button is the only native way out.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        Dialog dialog = getDialog();
        dialog.setContentView(R.layout.nui_common_web_legacy);

        FrameLayout frameLayout = dialog.findViewById(R.id.webViewContainer);

        webView = new WebView(getActivity());
        frameLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        backButton = dialog.findViewById(R.id.backBtn);
        backButton.setVisibility(View.INVISIBLE);

        closeButton = dialog.findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new NUIClickListener() {
			@Override
			public void onSwallowClick(View v) {
				dismiss();
			}
		});

        return getView();
    }

    /**
     * Loads the real-name verification page with the appcrypt argument.
     */
    public void initNXAuth() {
        // Configures the WebView before loading, so the custom client intercepts the very first
        // navigation.
        initWebView();

        // A missing appcrypt argument falls back to an empty string rather than failing.
        String url = "https://member.example/mobile/verify/realname.aspx?pagetype=2&" + KEY_APPCRYPT + "=" + getArguments().getString(KEY_APPCRYPT, "");
        webView.loadUrl(url);
    }
    
    /**
     * Posts the given data to the given url.
     */
	public void initNXJoinAuth(String url, String post) {
        initWebView();

        // The body is encoded with the platform default charset. It must already be form-encoded
        // by the caller.
        webView.postUrl(url, post.getBytes());
    }

    public String loadingMessage(){
        return getString(R.string.progress_loading);
    }

    /**
     * Must run after createView, because it uses the webView built there.
     */
    private void initWebView() {
        NXToyCommonPreferenceController controller = NXToyCommonPreferenceController.getInstance();
        String lang = controller.getLocale();

        webView.setWebViewClient(new NXJoinWebViewClient(getActivity()));
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = webView.getSettings();
        // The pages depend on JavaScript. onBackPressed and the result callback also rely on
        // running script through javascript: URLs.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Server pages see the default user agent with an SDK token added to the end.
        String userAgentString = settings.getUserAgentString();
        userAgentString += " GSSDK-Android/1.6.30.4";
        settings.setUserAgentString(userAgentString);
    }

    /**
     * Back does not close the dialog. It asks the page to run its own back handler.
     */
    @Override
    public void onBackPressed() {
        webView.loadUrl("javascript:MFW.Back();");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (closeListener != null) {
            closeListener.onClose();
            closeListener = null;
        }
    }

    public void setCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setResultListener(NPAuthListener listener) {
        resultListener = listener;
    }
    
    public interface OnCloseListener {
        public void onClose();
    }

    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView load the URL. Returning true
     * means the URL was handled here and nothing is loaded.
     */
    public class NXJoinWebViewClient extends WebViewClient {
        private Activity activity;

        private String authpopupPrefix = "nxp://authpopup/?openurl=";
        private String webviewClosePrefix = "nxp://webviewclose";
        private String authSuccessPrefix = "nxp://authsuccess/?callbackfunc=";
        private String userverifySuccessPrefix = "nxp://realnamesuccess";

        public NXJoinWebViewClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Also called after an error page, so the progress dialog does not stay on screen.
            dismissProgressDialog();

            ToyLog.dd("NXJoinWebViewClient.onPageFinished, url:" + url);

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgressDialog();

            ToyLog.dd("NXJoinWebViewClient.onPageStarted, url:" + url);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            dismissProgressDialog();

            ToyLog.e("NXJoinWebViewClient.onReceivedError, " + errorCode + " " + description + " " + failingUrl);

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ToyLog.dd("NXJoinWebViewClient.shouldOverrideUrlLoading:" + url);

            // Plain web pages and about:blank load inside the WebView. Every later branch returns
            // true.
            if (url.startsWith("http") || url.startsWith("about:blank")) {
                return false;
            } else if (url.startsWith(authpopupPrefix)) {
                String params = url.replace(authpopupPrefix, "");
                int pos = params.indexOf("?");
                String baseUrl = params.substring(0, pos);
                String query = params.substring(pos + 1);
                query = query.replace("protocol=webkit", "");

                NPNXComSignUpUserAuthWebDialog dialog = NPNXComSignUpUserAuthWebDialog.newInstance(activity, baseUrl, query);
                dialog.setResultListener(new NPAuthListener() {

					@Override
					public void onResult(int error, String errorMessage, Bundle data) {
						// Only SUCCESS is handled, so other codes from the child dialog leave this
						// dialog open and unchanged.
						if(error == NXToyErrorCode.SUCCESS.getCode()) {
							String NXComResult = data != null ? data.getString(KEY_RESULT) : null;

			                if(NXStringUtil.isNullOrEmpty(NXComResult)) {
			                	dismiss();
			                	return;
			                }

			                // first value is the callback function name, the rest are its arguments
			                ArrayList<String> parameter = parseQueryString(NXComResult);
			                if (parameter.isEmpty() || !isCallbackName(parameter.get(0))) {
			                	dismiss();
			                	return;
			                }
			                String jsonStr = "javascript:" + parameter.get(0) + "(";

			                for (int pos = 1; pos < parameter.size(); pos++) {
			                    jsonStr += "'";
			                    jsonStr += escapeJsString(parameter.get(pos));
			                    jsonStr += "'";

			                    if ((pos + 1) < parameter.size()) {
			                        jsonStr += ",";
			                    }
			                }

			                jsonStr += ");";
			                webView.loadUrl(jsonStr);
						}
					}
                	
                });
                
                // The child dialog is shown over this one. This dialog stays open until the
                // callback runs or the result turns out to be empty or invalid.
                dialog.showDialog(activity, "NPNXComSignUpUserAuthWebDialog");
                return true;
            } else if (url.startsWith(webviewClosePrefix)) {
                // The listener is told before dismiss(), so it runs before closeListener does.
                if(resultListener != null) {
                	resultListener.onResult(NXToyErrorCode.SUCCESS.getCode(), "close webview", null);
                }

                dismiss();
                return true;
            } else if (url.startsWith(authSuccessPrefix)) {
                int pos = url.indexOf('?');
                String NXComResult = url.substring(pos + 1);

                Bundle bundle = new Bundle();
                bundle.putString(KEY_RESULT, NXComResult);

                if(resultListener != null) {
                	resultListener.onResult(NXToyErrorCode.SUCCESS.getCode(), "success", bundle);
                }
                
                dismiss();
                return true;
            } else if (url.startsWith(userverifySuccessPrefix)) {
                // Verification success is reported to the result listener before the dialog goes away.
                if(resultListener != null) {
                	// An empty Bundle, not null, tells this case apart from the webview-close
                	// case.
                	resultListener.onResult(NXToyErrorCode.SUCCESS.getCode(), "success", new Bundle());
                }

                dismiss();
                return true;
            } else if (url.startsWith("intent://")) {
                Intent intent = null;
                try {
                    // A malformed intent URI is logged, and the link is still treated as handled.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (Exception e) {
                    ToyLog.d("intent exception:" + e.getMessage());
                }

                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector, and requiring BROWSABLE, limits the
                    // target to activities that accept links from a browser.
                    intent.setComponent(null);
                    intent.setSelector(null);

                    PackageManager packageManager = activity.getPackageManager();
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent);
                    } else if (intent.getPackage() != null) {
                        // app not installed: open its store page instead
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));

                        if (marketIntent.resolveActivity(packageManager) != null) {
                            startActivity(marketIntent);
                        }
                    }
                }

                return true;
            }

            // Any other scheme, such as tel: or a custom app scheme, goes to the system. Failures
            // such as a missing handler are logged and swallowed.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                ToyLog.d("startActivity exception:" + e.getMessage());
            }

            return true;
        }
    }
}
