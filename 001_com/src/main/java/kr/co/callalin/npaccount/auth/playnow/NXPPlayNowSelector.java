/*
 * Runs the PlayNow web flows for code display, sign-in and sign-out in a web dialog and reports
 * the outcome through callbacks. Each public show method returns at once if any callback is still
 * set; otherwise it stores its callbacks, builds an InSign "playnow/<path>" address and opens the
 * dialog with a JavaScript bridge. The page drives the flow through interfaceCallback, which
 * stores the sign-in and terms responses, completes sign-in, closes, signs out or opens other
 * login screens. Every dispatch method takes its callback, clears all callbacks and the lifecycle
 * listener, dismisses the dialog and only then notifies. One flow therefore yields at most one
 * result, and a new flow may start afterwards.
 */
package kr.co.callalin.npaccount.auth.playnow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.callalin.core_ktx.core.android.NXPActivityLifecycleCallbackAdapter;
import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.auth.NUIAuth;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.service.NUIService;
import com.callalin.platform.ui.util.NXPCookieUtil;

import java.lang.reflect.Type;
import java.util.List;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.auth.result.NXPSignInWithTicketResponse;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.toy.android.ui.auth.NXPLoginSelectDialogWrapper;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;
import kr.co.callalin.toy.android.web.jsinterface.NXPPlayNowInterface;

public class NXPPlayNowSelector {
    public interface PlayNowCloseCallback {
        void onClose();
    }

    public interface PlayNowSignInCallback {
        void onSignIn(ToyLoginResult loginResult, List<NXToyTerm> agreeTerms, NXPProviderAuthenticationInfo playNowInfo);
    }

    public interface PlayNowSignOutCallback {
        void onSignOut(NXToyResult nxToyResult);
    }

    /**
     * The dialog of the running flow, or null. The helper screens take their activity from it, so
     * they need it to be set.
     */
    private NXPWebDialog playNowDialog;

    /**
     * Whichever of these three fields are non-null mark a flow as running; releaseCallback clears
     * all three.
     */
    private PlayNowCloseCallback closeCallback;
    private PlayNowSignInCallback signInCallback;
    private PlayNowSignOutCallback signOutCallback;

    /**
     * Filled by the bridge during a flow and reset in showPlayNowWebDialog.
     */
    private NXPSignInWithTicketResponse signInResponse;
    private List<NXToyTerm> termsResponse;


    /**
     * Builds the InSign base address plus "playnow/<path>" with query parameters gid (the service
     * id), type=ingame-mobile, country, locale and platform. For example, path "signin" gives
     * <base>/playnow/signin?gid=…&type=ingame-mobile&country=…&locale=…&platform=….
     */
    private Uri createPlayNowUri(Context context, String path) {
        String gid = NXPApplicationConfigManager.getInstance().getServiceId();
        String country = NXToyCommonPreferenceController.getInstance().getCountry();
        String locale = NXPDevice.getLocale().getLocaleCode();
        String platform = getPlatformCode();

        Uri.Builder builder = Uri.parse(NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.InSign)).buildUpon();
        builder.appendPath("playnow").appendPath(path)
                .appendQueryParameter("gid", gid)
                .appendQueryParameter("type", "ingame-mobile")
                .appendQueryParameter("country", country)
                .appendQueryParameter("locale", locale)
                .appendQueryParameter("platform", platform);

        return builder.build();
    }

    /**
     * The field is cleared before dismiss, so any re-entrant call that happens while dismissing
     * finds null and does nothing.
     */
    private void dismissDialog() {
        NPDialogBase dialog = playNowDialog;
        playNowDialog = null;

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void dispatchCloseResult() {
        // The callback is copied first because releaseCallback nulls the field.
        PlayNowCloseCallback callback = closeCallback;

        releaseCallback();
        dismissDialog();

        if (callback != null) {
            callback.onClose();
        }
    }

    private void dispatchSignInResult(ToyLoginResult loginResult, List<NXToyTerm> terms, NXPProviderAuthenticationInfo playNowInfo) {
        PlayNowSignInCallback callback = signInCallback;

        releaseCallback();
        dismissDialog();

        if (callback != null) {
            callback.onSignIn(loginResult, terms, playNowInfo);
        }
    }

    private void dispatchSignOutResult(NXToyResult result) {
        PlayNowSignOutCallback callback = signOutCallback;

        releaseCallback();
        dismissDialog();

        if (callback != null) {
            callback.onSignOut(result);
        }
    }

    private NXPActivityLifecycleCallbackAdapter activityLifecycleCallbackAdapter;

    /**
     * JPPC, KRPC and ARENA map to lower-case codes. Any other environment gives an empty string,
     * so the platform parameter is still sent but empty.
     */
    private String getPlatformCode() {
        NXPAuthenticationEnvironment authEnvironment = NUIService.getInstance().getAuthenticationEnvironment();

        switch (authEnvironment) {
            case JPPC:
                return "jppc";
            case KRPC:
                return "krpc";
            case ARENA:
                return "arena";

            default:
                return "";
        }
    }

    /**
     * showPlayNowCode sets only the close callback, and that alone is enough to count as running.
     */
    private boolean isPlayNowSelectorRunning() {
        if (signInCallback == null && signOutCallback == null && closeCallback == null) {
            return false;
        }
        return true;
    }

    /**
     * Only a successful result ends the flow, reported as a sign-in with no terms or provider
     * info. A failure leaves the dialog open and the flow running.
     */
    private void moveAccountSettings() {
        NXToyAuthManager.getInstance().showAccountMenu(playNowDialog.getActivity(), result -> {
            if (result.errorCode == AuthErrorCode.Success.value) {
                dispatchSignInResult((ToyLoginResult) result, null, null);
            }
        });
    }

    /**
     * Opens the login selector with the default login types and the last used type preselected. As
     * with account settings, only a success is dispatched.
     */
    private void moveLoginSelector() {
        List<Integer> loginTypeList = NXToyCommonPreferenceController.getInstance().getDefaultLoginTypeList();
        NXPLoginSelectDialogWrapper loginSelectDialogWrapper = new NXPLoginSelectDialogWrapper();
        loginSelectDialogWrapper.setResultListener(result -> {
            if (result.errorCode == AuthErrorCode.Success.value) {
                dispatchSignInResult((ToyLoginResult) result, null, null);
            }
        });
        int selectLoginType = NXToyCommonPreferenceController.getInstance().getLastLoginType();
        loginSelectDialogWrapper.showLoginSelectDialog(playNowDialog.getActivity(), loginTypeList, selectLoginType);
    }

    /**
     * Also unregisters the lifecycle adapter, so later resumes no longer reach the bridge.
     */
    private void releaseCallback() {
        signInCallback = null;
        signOutCallback = null;
        closeCallback = null;

        if (activityLifecycleCallbackAdapter != null) {
            NXPActivityLifecycleCallbackManager.getInstance().removeActivityLifecycleCallbacks(activityLifecycleCallbackAdapter);
            activityLifecycleCallbackAdapter = null;
        }
    }

    /**
     * Clears the responses of any earlier flow. The dialog has no title bar and no back button,
     * and closing it is reported as a close result.
     */
    private void showPlayNowWebDialog(Activity activity, Uri uri) {
        signInResponse = null;
        termsResponse = null;
        NXPWebInfo webInfo = new NXPWebInfo(uri.toString());
        webInfo.setTitleBar(false);

        playNowDialog = NXPWebDialog.newInstance(activity, webInfo, true);
        playNowDialog.hideBackButton();
        playNowDialog.setCloseListener(result -> {
            dispatchCloseResult();
        });

        NXPPlayNowInterface playNowInterface = new NXPPlayNowInterface(activity, playNowDialog, interfaceCallback);
        // Removes an earlier adapter so that only the current bridge hears resume events.
        if (activityLifecycleCallbackAdapter != null) {
            NXPActivityLifecycleCallbackManager.getInstance().removeActivityLifecycleCallbacks(activityLifecycleCallbackAdapter);
        }
        // Forwards every activity resume the manager reports to the bridge, not only resumes of
        // the dialog's activity.
        activityLifecycleCallbackAdapter = new NXPActivityLifecycleCallbackAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                ToyLog.d("[PlayNow] onActivityResumed");
                playNowInterface.onResume();
            }
        };
        NXPActivityLifecycleCallbackManager.getInstance().addActivityLifecycleCallbacks(activityLifecycleCallbackAdapter);
        playNowDialog.addJavascriptInterface(playNowInterface);

        // The dialog is shown only after session cookies are removed, so the page loads without
        // earlier session cookies.
        NXPCookieUtil.removeSessionCookies(() -> {
            playNowDialog.showDialog(activity, "NXPWebDialog");
        });
    }

    /**
     * Opens the address in a separate web view without a title bar, over the dialog's activity.
     * The PlayNow dialog stays open.
     */
    private void showWeb(String url) {
        NXPWebInfo webInfo = new NXPWebInfo(url);
        webInfo.setTitleBar(false);

        NXBoardManager.getInstance().showWeb(playNowDialog.getActivity(), webInfo, true, null);
    }

    private void signOut() {
        // The nuiError argument is not inspected. The flow is always reported as a successful
        // Logout, and null is returned to satisfy the lambda's return type.
        NUIAuth.internalSignOut((nuiError) -> {
            dispatchSignOutResult(new ToyLoginResult(AuthErrorCode.Success.value, "", "", NXToyRequestTag.Logout.value));
            return null;
        });
    }

    /**
     * The page calls onSignIn, and possibly onAgreeTerms, before onCompleteSignIn. The stored
     * responses are not cleared by releaseCallback but when a flow starts, so no value from an
     * earlier flow is reported.
     */
    NXPPlayNowInterface.NXPPlayNowInterfaceCallback interfaceCallback = new NXPPlayNowInterface.NXPPlayNowInterfaceCallback() {
        @Override
        public void onAgreeTerms(String result) {
            JsonObject jsonObject = NXJsonUtil.fromJsonString(result);
            // A TypeToken keeps the generic element type so the "terms" array is read as NXToyTerm
            // objects.
            Type listType = new TypeToken<List<NXToyTerm>>() {
            }.getType();
            termsResponse = (List<NXToyTerm>) NXJsonUtil.getObjectFromJsonObject(jsonObject, "terms", listType);
        }

        @Override
        public void onCompleteSignIn(String result) {
            // If the page completes before sending onSignIn, the error is logged and the flow
            // stays open and running.
            if (signInResponse == null) {
                ToyLog.e("signInResponse is null");
                return;
            }

            // LoginResult
            ToyLoginResult loginResult = signInResponse.convertToLoginResult();
            // The tag from the converted response is overwritten so the result is marked as a
            // PlayNow login.
            loginResult.requestTag = NXToyRequestTag.getCodeFromLoginType(NXToyLoginType.LoginTypePlayNow.getValue());

            // Agree Terms
            List<NXToyTerm> terms = null;
            // Terms stay null if the page never called onAgreeTerms.
            if (termsResponse != null) {
                terms = termsResponse;
            }

            // ProviderAuthentication - PlayNowInfo
            JsonObject jsonObject = NXJsonUtil.fromJsonString(result);

            // The provider info starts with the PlayNow login type and empty fields; the page's
            // "ticket" value is then added through UpdateBuilder.
            String ticket = NXJsonUtil.getStringFromJsonObject(jsonObject, "ticket");
            NXPProviderAuthenticationInfo authInfo = new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypePlayNow.getValue(), "", null, "");
            authInfo = new NXPProviderAuthenticationInfo.UpdateBuilder(authInfo).setTicket(ticket).build();

            dispatchSignInResult(loginResult, terms, authInfo);
        }

        @Override
        public void onSignIn(String result) {
            // A later call overwrites the stored response.
            signInResponse = NXJsonUtil.fromObject(result, NXPSignInWithTicketResponse.class);
        }

        @Override
        public void execute(NXPPlayNowInterface.Method method) {
            // Method values not listed here do nothing.
            switch (method) {
                case CLOSE:
                    dispatchCloseResult();
                    break;
                case SIGN_OUT:
                    signOut();
                    break;
                case MOVE_LOGIN_SELECTOR:
                    moveLoginSelector();
                    break;
                case MOVE_ACCOUNT_SETTINGS:
                    moveAccountSettings();
                    break;
            }
        }

        @Override
        public void openNewWindow(String result) {
            showWeb(result);
        }
    };

    // Public Method

    public void showPlayNowCode(Activity activity, PlayNowCloseCallback closeCallback) {
        // While a flow is running, the call returns and neither callback is ever invoked.
        if (isPlayNowSelectorRunning()) {
            return;
        }
        this.closeCallback = closeCallback;

        Uri uri = createPlayNowUri(activity, "code");
        showPlayNowWebDialog(activity, uri);
    }

    public void showPlayNowLoginSelector(Activity activity, PlayNowSignInCallback signInCallback,
                                         PlayNowCloseCallback closeCallback) {

        // A second call during a running flow is ignored in the same way.
        if (isPlayNowSelectorRunning()) {
            return;
        }
        this.signInCallback = signInCallback;
        this.closeCallback = closeCallback;

        Uri uri = createPlayNowUri(activity, "signin");
        showPlayNowWebDialog(activity, uri);
    }

    public void showPlayNowLogoutSelector(Activity activity, PlayNowSignInCallback signInCallback,
                                          PlayNowSignOutCallback signOutCallback, PlayNowCloseCallback closeCallback) {
        // Besides sign-out, this flow can report a sign-in from the login selector or the account
        // settings screen.
        if (isPlayNowSelectorRunning()) {
            return;
        }
        this.signInCallback = signInCallback;
        this.closeCallback = closeCallback;
        this.signOutCallback = signOutCallback;

        Uri uri = createPlayNowUri(activity, "signout");

        showPlayNowWebDialog(activity, uri);
    }
}
