/*
 * Shows a customer-support web page in a title-bar web dialog and lets that page upload files and
 * read device, session and game data. newInstance stores the web info, the extra JSON and a flag
 * in the arguments; the flag is true when the web info URL contains "/ingame". When the flag is
 * set, initContent loads the session, locale and country and registers a JavaScript bridge, and
 * then initUrl builds the address that getURL returns. In that mode every page start injects an
 * npaInfo object whose functions return JSON built from the saved state. File uploads run on a
 * background task that posts the file to the page's host and gives back a script, which
 * evaluateJavascript then runs on the UI thread.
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
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.platform.games.GameIdentifiers;
import com.callalin.platform.games.Games;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.util.NXFileUtil;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.board.NXBoardManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NPNCSDialog extends NPWebDialogTitleBar {
    public static final String TAG = "NPNCSDialog";
    private static final String NEXON_CUSTOMER_CENTER_PATH = "/ingame";
    private static final String KEY_EXTRA_DATA = "jsonParams";
    private static final String KEY_NEXON_CUSTOMER_CENTER = "cc_ncs";
    private static final String CS_INTERFACE_NAME = "CustomerCenter";

    /**
     * locale, country and session are filled only by initContent in the flagged mode. Each reader
     * of them (getMetaInfo, getLanguage, getEmailAddress and the flagged branch of initUrl) runs
     * only in that mode.
     */
    private String locale;
    private String country;
    private NXToySession session;
    /**
     * Set by initUrl, which initContent calls after super.initContent; getURL returns whatever is
     * stored at that moment.
     */
    private String ncsUrl = "";

    /**
     * Returns JSON text with a single emailAddr key. An address that isNotBlank rejects becomes an
     * empty string. If the session call throws, the key is never added and the result is {}.
     */
    private String getEmailAddress() {
        JSONObject json = new JSONObject();
        String emailId = "";
        try {
            emailId = session.getEmailId();
            if (!NXStringUtil.isNotBlank(emailId))
                emailId = "";
            json.put("emailAddr", emailId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Gives the getAcceptLanguage result in the injected script, for example
     * {"language":"ko","country":"KR"}, built from the fields saved in initContent.
     */
    private String getLanguage() {
        JSONObject json = new JSONObject();
        try {
            json.put("language", locale);
            json.put("country", country);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Builds the getInfoData payload in a LinkedHashMap so the keys serialize in insertion order:
     * device and OS details, the service and server ids, the session login type and member id, and
     * gameMetaInfo last.
     */
    private String getMetaInfo() {
        final Map<String, Object> params = new LinkedHashMap<>();
        params.put("language", locale);
        params.put("country", country);
        params.put("os", "Android " + Build.VERSION.RELEASE);
        params.put("device", Build.MODEL);
        params.put("sdk", "1.6.30.4");
        GameIdentifiers games = Games.getInstance();
        params.put("gid", NXPApplicationConfigManager.getInstance().getServiceId());
        params.put("gsid", NXStringUtil.getOrEmpty(games.getNXCMDServerID()));
        params.put("platformType", session.getType());
        params.put("platformUserID", NXStringUtil.getOrEmpty(session.getMemId()));

        // The caller's jsonParams text is parsed into a Map and nested under gameMetaInfo. If it
        // is absent, fails to parse or parses to null, an empty JSONObject is nested instead.
        String externalParams = getArguments().getString(KEY_EXTRA_DATA, "");
        Object jsonParams = null;

        if (NXStringUtil.isNotNull(externalParams)) {
            try {
                jsonParams = NXJsonUtil.fromObject(externalParams, Map.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == jsonParams)
            jsonParams = new JSONObject();

        params.put("gameMetaInfo", jsonParams);

        // If serialization throws, the empty initial string is returned.
        String jsonString = "";
        try {
            jsonString = NXJsonUtil.toJsonString(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }


    private boolean isCompletionUrl(String requestUrl) {
        if (NXStringUtil.isNull(requestUrl) || NXStringUtil.isNull(webInfo.getCompletionUrl()))
            return false;

        return requestUrl.toLowerCase().startsWith(webInfo.getCompletionUrl());
    }

    /**
     * Reads the flag stored by newInstance; Bundle.getBoolean returns false for a missing key.
     */
    private boolean isNexonCustomerCenter() {
        return getArguments().getBoolean(KEY_NEXON_CUSTOMER_CENTER);
    }

    static void logEvaluateJavascriptResult(String result) {
        ToyLog.d("evaluateJavascript resultCallback:" + result);
    }

    private void evaluateJavascriptInWebView(String script) {
        currentWebView.evaluateJavascript(script, result -> logEvaluateJavascriptResult(result));
    }

    /**
     * Skipped when there is no WebView. Otherwise the call is posted to the UI thread, because
     * WebView methods must be called there. The script's result is only logged.
     */
    @Override
    public void evaluateJavascript(String script) {
        if (currentWebView == null)
            return;

        getActivity().runOnUiThread(() -> evaluateJavascriptInWebView(script));
    }

    @Override
    public String getDialogName() {
        return "ncs";
    }

    @Override
    public NXToyRequestTag getRequestTag() {
        return NXToyRequestTag.CloseWeb;
    }

    @Override
    public String getURL() {
        return ncsUrl;
    }

    @Override
    public WebViewClient getWebViewClient() {
        // The three plain overrides below only delegate to NPWebViewClient; checkCanGoBack and
        // onPageStarted add this dialog's behaviour.
        return new NPWebViewClient() {

            @Override
            public void checkCanGoBack(WebView view, String url) {
                // On the completion page the back button is hidden. On the page server's /cc page
                // the history is cleared and the button hidden, so the user cannot step back past
                // it. Elsewhere the button is shown when the view has history, and otherwise left
                // as it was.
                if (isCompletionUrl(url)) {
                    backButton.setVisibility(View.INVISIBLE);
                } else if (url.equals(getPageServerUrl() + "/cc")) {
                    view.clearHistory();
                    if (backButton != null)
                        backButton.setVisibility(View.INVISIBLE);
                } else {
                    if (view.canGoBack() == true) {
                        if (backButton != null)
                            backButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Injected again on every page start, because loading a new page drops earlier
                // script globals. Each value is embedded as a JSON literal, so the functions just
                // return it. sendExpiredTokenAction calls invokeNativeFunction on the bridge
                // registered under the CustomerCenter name.
                if (isNexonCustomerCenter()) {
                    final String ncsCsScriptString = "javascript:" + "npaInfo = {"
                            + " getInfoData: function() { "
                            + "return "
                            + getMetaInfo()
                            + "; },"
                            + "getAcceptLanguage: function() { return "
                            + getLanguage()
                            + "; },"
                            + "getEmailAddr: function() {return "
                            + getEmailAddress()
                            + "; },"
                            + "sendExpiredTokenAction: function() { "
                            + CS_INTERFACE_NAME
                            + ".invokeNativeFunction(); }"
                            + " }";
                    NPNCSDialog.this.evaluateJavascript(ncsCsScriptString);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
    }

    @Override
    public void initContent(Dialog dialog) {
        // The bridge is added before super.initContent because a WebView's JavaScript interfaces
        // take effect on the next page load. initUrl runs last because its flagged branch reads
        // the session loaded here.
        if (isNexonCustomerCenter()) {
            session = NXToySessionManager.getInstance().getSession();
            locale = NXPDevice.getLocale().getLocaleCode();
            country = NXPDevice.getCountry().getCountryCode();
            this.currentWebView.addJavascriptInterface(new NXPCustomerCenterInterface(), CS_INTERFACE_NAME);
        }
        super.initContent(dialog);
        initUrl();
    }


    public void initUrl() {
        StringBuilder ncsUrlBuilder = new StringBuilder();
        ncsUrlBuilder.append(webInfo.getUrl());

        if (isNexonCustomerCenter()) {
            if (NXToyLoginType.convertIntLoginTypeToEnumLoginType(session.getType())
                    == NXToyLoginType.LoginTypeNotLogined) {
                ncsUrlBuilder.delete(0, ncsUrlBuilder.length());
                ncsUrlBuilder.append(NXBoardManager.getNcsUrl(session));
            } else {
                String clientId = NXToyCommonPreferenceController.getInstance().getServiceClientId();
                String npsn = session.getUserId();
                String npToken = session.getNptoken();

                ncsUrlBuilder.append("?client_id=" + clientId + "&npsn=" + npsn + "&np_token=" + npToken);
            }
        } else {
            // In the other mode, parameters are added only when extra JSON was passed. Each one
            // starts with '&', so the web info URL must already carry a query. P1 is the device
            // model and P2 the OS text.
            String externalParams = getArguments().getString(KEY_EXTRA_DATA);
            Map<String, Object> jsonParams;

            if (NXStringUtil.isNotNull(externalParams)) {
                jsonParams = new Gson().fromJson(externalParams, Map.class);
                // Gson reads a JSON array under a raw Map type as a List, so questionInfos must be
                // an array of strings.
                List<String> questionInfos = (List) jsonParams.get("questionInfos");

                ncsUrlBuilder.append("&P1=").append(Build.MODEL);
                ncsUrlBuilder.append("&").append("P2=Android+OS").append(Build.VERSION.RELEASE);

                if (questionInfos != null) {
                    for (int i = 0; i < questionInfos.size(); i++) {
                        // Entry i becomes P(i+3), URL-encoded as UTF-8; two entries "a b" and "c"
                        // give &P3=a+b&P4=c.
                        ncsUrlBuilder.append("&P").append(i + 3).append("=");
                        try {
                            // UTF-8 support is required on every Java platform, so this catch is
                            // not expected to run; if it did, that Pn= would keep an empty value.
                            ncsUrlBuilder.append(URLEncoder.encode(questionInfos.get(i), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        ncsUrl = ncsUrlBuilder.toString();
    }

    /**
     * The bridge is removed only in the flagged mode, where it was added. clearCache(true) also
     * deletes disk cache files, and the WebView is destroyed before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (currentWebView != null) {
            if (isNexonCustomerCenter())
                currentWebView.removeJavascriptInterface(CS_INTERFACE_NAME);

            currentWebView.clearCache(true);
            currentWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Everything the dialog needs later goes into the arguments: the theme, webInfo as JSON under
     * web_info, the raw extra JSON, and the mode flag. The flag selects the behaviour of
     * initContent, initUrl, onPageStarted and onDestroy.
     */
    public static NPNCSDialog newInstance(Activity activity, NXPWebInfo webInfo, String jsonParams) {
        final String URL_PART_NEXON_CUSTOMER_CENTER = "/ingame";

        NPNCSDialog dialog = new NPNCSDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        args.putString("web_info", NXJsonUtil.toJsonString(webInfo));
        args.putString(KEY_EXTRA_DATA, jsonParams);
        args.putBoolean(KEY_NEXON_CUSTOMER_CENTER, webInfo.getUrl().contains(URL_PART_NEXON_CUSTOMER_CENTER));
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The current page URL is handed to the task, which uses it to pick the upload host and
     * cookies. The returned script runs only if it passes the isNull check and the dialog is
     * neither dismissed nor tied to an activity that has stopped running, since the page it
     * targets may be gone.
     */
    @Override
    public void uploadFile(String filePath, String popupId) {
        if (currentWebView == null)
            return;

        new UploadFileTask(getActivity(),
                currentWebView.getUrl(),
                filePath,
                popupId,
                new UploadFileTaskListener() {
                    @Override
                    public void processResult(String command) {
                        if (!NXStringUtil.isNull(command) &&
                                !didDismiss &&
                                !isNotRunningActivity()) {
                            evaluateJavascript(command);
                        }
                    }
                }).execute();
    }

    /**
     * Uploads off the main thread. The result is null on missing input, a lost context or a failed
     * upload, and empty when the response lacks the file fields; otherwise it is a script.
     * onPostExecute passes the result to the listener on the main thread.
     */
    public static class UploadFileTask extends AsyncTask<Void, Void, String> {

        @Override
        public String doInBackground(Void... params) {
            String javascriptCommand = "";
            if (NXStringUtil.isNull(filePath) || NXStringUtil.isNull(popupId)) {
                return null;
            }

            // The context is held weakly so a long upload does not keep the activity alive. Once
            // the context is collected, the upload is abandoned.
            Context context = weakContext.get();

            if (context == null) {
                return null;
            }

            // A failed conversion leaves file null, which makes uploadFile return null.
            File file = null;
            try {
                file = NXFileUtil.uriToFile(context, Uri.parse(filePath));

            } catch (Exception e) {
                ToyLog.d("failed uriToFile(" + filePath + ") : " + e.getMessage());
                e.printStackTrace();
            }
            String uploadedResult = uploadFile(file);

            if (NXStringUtil.isNull(uploadedResult)) {
                return null;
            }

            int fileIdx = 0;
            int fileSize = 0;
            String fileName = "";

            // Expects a response such as {"File":{"ID":12,"Size":3400,"Name":"a.png"}}. A missing
            // key throws JSONException, which leaves the defaults and so an empty command.
            try {
                JSONObject jsonObject = new JSONObject(uploadedResult);
                JSONObject file_data = (JSONObject) jsonObject.get("File");

                if (file_data != null) {
                    fileIdx = (Integer) file_data.get("ID");
                    fileSize = (Integer) file_data.get("Size");
                    fileName = (String) file_data.get("Name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // All three fields must be set. The file name is HTML-encoded inside the list item,
            // and the item and the popup id are both JSON-quoted, so each lands as a string
            // literal. With ID 12 and Size 3400, the delete button gets value '12' and
            // data-file-totalsize='3400', and the item is appended to the element with that id.
            if (fileIdx != 0 && fileSize != 0 && NXStringUtil.isNotNull(fileName)) {
                String itemHtml = "<li><button type='button' onclick='deleteFile(this)' class='btn_delete' data-file-totalsize='" + fileSize + "' value='" + fileIdx + "'>파일 삭제</button>" + TextUtils.htmlEncode(fileName) + "</li>";
                javascriptCommand = "javascript:$(document.getElementById(" + JSONObject.quote(popupId) + ")).append(" + JSONObject.quote(itemHtml) + ")";
            }

            return javascriptCommand;
        }

        @Override
        public void onPostExecute(String command) {
            if (listener != null) {
                listener.processResult(command);
            }
        }

        /**
         * A malformed page URL leaves ncsPageURL null; uploadFile then falls back to https and a
         * fixed host and sends no cookies.
         */
        public UploadFileTask(Context context, String ncsUrl, String filePath, String popupId, UploadFileTaskListener listener) {
            this.weakContext = new WeakReference(context);
            try {
                this.ncsPageURL = new URL(ncsUrl);
            } catch (Exception e) {
                ToyLog.d("ncsPageUrl exception : " + e.toString());
                e.printStackTrace();
            }

            this.filePath = filePath;
            this.popupId = popupId;
            this.listener = listener;
        }

        /**
         * Joins the lines without line breaks, which is enough for a JSON body. On a read error it
         * returns what was read so far.
         */
        private String readInputStream(InputStream is) {
            StringBuilder response = new StringBuilder();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            } catch (Exception e) {
                ToyLog.d("Exception while converting input stream to string : " + e.getMessage());
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return response.toString();
        }

        /**
         * Reads the whole file into memory and posts it as a single multipart part named saveFile
         * to /Common/FileUploadPost on the page's scheme and host. The body is returned only for
         * HTTP 200; otherwise the result is null.
         */
        private String uploadFile(File file) {
            String uploadedResult = null;

            if (file == null || !file.exists()) {
                return null;
            }


            byte[] fileByteArray = NXFileUtil.fileToByteArray(file);
            if (fileByteArray == null) {
                return null;
            }
            URL url = null;

            try {
                String protocol = ncsPageURL != null ? ncsPageURL.getProtocol() : null;
                String domain = ncsPageURL != null ? ncsPageURL.getHost() : null;
                String scheme = NXStringUtil.isNull(protocol) ? "https" : protocol;
                String host = NXStringUtil.isNull(domain) ? "support.example" : domain;
                String urlString = scheme + "://" + host + "/Common/FileUploadPost";
                url = new URL(urlString);
            } catch (Exception e) {
                ToyLog.d("Exception while uploading file : " + e.getMessage());
                e.printStackTrace();
            }

            if (url == null) {
                return null;
            }

            HttpURLConnection conn = null;
            DataOutputStream dos = null;

            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=*******boundary*******");
                conn.setRequestProperty("Accept", "*/*");

                // The WebView cookies for the page are copied, so the upload carries the same
                // session as the page.
                if (ncsPageURL != null) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    String cookie = cookieManager.getCookie(ncsPageURL.toString());
                    if (NXStringUtil.isNotNull(cookie)) {
                        conn.setRequestProperty("Cookie", cookie);
                    }
                }

                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);

                // The name is URL-encoded because writeBytes keeps only the low byte of each char;
                // a space, for example, becomes +.
                String encodedElementName = URLEncoder.encode(file.getName(), "UTF-8");

                dos = new DataOutputStream(conn.getOutputStream());
                // Boundary lines are the Content-Type boundary with a "--" prefix, and the closing
                // line also ends with "--".
                dos.writeBytes("--*******boundary*******");
                dos.writeBytes("\r\n");
                dos.writeBytes("Content-Disposition: form-data; name=\"" + "saveFile" + "\"; filename=\"" + encodedElementName + "\"");
                dos.writeBytes("\r\n");
                dos.writeBytes("Content-Type: " + URLConnection.guessContentTypeFromName(file.getName()));
                dos.writeBytes("\r\n");
                dos.writeBytes("Content-Transfer-Encoding: binary");
                dos.writeBytes("\r\n");
                dos.writeBytes("\r\n");
                dos.flush();
                dos.write(fileByteArray, 0, fileByteArray.length);

                dos.writeBytes("\r\n");
                dos.writeBytes("--*******boundary*******--");
                dos.writeBytes("\r\n");
                dos.flush();
                // getResponseCode sends the request and waits for the status.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    uploadedResult = readInputStream(conn.getInputStream());
                }
            } catch (Exception e) {
                ToyLog.d("Exception while uploading file : " + e.getMessage());
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return uploadedResult;
        }

        private WeakReference<Context> weakContext;
        private URL ncsPageURL;
        private String filePath;
        private String popupId;

        private UploadFileTaskListener listener;
    }

    /**
     * Receives the task's command on the main thread; the command may be null or empty.
     */
    public interface UploadFileTaskListener {
        void processResult(String command);
    }

    /**
     * Page script reaches this through npaInfo.sendExpiredTokenAction. It opens the board URL with
     * the session current at call time. JavascriptInterface methods are called on a WebView
     * background thread, not the UI thread.
     */
    public class NXPCustomerCenterInterface {

        @JavascriptInterface
        public void invokeNativeFunction() {
            NXBoardManager.openNcsUrl(getActivity(), NXToySessionManager.getInstance().getSession());
        }
    }
}
