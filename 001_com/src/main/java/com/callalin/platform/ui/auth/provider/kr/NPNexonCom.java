/*
 * Implements the auth plugin whose provider code is LoginTypeNXCom. It offers a sign-in dialog,
 * web pages for sign-up, ID and password lookup and membership withdrawal, and fixed answers for
 * the legacy NPAuthPlugin calls. The last signed-in or newly registered account id is cached in
 * the private nxinfo preferences: the sign-in dialog pre-fills it, and the sign-up web view
 * reports it when it closes. Connection status comes from a separate plugin preference key, which
 * logout removes. Static wrappers take the instance explicitly and forward to private bodies, so
 * lambdas and AuthFunctionDispatcher can reach them.
 */
package com.callalin.platform.ui.auth.provider.kr;






import kotlin.Unit;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.core_ktx.core.extensions.NXPStringsKt;
import com.callalin.core_ktx.core.networking.NXPError;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.auth.insign.NUIInSign;
import com.callalin.platform.ui.auth.provider.kr.deletion.NXPNexonOtp;
import com.callalin.platform.ui.auth.provider.kr.deletion.NXPNexonOtpAuthenticationResult;
import com.callalin.platform.ui.auth.provider.kr.view.NXPNXComSignInDialog;
import com.callalin.platform.ui.board.NUIWeb;
import com.callalin.platform.ui.legacy.compatible.NUILegacyCloseListener;
import com.callalin.platform.ui.util.NUIToastUtil;
import com.callalin.platform.ui.web.NUICustomTabs;
import com.callalin.platform.ui.web.NUIWebInfo;

import java.util.HashMap;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;

public class NPNexonCom extends NPAuthPlugin implements NXPNexonComEventDelegate, NXPSignIn {
    public static String SERVICE_NAME = "nexon";
    /**
     * Path segment appended to the MyInfo server URL by showMyInfoPage; the next constant is the
     * one for password lookup.
     */
    private static final String PATH_FIND_NEXON_ID = "find-nexonid";
    private static final String PATH_FIND_NEXON_PASSWORD = "find-pw";
    /**
     * Key in the plugin preferences from getPref, not in sharedPreferences. isConnect and
     * isConnected judge connection by its value, and logout removes it.
     */
    private static final String NPSNS_PREF_NXCOM = "nxcom";
    /**
     * Bundle key under which listeners receive the account id, both the cached one and the one
     * from simple sign-up.
     */
    public static final String KEY_NEXON_ACCOUNT_ID = "key_nexon_id";
    private static final String NEXON_ACCOUNT_ID_SHARED_KEY = "nxid";
    public static final String KEY_ENCODED_PASSWORD = "base64EncodedPassword";
    private static final String NEXON_COM_SHARED_PREFERENCE_NAME = "nxinfo";
    /**
     * Boolean intent extra that signIn(Activity, listener) reads once; when true, the dialog opens
     * with enableNexonSNView false.
     */
    public static final String KEY_FEATURE_GET_NEXONSN = "featureGetNexonSN";
    /**
     * Holds only the cached account id, written with apply and read with an empty-string default.
     */
    private final SharedPreferences sharedPreferences;

    public NPNexonCom(Context context) {
        super(context);
        this.sharedPreferences = context.getSharedPreferences(NEXON_COM_SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Chooses enableNexonSNView and then opens the dialog. A true extra forces false. Otherwise
     * the TPA environment uses the withdrawal-enabled config value and every other environment
     * uses true. For example, a true extra gives false, a false extra falls through to the
     * environment rule, and TPA with withdrawal disabled also gives false.
     */
    public void signIn(Activity activity, final NXPProviderAuthenticationListener listener) {
        boolean isGetNexonSN = false;
        Intent intent = activity.getIntent();
        if (intent != null && intent.hasExtra(KEY_FEATURE_GET_NEXONSN)) {
            isGetNexonSN = intent.getBooleanExtra(KEY_FEATURE_GET_NEXONSN, false);
            // The extra is removed after reading, so a later sign-in from the same activity no
            // longer sees it.
            intent.removeExtra(KEY_FEATURE_GET_NEXONSN);
        }

        if (isGetNexonSN) {
            signIn(activity, false, listener);
            return;
        }

        boolean isGetAndShowNexonSN =
                NXPService.INSTANCE.getAuthenticationEnvironment()
                        == NXPAuthenticationEnvironment.TPA
                        ? NXPApplicationConfigManager.getInstance()
                        .getNexonAccountWithdrawalEnabled()
                        : true;

        signIn(activity, isGetAndShowNexonSN, listener);
    }

    private void cacheNexonAccountId(String accountId) {
        sharedPreferences.edit().putString(NEXON_ACCOUNT_ID_SHARED_KEY, accountId).apply();
    }

    /**
     * Returns an empty string when no id has been cached, and callers pass that on as is.
     */
    private String getCachedNexonAccountId() {
        return sharedPreferences.getString(NEXON_ACCOUNT_ID_SHARED_KEY, "");
    }

    /**
     * Builds the page URL from the MyInfo server URL plus path and opens it in a custom tab. With
     * server URL S and path find-pw, the tab loads S/find-pw?showgnb=0&pagetype=2&gid=<service
     * id>. listener may be null, as the onSearch callers pass it, and then failures reach no one.
     */
    private void showMyInfoPage(Activity activity, String path, NPAuthListener listener) {
        String url;

        final NXPApplicationConfigManager configManager =
                NXPApplicationConfigManager.getInstance();
        String serverURL =
                configManager.getServerURL(NXPApplicationConfigInterface.ServerType.MyInfo);
        // When the server URL is missing, no page opens; the listener gets
        // URL_CALL_SETTINGS_INVALID_PARAMETER with an empty bundle.
        if (NXStringUtil.isNullOrEmpty(serverURL)) {
            ToyLog.e(
                    "Cannot show myinfo page. path:" + path + ", serverUrl:"
                            + serverURL);
            if (listener != null) {
                listener.onResult(
                        NXToyErrorCode.URL_CALL_SETTINGS_INVALID_PARAMETER.getCode(), "",
                        Bundle.EMPTY);
            }
            return;
        }

        final Uri uri = Uri.parse(serverURL)
                .buildUpon()
                .appendPath(path)
                .appendQueryParameter("showgnb", "0")
                .appendQueryParameter("pagetype", "2")
                .appendQueryParameter("gid", configManager.getServiceId())
                .build();

        url = uri.toString();
        ToyLog.dd("showMyInfoPage(), url:" + url);

        NUICustomTabs.INSTANCE.showCustomTab(activity,
                url,
                error -> notifyMyInfoError(listener, error));
    }

    @Override
    public void isConnect(final Context context, final NPAuthListener listener) {
        if (NXStringUtil.isNull(getPref().getString(NPSNS_PREF_NXCOM, ""))) {
            listener.onResult(90200, "", null);
        } else {
            listener.onResult(0, "", null);
        }
    }

    @Override
    public void getAccessToken(Context context, final NPAuthListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ACCESSTOKEN", "");
        bundle.putString("KEY_SECRETTOKEN", "");

        listener.onResult(0, "", bundle);
    }

    @Override
    public void getFriends(Context context, boolean isAppFriend, NPAuthFriendsListener listener) {
        listener.onResult(90200, "", false, null);
    }

    @Override
    public int getProviderCode() {
        return NXToyLoginType.LoginTypeNXCom.getValue();
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public void getUserInfo(Context context, final NPAuthListener listener) {
        isConnect(context, new NPAuthListener() {
            @Override
            public void onResult(int i, String s, Bundle bundle) {
                listener.onResult(i, s, bundle);
            }
        });
    }

    @Override
    public boolean isConnected() {
        String nxcomKey = getPref().getString(NPSNS_PREF_NXCOM, "");

        if (NXStringUtil.isNotNull(nxcomKey)) {
            return true;
        }

        return false;
    }

    @Override
    public void login(Activity activity, NPAuthListener authListener) {
        throw new IllegalStateException("do not support anymore. use signIn method");
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        getEditor().remove(NPSNS_PREF_NXCOM).commit();

        if (listener != null) {
            listener.onResult(0, "", null);
        }
    }

    @Override
    public void onSearchID(Activity activity) {
        showSearchIDDialog(activity, null);
    }

    @Override
    public void onSearchPassword(Activity activity) {
        showSearchPasswordDialog(activity, null);
    }

    @Override
    public void onSignUpNXCom(Activity activity, NPAuthListener listener) {
        showSignUpDialog(activity, listener);
    }

    /**
     * Picks the sign-up flow from stored preferences: the in-app web view when getUseGbKrpc is
     * true, otherwise the external browser. Only the web-view path ever calls listener back; the
     * browser path reports nothing.
     */
    public void showSignUpDialog(Activity activity, NPAuthListener listener) {
        NXToyCommonPreferenceController preferenceController =
                NXToyCommonPreferenceController.getInstance();

        boolean useWebView = preferenceController.getUseGbKrpc();

        if (useWebView) {
            nxcomSignupInAppWebview(activity, preferenceController.getNkMemberAccessCode(),
                    listener);
        } else {
            int needVerify = preferenceController.getNxkATL();
            String accessCode = preferenceController.getNkMemberAccessCode();
            nxcomSignupInBrowser(activity, needVerify, accessCode);
        }
    }

    @Override
    public void onSimpleSignUp(Activity activity, final NPAuthListener listener) {
        NUIInSign nuiInSign = new NUIInSign();
        nuiInSign.showSimpleSignUpPage(activity, new NUIInSign.SimpleSignUpCallback() {
            @Override
            public void onFailure(int resultCode, String errorMessage) {
                listener.onResult(resultCode, errorMessage, Bundle.EMPTY);
            }

            @Override
            public void onSuccess(String encodedNexonId, String encodedPassword) {
                final String decodedNexonId = NXStringUtil.base64DecodeStr(encodedNexonId);

                Bundle data = new Bundle();
                data.putString(KEY_NEXON_ACCOUNT_ID, decodedNexonId);
                data.putString(KEY_ENCODED_PASSWORD, encodedPassword);
                listener.onResult(0, "", data);
            }
        });
    }

    public void showSearchIDDialog(Activity activity, NPAuthListener listener) {
        ToyLog.d("Search ID");
        showMyInfoPage(activity, PATH_FIND_NEXON_ID, listener);
    }

    public void showSearchPasswordDialog(Activity activity, NPAuthListener listener) {
        ToyLog.d("Search PW");
        showMyInfoPage(activity, PATH_FIND_NEXON_PASSWORD, listener);
    }

    /**
     * Starts the browser from the UI thread. needVerify 2 maps to needverify=1 and any other value
     * to 0, so 2 yields ...&pagetype=1&needverify=1. The web-view flow uses pagetype 2 instead.
     */
    private void nxcomSignupInBrowser(Activity activity, int needVerify, String accessCode) {
        activity.runOnUiThread(() -> {

            final Uri uri = Uri.parse(
                    "https://member.accounts.example/mobile/join/mobilejoin.aspx?accesscode=" + accessCode
                            + "&pagetype=1&needverify=" + (needVerify == 2 ? "1" : "0"));

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Bundle bundle = new Bundle();
            bundle.putBoolean("create_new_tab", true);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        });
    }

    /**
     * When the view closes for any reason, the listener gets code 0 and whatever id is cached at
     * that moment. After a cancel this can be an earlier id or empty; after the success scheme it
     * is the newly decrypted one.
     */
    private void nxcomSignupInAppWebview(Activity activity, String accessCode,
                                         NPAuthListener listener) {

        String completeUrl = "https://member.accounts.example/mobile/join/mobilejoin.aspx?accesscode="
                + accessCode
                + "&pagetype=2";

        NUIWebInfo webInfo = new NUIWebInfo(completeUrl);
        webInfo.setHasTitleBar(false);

        // 회원가입 프로세스가 완료되었을때의 URL Scheme
        webInfo.addSchemeAction("nxp://NexonComJoinSuccess",
                (scheme, schemeData) -> dispatchSignupResult(this, schemeData, activity));

        // 회원가입을 취소하고 WebDialog를 닫는 URL Scheme.
        webInfo.addSchemeAction("nxp://webviewclose", (scheme, schemeData) -> closeSignupWeb(activity));

        NUIWeb.showWeb(activity, webInfo, true,
                (screenName, code) -> notifyCachedAccountId(this, listener, screenName, code));
    }

    public static void closeSignupWeb(Activity activity) {
        closeSignupWebBody(activity);
    }

    public static void dispatchSignupResult(NPNexonCom nexonCom, String actionParameter, Activity activity) {
        nexonCom.handleSignupResult(actionParameter, activity);
    }

    /**
     * Takes the email entry from the scheme data, reads it as a hex string into bytes, decrypts
     * them with the NXCOMSIGNUP crypto type and caches the text as the account id. Without an
     * email entry the cache stays unchanged; the web view is closed in both cases.
     */
    private void handleSignupResult(String actionParameter, Activity activity) {
        HashMap<String, String> urlMap = parseQueryString(actionParameter);
        String base64EncodedParam = urlMap.get("email");

        if (NXStringUtil.isNotNull(base64EncodedParam)) {
            byte[] bArr = NXPStringsKt.hexStringToBytes(base64EncodedParam);

            NXCrypto aes = new NXCrypto();

            byte[] result = aes.decrypt(bArr, NXToyCryptoType.NXCOMSIGNUP, 0L);

            // The bytes become text with the platform default charset.
            String mail = new String(result);

            cacheNexonAccountId(mail);
        }

        NUIWeb.closeWeb(activity);
    }

    /**
     * function is ignored; evaluateJavascript is parsed as the query string of the sign-up result.
     */
    public static void dispatchSignupAction(NPNexonCom nexonCom, Activity activity, String function,
                                            String evaluateJavascript) {
        nexonCom.postSignupResult(activity, function, evaluateJavascript);
    }

    private void postSignupResult(Activity activity, String function, String evaluateJavascript) {
        // Moves to the UI thread because handleSignupResult closes the web view.
        activity.runOnUiThread(() -> handleSignupResult(evaluateJavascript, activity));
    }

    /**
     * Uses only the activity, closing the web view on the UI thread.
     */
    public static void postAccountDialogClose(Activity activity, String function, String evaluate) {
        postAccountDialogCloseBody(activity, function, evaluate);
    }

    /**
     * Splits on & and then on =, with no URL decoding. Pairs without exactly two parts are
     * skipped, as are values that NXStringUtil.isNull rejects, and a repeated key keeps its last
     * value. For example, email=ab12&x=&y=1=2&email=cd gives only email=cd, because x= splits into
     * one part and y=1=2 into three. param must not be null.
     */
    public static HashMap<String, String> parseQueryString(String param) {
        String[] params = param.split("&");
        HashMap<String, String> map = new HashMap<>();
        for (String keyValueStr : params) {
            String[] splitKeyValue = keyValueStr.split("=");
            if (splitKeyValue.length != 2) {
                continue;
            }

            if (NXStringUtil.isNull(splitKeyValue[1])) {
                continue;
            }

            map.put(splitKeyValue[0], splitKeyValue[1]);
        }

        return map;
    }

    /**
     * Static entry so the sign-in result listener can cache the id on the outer instance.
     */
    public static void cacheAccountId(NPNexonCom comProvider, String accountId) {
        comProvider.cacheNexonAccountId(accountId);
    }

    private static void closeSignupWebBody(Activity activity) {
        NUIWeb.closeWeb(activity);
    }

    private static void postAccountDialogCloseBody(Activity activity, String function,
                                                   String evaluate) {
        activity.runOnUiThread(() -> NUIWeb.closeWeb(activity));
    }

    /**
     * Serves as the close callback of the sign-up web view and as the target of
     * AuthFunctionDispatcher kind 0.
     */
    public static Unit notifyCachedAccountId(NPNexonCom nexonCom, NPAuthListener listener, String screenName,
                                             Integer code) {
        return nexonCom.notifyCachedAccountIdBody(listener, screenName, code);
    }

    /**
     * Ignores screenName and code. The listener always gets 0 and a bundle holding the cached id,
     * which is empty when none is cached.
     */
    private Unit notifyCachedAccountIdBody(NPAuthListener listener, String screenName, Integer code) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NEXON_ACCOUNT_ID, getCachedNexonAccountId());
        listener.onResult(0, "", bundle);
        return null;
    }

    /**
     * Opens the withdrawal page in a web view with no title bar, with appCrypt and accessCode in
     * the query and a completion URL set. When the view closes, the listener gets an
     * NXToyCloseResult that carries only the screen name.
     */
    public void unregisterNexonMembership(Activity activity, String appCrypt, String accessCode,
                                          NUILegacyCloseListener listener) {
        final String url = "https://member.accounts.example/mobile/secede/mobilesecede.aspx?appcrypt="
                + appCrypt
                + "&accesscode=" + accessCode
                + "&pagetype=2";

        final NUIWebInfo webInfo = new NUIWebInfo(url);
        webInfo.setCompletionUrl("https://member.accounts.example/mobile/secede/mobilesecedecomplete.aspx");
        webInfo.setHasTitleBar(false);

        // 회원 탈퇴 프로세스를 중지하고 WebView를 닫는 URL Scheme
        webInfo.addSchemeAction("nxp://webviewclose",
                (scheme, schemeData) -> closeSecedeWeb(activity, scheme, schemeData));

        // 회원 탈퇴 프로세스가 완료되었을 때 강제로 WebView를 닫는 URL Scheme
        webInfo.addSchemeAction("nxp://NexonComSecedeSuccess",
                (scheme, schemeData) -> closeSecedeCompleteWeb(activity, scheme, schemeData));

        // OTP 인증을 요청하는 URL Scheme
        webInfo.addSchemeAction("nxp://nexonotppopup",
                (scheme, schemeData) -> startOtpAuthentication(this, activity, scheme, schemeData));

        NUIWeb.showWeb(activity, webInfo, true, (screenName, code) -> notifyScreenClosed(listener, screenName, code));
    }

    public static Unit notifyMyInfoError(NPAuthListener listener, NXPError nxpError) {
        return reportMyInfoError(listener, nxpError);
    }

    /**
     * listener may be null. The message goes through getOrEmpty and the bundle is Bundle.EMPTY.
     */
    private static Unit reportMyInfoError(NPAuthListener listener, NXPError nxpError) {
        if (listener != null) {
            listener.onResult(nxpError.getErrorCode(),
                    NXStringUtil.getOrEmpty(nxpError.getErrorDetail()),
                    Bundle.EMPTY);
        }

        return Unit.INSTANCE;
    }

    /**
     * Both secede close handlers only close the web view; the scheme name and data are unused.
     */
    private static void closeSecedeWebBody(Activity activity, String function, String evaluate) {
        NUIWeb.closeWeb(activity);
    }

    private static void closeSecedeCompleteWebBody(Activity activity, String function,
                                                   String evaluate) {
        NUIWeb.closeWeb(activity);
    }

    public static void closeSecedeWeb(Activity activity, String function, String evaluate) {
        closeSecedeWebBody(activity, function, evaluate);
    }

    public static void closeSecedeCompleteWeb(Activity activity, String function, String evaluate) {
        closeSecedeCompleteWebBody(activity, function, evaluate);
    }

    public static void startOtpAuthentication(NPNexonCom nexonCom, Activity activity, String function,
                                              String evaluate) {
        nexonCom.startOtpAuthenticationBody(activity, function, evaluate);
    }

    /**
     * Reads openurl from the scheme data; if it is missing or empty, shows a toast and closes the
     * web view. Otherwise it runs OTP authentication. On completion it calls the page's named
     * JavaScript function with the token and request type as single-quoted strings; on failure it
     * closes the view.
     */
    private void startOtpAuthenticationBody(Activity activity, String function, String evaluate) {
        String url = NXStringUtil.parseQueryString(evaluate).get("openurl");
        if (NXStringUtil.isNullOrEmpty(url)) {
            NUIToastUtil.show(activity, "failed to parse openurl");
            NUIWeb.closeWeb(activity);
        } else {
            new NXPNexonOtp().authenticateWithOtp(activity, url,
                    new NXPNexonOtp.OtpCallback() {
                        public void onComplete(NXPNexonOtpAuthenticationResult result) {
                            String callback = result.callbackFunctionName;
                            String token = result.token;
                            String requestType = result.requestType;
                            // With callback cb, token t and request type r, the script is
                            // javascript:cb('t', 'r').
                            String script = "javascript:"
                                    + callback
                                    + "('"
                                    + token
                                    + "', '"
                                    + requestType
                                    + "')";
                            NUIWeb.evaluateJavascript(activity, script);
                        }

                        public void onFailure(int resultCode) {
                            NUIWeb.closeWeb(activity);
                        }
                    });
        }
    }

    public static Unit notifyScreenClosed(NUILegacyCloseListener listener, String screenName, Integer code) {
        return notifyScreenClosedBody(listener, screenName, code);
    }

    /**
     * code is ignored and listener must not be null.
     */
    private static Unit notifyScreenClosedBody(NUILegacyCloseListener listener, String screenName, Integer code) {
        NXToyCloseResult result = new NXToyCloseResult();
        result.screenName = screenName;
        listener.onClose(result);
        return null;
    }

    /**
     * Opens the dialog pre-filled with the cached id, empty when none, and with this instance as
     * its event handler. On success the returned id is cached before the caller hears of it, so
     * the next dialog shows it. Both outcomes skip a null listener.
     */
    public void signIn(final Activity activity,
                       boolean enableNexonSNView,
                       final NXPProviderAuthenticationListener listener) {
        final NXPNXComSignInDialog dialog =
                NXPNXComSignInDialog.newInstance(
                        activity, getCachedNexonAccountId(), enableNexonSNView);
        dialog.setEventHandler(this);
        dialog.setResultListener(new NXPProviderAuthenticationListener() {
            public void onFailure(NXPAuthError nxError) {
                NXPProviderAuthenticationListener resultListener = listener;
                if (resultListener != null) {
                    resultListener.onFailure(nxError);
                }
            }

            public void onSuccess(NXPProviderAuthenticationInfo info) {
                String accountId = info.getId();
                cacheAccountId(NPNexonCom.this, accountId);

                NXPProviderAuthenticationListener resultListener = listener;
                if (resultListener != null) {
                    resultListener.onSuccess(info);
                }
            }
        });
        dialog.showDialog(activity, "NXPNXComSignInDialog");
    }
}
