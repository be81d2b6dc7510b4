/*
 * Bridges a web page shown in a dialog to native code: the page calls the JavaScript-exposed
 * methods, each passing a Base64 string that encodes a JSON object with a parameter and a callback
 * function name. parseJavaScriptData unpacks that pair; some methods forward the parameter to the
 * NXPPlayNowInterfaceCallback given at construction, while others gather device, session or game
 * data and answer the page. Answers are wrapped by createResponse, turned into a script by
 * makeJavaScript and run in the dialog through evaluateJavascript, so the page receives a Base64
 * JSON reply in its named callback.
 */
package kr.co.callalin.toy.android.web.jsinterface;

import android.util.Pair;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.platform.auth.playnow.NXPLocalCredential;
import com.callalin.platform.games.GameIdentifiers;
import com.callalin.platform.games.Games;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.util.NUIToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kr.co.callalin.mdev.android.web.jsinterface.NXPWebJavascriptInterface;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;

public class NXPPlayNowInterface implements NXPWebJavascriptInterface {
    private static final String NAME = "ToyNative";
    /**
     * Keys of the decoded request JSON (parameter, callback) and of the reply map (result).
     */
    private static final String PARAMETER = "parameter";
    private static final String CALLBACK = "callback";
    private static final String RESULT = "result";

    private final NXPWebDialog webDialog;
    /**
     * Every forwarding method calls this field without a null check, so it has to be set before
     * the page calls in.
     */
    public NXPPlayNowInterfaceCallback interfaceCallback;

    /**
     * Actions the page can ask the host to perform through execute; CLOSE is sent by onClose,
     * onConfirmCode and cancelSignOut alike.
     */
    public enum Method {
        CLOSE,
        SIGN_OUT,
        MOVE_LOGIN_SELECTOR,
        MOVE_ACCOUNT_SETTINGS
    }

    public interface NXPPlayNowInterfaceCallback {
        void execute(Method method);

        void onSignIn(String parameter);

        void onCompleteSignIn(String parameter);

        void onAgreeTerms(String parameter);

        void openNewWindow(String url);
    }

    public NXPPlayNowInterface(Activity activity, NXPWebDialog webDialog, NXPPlayNowInterfaceCallback callback) {
        this.webDialog = webDialog;
        this.interfaceCallback = callback;
    }

    @JavascriptInterface
    public void onClose(String data) {
        // The parsed result is ignored; the call only produces the debug log of the raw data
        // before the close action.
        parseJavaScriptData(data);
        ToyLog.d("[PlayNow] onClose");
        interfaceCallback.execute(Method.CLOSE);
    }

    @JavascriptInterface
    public void onConfirmCode(String data) {
        parseJavaScriptData(data);
        ToyLog.d("[PlayNow] onConfirmCode");
        interfaceCallback.execute(Method.CLOSE);
    }

    @JavascriptInterface
    public void getGameInfoForNxcmd(String data) {
        Pair<String, String> pair = parseJavaScriptData(data);
        ToyLog.dd("[PlayNow] getGameInfoForNxcmd. parameter: " + pair.first + ", callback: " + pair.second);

        String callback = pair.second;
        // Every call to createResponse in this class passes errorCode 0 with empty texts, so each
        // reply reports success and only the result entry differs.
        Map<String, Object> response = createResponse(0, "", "");
        Map<String, Object> result = new HashMap<>();

        GameIdentifiers gameIdentifiers = Games.getInstance();
        NXPAuthRequestCredential authCredential = NXToySessionManager.getInstance().getAuthRequestCredential();

        // gid comes from the app config, guid from the session credential, and the other
        // identifiers from the Games singleton.
        result.put("gid", NXPApplicationConfigManager.getInstance().getServiceId());
        result.put("guid", NXStringUtil.getOrEmpty(authCredential.getGuid()));
        result.put("gsid", NXStringUtil.getOrEmpty(gameIdentifiers.getNXCMDServerID()));
        result.put("gcid", NXStringUtil.getOrEmpty(gameIdentifiers.getCharacterID()));
        result.put("world_id", NXStringUtil.getOrEmpty(gameIdentifiers.getWorldID()));
        result.put("channel_id", NXStringUtil.getOrEmpty(gameIdentifiers.getChannelID()));

        response.put(RESULT, result);
        String javaScript = makeJavaScript(callback, NXJsonUtil.toDefaultJsonString(response));
        webDialog.evaluateJavascript(javaScript);
    }

    @JavascriptInterface
    public void getRequestBody(String data) {
        Pair<String, String> pair = parseJavaScriptData(data);
        ToyLog.dd("[PlayNow] getRequestBody. parameter: " + pair.first + ", callback: " + pair.second);

        JsonObject parameter = NXJsonUtil.fromJsonString(pair.first);
        String callback = pair.second;
        Map<String, Object> response = createResponse(0, "", "");

        // methodName selects which native body to build for the request the page is about to send.
        String mName = NXJsonUtil.getStringFromJsonObject(parameter, "methodName");

        // signUpGuest and signInGuest share the guest body. An unrecognised name returns without
        // building a script, so the page's callback is not invoked for it.
        switch (mName) {
            case "signUpGuest":
            case "signInGuest":
                response.put(RESULT, createSignGuestBody());
                break;

            case "signInWithTicket":
                response.put(RESULT, createSignInBody());
                break;

            case "agreeTermsWithTicket":
                response.put(RESULT, createAgreeTermsBody());
                break;

            case "queryPlayNowCode":
                response.put(RESULT, createQueryPlayNowCodeBody());
                break;

            default:
                return;
        }

        String javaScript = makeJavaScript(callback, NXJsonUtil.toDefaultJsonString(response));
        webDialog.evaluateJavascript(javaScript);
    }

    @JavascriptInterface
    public void onSignInResponse(String data) {
        Pair<String, String> pair = parseJavaScriptData(data);
        ToyLog.dd("[PlayNow] onSignInResponse. parameter: " + pair.first + ", callback: " + pair.second);
        String parameter = pair.first;
        // The parameter goes to the host as raw JSON text; the callback name is not used, so no
        // reply is sent to the page.
        interfaceCallback.onSignIn(parameter);
    }

    @JavascriptInterface
    public void onCompleteSignIn(String data) {
        Pair<String, String> pair = parseJavaScriptData(data);
        ToyLog.dd("[PlayNow] onCompleteSignIn. parameter: " + pair.first + ", callback: " + pair.second);
        String parameter = pair.first;
        interfaceCallback.onCompleteSignIn(parameter);
    }

    @JavascriptInterface
    public void onAgreeTermsResponse(String data) {
        Pair<String, String> pair = parseJavaScriptData(data);
        ToyLog.dd("[PlayNow] onAgreeTermsResponse. parameter: " + pair.first + ", callback: " + pair.second);
        String parameter = pair.first;
        interfaceCallback.onAgreeTerms(parameter);
    }

    @JavascriptInterface
    public void openNewWindow(String data) {
        Pair<String, String> pair = parseJavaScriptData(data);
        ToyLog.dd("[PlayNow] openNewWindow. parameter: " + pair.first + ", callback: " + pair.second);

        JsonObject parameter = NXJsonUtil.fromJsonString(pair.first);
        // Only the url member is forwarded; opening the window is left to the host callback.
        String url = NXJsonUtil.getStringFromJsonObject(parameter, "url");
        interfaceCallback.openNewWindow(url);
    }

    @JavascriptInterface
    public void saveLocalCredential(String data) {
        Pair<String, String> pair = parseJavaScriptData(data);
        ToyLog.dd("[PlayNow] saveLocalCredential. parameter: " + pair.first + ", callback: " + pair.second);

        String callback = pair.second;
        JsonObject parameter = NXJsonUtil.fromJsonString(pair.first);
        String playNowUserID = NXJsonUtil.getStringFromJsonObject(parameter, "playNowUserID");
        String localCredentialID = NXJsonUtil.getStringFromJsonObject(parameter, "localCredentialID");
        String gid = NXJsonUtil.getStringFromJsonObject(parameter, "gid");

        // generate builds a credential on the application context, the lambda fills in the three
        // IDs read from the page, and saveLocalCredential is then called on it; the page gets a
        // reply with an empty result object.
        NXPLocalCredential.generate(webDialog.getActivity().getApplicationContext(), credential -> {
            credential.playNowUserID = playNowUserID;
            credential.identifier = localCredentialID;
            credential.serviceID = gid;
        }).saveLocalCredential();

        Map<String, Object> response = createResponse(0, "", "");
        response.put(RESULT, new HashMap<>());
        String javaScript = makeJavaScript(callback, NXJsonUtil.toDefaultJsonString(response));
        webDialog.evaluateJavascript(javaScript);
    }

    @JavascriptInterface
    public void deleteLocalCredential(String data) {
        Pair<String, String> pair = parseJavaScriptData(data);
        ToyLog.dd("[PlayNow] deleteLocalCredential. parameter: " + pair.first + ", callback: " + pair.second);

        NXPLocalCredential credential = NXPLocalCredential.load(webDialog.getActivity().getApplicationContext());
        // Whether or not a credential was found, this method sends no reply to the page's
        // callback.
        if (credential == null) {
            ToyLog.d("[PlayNow] DeleteLocalCredential fail, because local credential is null.");
            return;
        }

        credential.deleteLocalCredential();
    }

    @JavascriptInterface
    public void generateLocalCredential(String data) {
        Pair<String, String> pair = parseJavaScriptData(data);
        ToyLog.dd("[PlayNow] generateLocalCredential. parameter: " + pair.first + ", callback: " + pair.second);

        String callback = pair.second;
        Map<String, Object> result = new HashMap<>();
        // A fresh random UUID is returned to the page as localCredentialID; nothing is stored
        // natively here.
        String newUUID = UUID.randomUUID().toString();
        result.put("localCredentialID", newUUID);

        Map<String, Object> response = createResponse(0, "", "");
        response.put(RESULT, result);
        String javaScript = makeJavaScript(callback, NXJsonUtil.toJsonString(response));
        webDialog.evaluateJavascript(javaScript);
    }

    @JavascriptInterface
    public void signOutPlayNow(String data) {
        Pair<String, String> pair = parseJavaScriptData(data);
        ToyLog.dd("[PlayNow] signOutPlayNow. parameter: " + pair.first + ", callback: " + pair.second);
        // Sign-out is handed to the host as SIGN_OUT, while cancelSignOut below maps to CLOSE.
        interfaceCallback.execute(Method.SIGN_OUT);
    }

    @JavascriptInterface
    public void cancelSignOut(String data) {
        Pair<String, String> pair = parseJavaScriptData(data);
        ToyLog.dd("[PlayNow] cancelSignOut. parameter: " + pair.first + ", callback: " + pair.second);
        interfaceCallback.execute(Method.CLOSE);
    }

    @JavascriptInterface
    public void moveLoginSelector(String data) {
        Pair<String, String> pair = parseJavaScriptData(data);
        ToyLog.dd("[PlayNow] moveLoginSelector. parameter: " + pair.first + ", callback: " + pair.second);
        interfaceCallback.execute(Method.MOVE_LOGIN_SELECTOR);
    }

    @JavascriptInterface
    public void moveAccountSettings(String data) {
        Pair<String, String> pair = parseJavaScriptData(data);
        ToyLog.dd("[PlayNow] moveAccountSettings. parameter: " + pair.first + ", callback: " + pair.second);
        interfaceCallback.execute(Method.MOVE_ACCOUNT_SETTINGS);
    }

    @JavascriptInterface
    public void copyCodeText(String data) {
        Pair<String, String> pair = parseJavaScriptData(data);
        ToyLog.dd("[PlayNow] copyCodeText. parameter: " + pair.first + ", callback: " + pair.second);

        String parameter = pair.first;
        String callback = pair.second;
        JsonObject json = NXJsonUtil.fromJsonString(parameter);
        String code = NXJsonUtil.getStringFromJsonObject(json, "code");

        Context context = webDialog.getActivity().getApplicationContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("code", code);
        clipboard.setPrimaryClip(clip);

        // Below Android 13 (API 33) the app shows its own localized toast; from Android 13 on the
        // system shows its own clipboard confirmation, so the toast is skipped there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            String message = NUILocaleManager.localizedContext(context).getString(R.string.npres_clipboard_copy_completion_message);
            NUIToastUtil.show(webDialog.getActivity(), message, 1);
        }

        Map<String, Object> append = new HashMap<>();
        // The reply sets showToast to false on every Android version.
        append.put("showToast", false);

        Map<String, Object> response = createResponse(0, "", "");
        response.put(RESULT, append);
        String javaScript = makeJavaScript(callback, NXJsonUtil.toDefaultJsonString(response));
        webDialog.evaluateJavascript(javaScript);
    }

    /**
     * Builds the reply envelope shared by all answers; callers add a result entry when they have
     * data to return.
     */
    private Map<String, Object> createResponse(int errorCode, String errorText, String errorDetail) {
        Map<String, Object> response = new HashMap<String, Object>();
        response.put("errorCode", errorCode);
        response.put("errorText", errorText);
        response.put("errorDetail", errorDetail);
        return response;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Reverses the page's encoding: Base64 without line wrapping, then JSON. When fromJsonString
     * returns null, both parts come back empty, so callers see an empty parameter and callback and
     * makeJavaScript later yields an empty string. Otherwise the parameter member is re-serialized
     * to JSON text so nested objects are kept, and callback is read as a string.
     */
    private Pair<String, String> parseJavaScriptData(String encoded) {
        ToyLog.dd("[PlayNow] parseJavaScriptData. data: " + encoded);

        String jsonString = NXStringUtil.base64DecodeStr(encoded, Base64.NO_WRAP);
        JsonObject json = NXJsonUtil.fromJsonString(jsonString);
        if (json == null) {
            return new Pair<>("", "");
        }

        String parameter = NXJsonUtil.toDefaultJsonString(json.get(PARAMETER));
        String callback = NXJsonUtil.getStringFromJsonObject(json, CALLBACK);
        return new Pair<>(parameter, callback);
    }

    /**
     * The data is Base64-encoded without wrapping and passed as one quoted string argument, so
     * callback cb gives javascript:cb('<encoded data>');. The Base64 alphabet contains no quote
     * characters, so the argument cannot break the quoting. A null or empty callback name yields
     * an empty string instead of a script.
     */
    private String makeJavaScript(String callBackMethod, String data) {
        if (NXStringUtil.isNullOrEmpty(callBackMethod)) {
            return "";
        }

        String encodedBase64 = NXStringUtil.base64EncodeStr(data, Base64.NO_WRAP);
        return "javascript:" + callBackMethod + "('" + encodedBase64 + "');";
    }

    /**
     * Called from native code rather than from the page: it invokes the page's onResume function
     * with an envelope that has no result entry.
     */
    public void onResume() {
        ToyLog.d("[PlayNow] onResume");

        Map<String, Object> response = createResponse(0, "", "");
        String javaScript = makeJavaScript("onResume", NXJsonUtil.toDefaultJsonString(response));
        webDialog.evaluateJavascript(javaScript);
    }

    /**
     * Body for ticket sign-in: a fixed os value A, the device locale code and the stored UUID.
     */
    private Map<String, String> createSignInBody() {
        Map<String, String> result = new HashMap<>();

        String localeText = NXPDevice.getLocale().getLocaleCode();

        String uuid = NXToyCommonPreferenceController.getInstance().getUUID();

        result.put("os", "A");
        result.put("locale", localeText);
        result.put("uuid", uuid);

        return result;
    }

    /**
     * Guest sign-up and sign-in share this body: a fixed android platform tag and the stored UUID
     * as device_id.
     */
    private Map<String, String> createSignGuestBody() {
        Map<String, String> result = new HashMap<>();

        String uuid = NXToyCommonPreferenceController.getInstance().getUUID();

        result.put("client_platform", "android");
        result.put("device_id", uuid);

        return result;
    }

    private Map<String, String> createAgreeTermsBody() {
        Map<String, String> result = new HashMap<>();

        result.put("uuid", NXToyCommonPreferenceController.getInstance().getUUID());

        return result;
    }

    /**
     * The same device fields as the guest body, plus the current session's game token.
     */
    private Map<String, String> createQueryPlayNowCodeBody() {
        Map<String, String> result = new HashMap<>();

        String uuid = NXToyCommonPreferenceController.getInstance().getUUID();

        String gameToken = NXToySessionManager.getInstance().getSession().getNptoken();

        result.put("client_platform", "android");
        result.put("device_id", uuid);
        result.put("game_token", gameToken);

        return result;
    }
}
