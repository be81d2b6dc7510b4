/*
 * Runs a customer center web page in a full-screen dialog and connects it to the app. initContent
 * must run first: it caches the session, locale and country that the JSON builders read, and it
 * registers the CustomerCenter bridge. At each page start the web view client injects an npaInfo
 * object whose functions return meta info, language and email JSON, plus a hook that calls back
 * into native code. The same client hides the back button on the /cc root path and stops
 * report-file links from loading. uploadFile turns a picked file into hidden form inputs on a
 * background task and runs a script that places them into a popup element.
 */
package kr.co.callalin.toy.android.ui.board;


import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.platform.games.GameIdentifiers;
import com.callalin.platform.games.Games;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import kr.co.callalin.mdev.android.util.NXFileUtil;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.board.NXBoardManager;

import org.json.JSONException;
import org.json.JSONObject;


public class NPCSDialog extends NPWebDialogFullScreen {

    public static final String TAG = "NPCSDialog";
    /**
     * The injected sendExpiredTokenAction calls CustomerCenter.invokeNativeFunction, so this name
     * and the interface registered in initContent must match.
     */
    private static final String CS_INTERFACE_NAME = "CustomerCenter";
    /**
     * Bundle key for the caller's custom form JSON, written by newInstance and read by
     * getMetaInfo.
     */
    private static final String KEY_META_DATA = "metaData";
    /**
     * session, locale and country stay null until initContent assigns them.
     */
    private NXToySession session;
    private String locale;
    private String country;


    public class NXPCustomerCenterInterface {
        @JavascriptInterface
        public void invokeNativeFunction() {
            // Uses the session manager's current session, not the session field cached in
            // initContent.
            NXBoardManager.openNcsUrl(getActivity(), NXToySessionManager.getInstance().getSession());
        }
    }

    private static void logEvaluateResultValue(String resultCallback) {
        ToyLog.d("evaluateJavascript resultCallback:" + resultCallback);
    }

    /**
     * For a blank or null email id this returns {"emailAddr":""}. If anything throws, including a
     * null session, the object stays empty and "{}" is returned.
     */
    private String getEmailAddress() {
        JSONObject emailJson = new JSONObject();
        try {
            String emailId = session.getEmailId();
            if (!NXStringUtil.isNotBlank(emailId)) {
                emailId = "";
            }
            emailJson.put("emailAddr", emailId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emailJson.toString();
    }

    private String getLanguage() {
        JSONObject localeJson = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a null locale or country
            // is left out of the result.
            localeJson.put("language", locale);
            localeJson.put("country", country);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return localeJson.toString();
    }

    private String getMetaInfo() {
        // LinkedHashMap keeps insertion order, so the JSON keys come out in the order they are put
        // here.
        Map<String, Object> metaMap = new LinkedHashMap<>();
        metaMap.put("language", locale);
        metaMap.put("country", country);
        // For example, a release string of 13 gives "Android 13".
        String sdkVersion = "Android " + Build.VERSION.RELEASE;
        metaMap.put("os", sdkVersion);
        metaMap.put("device", Build.MODEL);
        metaMap.put("sdk", "1.6.30.4");
        GameIdentifiers gameIdentifiers = Games.getInstance();
        metaMap.put("gid", NXPApplicationConfigManager.getInstance().getServiceId());
        metaMap.put("gsid", NXStringUtil.getOrEmpty(gameIdentifiers.getNXCMDServerID()));
        metaMap.put("platformType", session.getType());
        metaMap.put("platformUserID", NXStringUtil.getOrEmpty(session.getMemId()));
        // Bundle.getString returns the default when the key is missing or holds null, so a null
        // customForm from newInstance becomes "".
        final String customForm = getArguments().getString(KEY_META_DATA, "");
        Object gameMetaMap = null;
        if (NXStringUtil.isNotNull(customForm)) {
            try {
                gameMetaMap = NXJsonUtil.fromObject(customForm, Map.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When the form is absent, fails to parse or parses to null, an empty JSONObject is used,
        // so gameMetaInfo is always put.
        if (gameMetaMap == null) {
            gameMetaMap = new JSONObject();
        }
        metaMap.put("gameMetaInfo", gameMetaMap);
        // If serialization fails, "" is returned and the injected getInfoData body becomes "return
        // ;", which yields undefined.
        String metaInfo = "";
        try {
            metaInfo = NXJsonUtil.toJsonString(metaMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaInfo;
    }

    /**
     * fullscreen dialog 를 생성
     */
    public static NPCSDialog newInstance(Activity context, NXPWebInfo toyWebInfo, String customForm) {
        NPCSDialog dialog = new NPCSDialog();
        Bundle args = new Bundle();
        // getMetaInfo later reads the custom form back from these arguments under KEY_META_DATA.
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(context));
        args.putString(KEY_META_DATA, customForm);
        args.putString("web_info", NXJsonUtil.toJsonString(toyWebInfo));
        dialog.setArguments(args);
        return dialog;
    }

    private void evaluateJavascriptOnWebView(String javascript) {
        if (currentWebView != null) {
            // The script's result is only logged.
            currentWebView.evaluateJavascript(javascript, value -> logEvaluateResult(value));
        }
    }

    public static void logEvaluateResult(String resultCallback) {
        logEvaluateResultValue(resultCallback);
    }

    /**
     * Dialog 안에서 javascript 를 구동
     */
    public static void evaluateJavascriptInDialog(NPCSDialog dialog, String javascript) {
        dialog.evaluateJavascriptOnWebView(javascript);
    }

    public static String getEmailAddressJson(NPCSDialog dialog) {
        return dialog.getEmailAddress();
    }

    public static String getLanguageJson(NPCSDialog dialog) {
        return dialog.getLanguage();
    }

    public static String getMetaInfoJson(NPCSDialog dialog) {
        return dialog.getMetaInfo();
    }

    @Override
    public void evaluateJavascript(final String javascript) {
        Activity activity = getActivity();
        // The script is dropped when the fragment is detached. WebView must be used on the UI
        // thread, and runOnUiThread runs the call at once if already there or posts it otherwise.
        if (isAdded() && activity != null) {
            activity.runOnUiThread(() -> evaluateJavascriptInDialog(this, javascript));
        }
    }

    /**
     * Dialog 의 이름을 반환
     */
    @Override
    public String getDialogName() {
        return "customerCenter";
    }

    @Override
    public NXToyRequestTag getRequestTag() {
        return NXToyRequestTag.CloseWeb;
    }

    /**
     * webview client 추가 기능.
     */
    @Override
    public WebViewClient getWebViewClient() {
        return new NPWebViewClient() {


            @Override
            public void checkCanGoBack(WebView view, String url) {
                ToyLog.d("checkCanGoBack(). url:" + url);
                try {
                    Uri uri = Uri.parse(url);
                    String path = uri.getPath();
                    // Example: for ".../cc?x=1" getPath gives "/cc", so history is cleared and the
                    // back button hidden, making that page the root. "/cc/" does not match. A
                    // parse failure falls through to the general rule below.
                    if ("/cc".equals(path)) {
                        view.clearHistory();
                        if (null != backButton) {
                            backButton.setVisibility(View.INVISIBLE);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != backButton) {
                    // While more than one web view is stacked, back always shows; with a single
                    // view it follows canGoBack.
                    if (webViewList.size() > 1) {
                        backButton.setVisibility(View.VISIBLE);
                    } else {
                        ToyLog.d("CS dialog.canGoBack() :" + view.canGoBack());
                        if (view.canGoBack()) {
                            backButton.setVisibility(View.VISIBLE);
                        } else {
                            backButton.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The object is rebuilt and injected at every page start, so each new page gets
                // npaInfo with current values. Each builder's JSON is spliced in as a script
                // expression.
                final String getInfoJsonStr = "javascript:" +
                        "npaInfo = { " +
                        "getInfoData: function() { return " + getMetaInfoJson(NPCSDialog.this) + "; }," +
                        "getAcceptLanguage: function() { return " + getLanguageJson(NPCSDialog.this) + "; }," +
                        "getEmailAddr: function() {return " + getEmailAddressJson(NPCSDialog.this) + "; }," +
                        "sendExpiredTokenAction: function() { " + CS_INTERFACE_NAME + ".invokeNativeFunction(); }" +
                        " }";
                evaluateJavascript(getInfoJsonStr);
                ToyLog.d("url : " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // report 파일 링크는 WebView 에서 로드하지 않는다.
                if (url.contains("cs-page.example/cc/report/file/")) {
                    // Returning true marks the URL as handled, so report-file links never load.
                    // The check is repeated in the request-based overload because WebView calls
                    // one overload or the other depending on platform level.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // report 파일 링크는 WebView 에서 로드하지 않는다.
                if (request.getUrl().toString().contains("cs-page.example/cc/report/file/")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
    }

    /**
     * Content를 설정할때, 세션과 언어 정보를 읽고 javascriptInterface 를 추가한다.
     */
    @Override
    public void initContent(Dialog toyDialog) {
        // These values are captured once here; the JSON builders read the cached fields later, not
        // fresh ones.
        session = NXToySessionManager.getInstance().getSession();
        locale = NXPDevice.getLocale().getLocaleCode();
        country = NXPDevice.getCountry().getCountryCode();
        // WebView exposes an added interface only to pages loaded after the call, so it is
        // registered before the base class sets up content.
        currentWebView.addJavascriptInterface(new NXPCustomerCenterInterface(), CS_INTERFACE_NAME);
        super.initContent(toyDialog);
    }

    @Override
    public void uploadFile(String filePath, String popup) {
        // execute runs doInBackground on a background thread and delivers the result to this
        // listener on the main thread.
        new UploadFileTask(getActivity(), filePath, popup, new UploadFileTaskListener() {
            @Override
            public void processResult(String res) {
                // A null result from any failed step means no script runs. A result that arrives
                // after dismissal, or while the activity is not running, is also dropped.
                if (!NXStringUtil.isNull(res)) {
                    if (!didDismiss && !isNotRunningActivity()) {
                        evaluateJavascript(res);
                    }
                }
            }
        }).execute();
    }

    public interface UploadFileTaskListener {
        void processResult(String res);
    }

    public static class UploadFileTask extends AsyncTask<Void, Void, String> {

        /**
         * The pending task holds the context only weakly, and if the context has been collected
         * the task returns null.
         */
        private WeakReference<Context> weakContext;
        private String filePath;
        private String popup;
        private UploadFileTaskListener listener;

        public UploadFileTask(Context context, String filePath, String popup, UploadFileTaskListener listener) {
            this.weakContext = new WeakReference<>(context);
            this.filePath = filePath;
            this.popup = popup;
            this.listener = listener;
        }

        @Override
        public String doInBackground(Void... voids) {
            // A missing path or popup id ends the task with null, and processResult then skips it.
            if (NXStringUtil.isNull(filePath)
                    || NXStringUtil.isNull(popup)) {
                return null;
            }
            Context context = weakContext.get();
            if (context == null) {
                return null;
            }
            File file;
            try {
                // The path is parsed as a URI and resolved to a file; any exception is logged and
                // ends the task with null.
                file = NXFileUtil.uriToFile(context, Uri.parse(filePath));
            } catch (Exception e) {
                ToyLog.d("failed uriToFile(" + filePath + ") : " + e.getMessage());
                e.printStackTrace();
                return null;
            }
            String encodedFile = NXFileUtil.fileToString(file);
            if (NXStringUtil.isNull(encodedFile)) {
                return null;
            }
            // Two hidden text inputs carry the encoded content and the file name. Both values sit
            // inside single-quoted attributes, so they are escaped.
            StringBuilder html = new StringBuilder()
                    .append("<input id='image' ")
                    .append("name='image_base64' ")
                    .append("type='text' ")
                    .append("style='display:none !important;' ")
                    .append("value='").append(escapeHtmlAttribute(encodedFile)).append("' ")
                    .append("/> ")
                    .append("<input id='image-name' ")
                    .append("name='image_name' ")
                    .append("type='text' ")
                    .append("style='display:none !important;' ")
                    .append("value='").append(escapeHtmlAttribute(file.getName())).append("' ")
                    .append("/>");
            // The script looks up the element whose id is popup, wraps it with the page's $
            // function, replaces its HTML with the inputs, and then calls the page's addImage with
            // the name input. Both the id and the HTML are passed as quoted string literals.
            StringBuilder js = new StringBuilder()
                    .append("javascript:$(document.getElementById(").append(toJsString(popup)).append("))")
                    .append(".html(").append(toJsString(html.toString())).append(")")
                    .append(";addImage($('#image-name'));");

            return js.toString();
        }

        private static String toJsString(String value) {
            return JSONObject.quote(value).replace("%", "\\u0025");
        }

        /**
         * Escapes the characters that could end a quoted attribute or start markup, and % for the
         * same reason as in toJsString. For example, a'b becomes a&#39;b. value must not be null.
         */
        private static String escapeHtmlAttribute(String value) {
            StringBuilder sb = new StringBuilder(value.length());
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                // Each character is handled once, so the output is never scanned again. An input
                // of &lt; becomes &amp;lt; and decodes back to the literal text &lt;.
                switch (c) {
                    case '&': sb.append("&amp;"); break;
                    case '<': sb.append("&lt;"); break;
                    case '>': sb.append("&gt;"); break;
                    case '"': sb.append("&quot;"); break;
                    case '\'': sb.append("&#39;"); break;
                    case '%': sb.append("&#37;"); break;
                    default: sb.append(c);
                }
            }
            return sb.toString();
        }

        @Override
        public void onPostExecute(String res) {
            // With no listener the result is discarded.
            if (listener != null) {
                listener.processResult(res);
            }
        }
    }
}
