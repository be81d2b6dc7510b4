/*
 * Shows a provider picker and, once the user signs in with the chosen provider, fetches a NexonSN
 * result from the server and hands it to the registered NXPGetNexonSNListener. A tap in onClick
 * goes either to native sign-in (getNexonSNFromNative, then getNexonSNWithProvider) or to web
 * OAuth/TPA (getNexonSNFromWeb). Both routes end in requestNexonSNWithAuthInfo or
 * requestNexonSNWithToken, which post a request and dismiss the dialog on success. Errors asking
 * for Turnstile verification go through handleTurnstileVerification, which retries
 * requestNexonSNWithAuthInfo with the returned token. All settings come from the argument Bundle
 * built by newInstance, so the dialog must be created through that factory, and setResultListener
 * should be called before it is shown.
 */
package com.callalin.platform.ui.auth.provider.kr.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.auth.model.NXPTurnstileProviderAuthenticationInfo;
import com.callalin.platform.auth.model.NXPTurnstileVerificationInfo;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.history.NXPLoginHistoryAlertType;
import com.callalin.platform.ui.auth.history.NXPLoginHistoryDialog;
import com.callalin.platform.ui.auth.oauth.NXPOAuthManager;
import com.callalin.platform.ui.auth.oauth.NXPOAuthProvider;
import com.callalin.platform.ui.auth.provider.NXPProviderManager;
import com.callalin.platform.ui.auth.selector.login.view.NUILoginSelectView;
import com.callalin.platform.ui.auth.turnstile.NUITurnstile;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.Arrays;
import java.util.List;

import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.npaccount.auth.request.NXToyGetNexonSNByMembershipIdRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetNexonSNByNXKLoginRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetNexonSNByTPARequest;
import kr.co.callalin.npaccount.auth.result.NXToyGetNexonSNByMembershipIdResult;
import kr.co.callalin.npaccount.auth.result.NXToyNexonSNResult;

public class NPGetNexonSNDialog extends NPDialogBase implements NUILoginSelectView.NUILoginButtonClickListener {
    /**
     * Argument keys; newInstance writes KEY_USE_NATIVE_TPA, KEY_CURRENT_LOGIN_TYPE, KEY_TITLE and
     * KEY_DESCRIPTION, which useNative, getCurrentLoginType and createView read back.
     */
    public static final String KEY_CURRENT_LOGIN_TYPE = "current_login_type";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_SESSION = "session";
    public static final String KEY_TITLE = "title";
    public static final String KEY_TOY_RESULT = "toyresult";
    public static final String KEY_TPASTATE = "state";
    public static final String KEY_TPATOKEN = "token";
    public static final String KEY_USE_NATIVE_TPA = "use_native_tpa";
    public static final String TAG = "NPGetNexonSNDialog";
    /**
     * May be null; in that case a success still dismisses the dialog and a back press still closes
     * it, but no one is notified.
     */
    private NXPGetNexonSNListener resultListener;

    /**
     * Lets both request paths, membership and NXCom login, report to the single handler built in
     * requestNexonSNWithAuthInfo.
     */
    public interface GetNexonSNCallback {
        void onComplete(NXToyNexonSNResult result);
    }

    /**
     * onFailure is called only from onBackPressed with LOGIN_USER_CANCELED; server errors are
     * shown as alerts and the dialog stays open for another try.
     */
    public interface NXPGetNexonSNListener {
        void onFailure(int errorCode, String message);

        /**
         * info is the provider auth info only on the auth-info path when useNative() is true; the
         * web token path and the non-native case pass null.
         */
        void onSuccess(NXToyNexonSNResult result, NXPProviderAuthenticationInfo info);
    }

    /**
     * Copies the error fields and ids from the membership response into the common
     * NXToyNexonSNResult shape, so every path hands the listener one type. guid is set only for a
     * non-zero npSN: npSN 12345 gives guid "12345", while npSN 0 leaves guid as it was.
     */
    private NXToyNexonSNResult convertToNexonSNResult(NXToyGetNexonSNByMembershipIdResult membershipResult) {
        NXToyNexonSNResult nexonSNResult = new NXToyNexonSNResult();
        nexonSNResult.errorCode = membershipResult.errorCode;
        nexonSNResult.errorText = membershipResult.errorText;
        nexonSNResult.errorDetail = membershipResult.errorDetail;
        nexonSNResult.result.memSNUuid = membershipResult.result.memSNUuid;
        nexonSNResult.result.nexonSNString = membershipResult.result.nexonSN;
        NXToyNexonSNResult.ResultSet resultSet = nexonSNResult.result;
        long npSN = membershipResult.result.npSN;
        resultSet.npSN = npSN;
        if (npSN != 0L) {
            resultSet.guid = String.valueOf(npSN);
        }
        // A null or non-numeric nexonSN string makes parseLong throw; the exception is logged and
        // the result is still returned, with the numeric nexonSN not filled from the string.
        try {
            nexonSNResult.result.nexonSN = Long.parseLong(nexonSNResult.result.nexonSNString);
            return nexonSNResult;
        }
        catch (NumberFormatException numberFormatException) {
            ToyLog.d("numberFormatException e:" + numberFormatException);
            return nexonSNResult;
        }
    }

    /**
     * Falls back to LoginTypeNotLogined when the key is absent; getNexonSNFromNative compares this
     * value with the tapped type to decide whether to log out first.
     */
    private int getCurrentLoginType() {
        return this.getArguments().getInt(KEY_CURRENT_LOGIN_TYPE, NXToyLoginType.LoginTypeNotLogined.getValue());
    }

    private Context getLocalizedContext() {
        return NUILocaleManager.localizedContext(this.applicationContext);
    }

    /**
     * These types become the picker's buttons; onClick parses the tapped button's tag back into an
     * integer login type.
     */
    private List<Integer> getMembershipList() {
        return Arrays.asList(NXToyLoginType.LoginTypeNXCom.getValue(), NXToyLoginType.LoginTypeFaceBook.getValue(), NXToyLoginType.LoginTypeGoogle.getValue(), NXToyLoginType.LoginTypeNaver.getValue(), NXToyLoginType.LoginTypeApple.getValue());
    }

    /**
     * Used for every login type except NXCom. It sends the login type, id, getFbBizToken value and
     * a password, then converts the membership-shaped response before passing it on.
     */
    private void getNexonSNByMembershipInfo(NXPProviderAuthenticationInfo info, GetNexonSNCallback callback) {
        char[] passwordChars;
        String password = null;
        // Naver passes its credential through the password chars
        if (info.getLoginType() == NXToyLoginType.LoginTypeNaver.getValue() && (passwordChars = info.getPasswordChars()) != null) {
            password = new String(passwordChars);
        }
        // password is still null here for every login type except Naver.
        NXToyGetNexonSNByMembershipIdRequest request = new NXToyGetNexonSNByMembershipIdRequest(info.getLoginType(), info.getId(), info.getFbBizToken(), password);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener(){

            @Override
            public void onComplete(NXToyResult result) {
                ToyLog.dd("getNexonSNResult:" + result);
                // The cast relies on the postman returning the membership result type for this
                // request.
                callback.onComplete(NPGetNexonSNDialog.this.convertToNexonSNResult((NXToyGetNexonSNByMembershipIdResult)result));
            }
        });
    }

    /**
     * NXCom login path. An empty or null password is rejected locally with
     * TOY_SDK_INTERNAL_LOGIC_ERROR and nothing is posted; otherwise the Turnstile token is
     * forwarded when the info carries one.
     */
    private void getNexonSNByNexonAuthInfo(NXPProviderAuthenticationInfo info, final GetNexonSNCallback callback) {
        char[] passwordChars = info.getPasswordChars();
        if (NXCharUtil.isNullOrEmpty(passwordChars)) {
            callback.onComplete(new NXToyNexonSNResult(NXToyErrorCode.TOY_SDK_INTERNAL_LOGIC_ERROR.getCode(), "password is empty"));
            return;
        }
        // Only NXPTurnstileVerificationInfo instances supply a cfToken; any other info sends an
        // empty string.
        String cfToken = info instanceof NXPTurnstileVerificationInfo ? ((NXPTurnstileVerificationInfo)info).getCfToken() : "";
        NXToyGetNexonSNByNXKLoginRequest request = new NXToyGetNexonSNByNXKLoginRequest(info.getId(), passwordChars, cfToken);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener(){

            @Override
            public void onComplete(NXToyResult result) {
                NXToyNexonSNResult nexonSNResult = (NXToyNexonSNResult)result;
                // The server fills the numeric nexonSN, and the string form is built from it here
                // so the listener sees both fields, as it does on the membership path.
                nexonSNResult.result.nexonSNString = String.valueOf(nexonSNResult.result.nexonSN);
                callback.onComplete(nexonSNResult);
            }
        });
    }

    /**
     * If the tapped provider differs from the current login, the plugin is logged out first and
     * sign-in continues from the logout callback; otherwise sign-in starts at once. A missing
     * plugin is only logged, so the tap does nothing.
     */
    private void getNexonSNFromNative(int loginType) {
        NPAuthPlugin provider = NXPProviderManager.getInstance().getProvider(loginType);
        if (provider == null) {
            ToyLog.d("authPlugin is null!! loginType:" + loginType);
            return;
        }
        if (this.getCurrentLoginType() != loginType) {
            // handleNativeSignInResult ignores the logout outcome and goes straight on to sign-in.
            provider.logout(this.getActivity(), (resultCode, message, bundle) -> this.handleNativeSignInResult(provider, resultCode, message, bundle));
            return;
        }
        this.getNexonSNWithProvider(provider);
    }

    /**
     * Web route. It prefers an NXPOAuthProvider registered for the type, whose result is auth
     * info; without one it opens NXPNXComLoginByTPADialog, whose token and state go to
     * requestNexonSNWithToken. A missing plugin is logged and the tap is dropped.
     */
    private void getNexonSNFromWeb(int loginType) {
        NPAuthPlugin provider = NXPProviderManager.getInstance().getProvider(loginType);
        if (provider == null) {
            ToyLog.e("authPlugin is null. loginType:" + loginType);
            return;
        }
        String serviceName = provider.getServiceName();
        ToyLog.dd("Login TPA : " + serviceName);
        NXPOAuthProvider oAuthProvider = NXPOAuthManager.getInstance().getProvider(loginType);
        if (oAuthProvider != null) {
            // While the progress dialog shows, onBackPressed does nothing, so the user cannot
            // cancel until the OAuth flow reports back.
            this.showProgressDialog();
            oAuthProvider.performAuthorizationRequest(this.getActivity(), new NXPOAuthProvider.OAuthResultListener(){

                @Override
                public void onFailure(String message) {
                    NPGetNexonSNDialog.this.dismissProgressDialog();
                    NPGetNexonSNDialog.this.showAlertMessage(message);
                }

                @Override
                public void onSuccess(NXPProviderAuthenticationInfo info) {
                    NPGetNexonSNDialog.this.dismissProgressDialog();
                    NPGetNexonSNDialog.this.requestNexonSNWithAuthInfo(info);
                }
            });
            return;
        }
        NXPNXComLoginByTPADialog loginByTPADialog = NXPNXComLoginByTPADialog.newInstance(this.getActivity(), serviceName);
        loginByTPADialog.setResultListener(new NXPNXComLoginByTPADialog.WebTPACallback(){

            @Override
            public void onFailure(String message) {
                NPGetNexonSNDialog.this.showAlertMessage(message);
            }

            @Override
            public void onSuccess(String token, String state) {
                NPGetNexonSNDialog.this.requestNexonSNWithToken(token, state);
            }
        });
        // Closing the TPA dialog shows a user-cancel alert, but this picker stays open and the
        // listener is not told.
        loginByTPADialog.setCloseListener(this::showLoginCancelAlert);
        loginByTPADialog.showDialog(this.getActivity(), "NPDialogBase");
    }

    /**
     * Only plugins implementing NXPSignIn can sign in here; any other plugin is just logged and
     * the tap does nothing.
     */
    private void getNexonSNWithProvider(NPAuthPlugin plugin) {
        if (plugin instanceof NXPSignIn) {
            this.showProgressDialog();
            NXPProviderAuthenticationListener authenticationListener = new NXPProviderAuthenticationListener(){

                @Override
                public void onFailure(NXPAuthError error) {
                    NPGetNexonSNDialog.this.dismissProgressDialog();
                    int errorCode = error.errorCode;
                    // A Turnstile-required failure opens the challenge instead of showing an
                    // alert; other errors go to the alert, which merges the cancel codes.
                    if (errorCode == AuthErrorCode.NeedTurnstileVerification.value) {
                        NPGetNexonSNDialog.this.handleTurnstileVerification(error);
                        return;
                    }
                    NPGetNexonSNDialog.this.showSignInErrorMessageUsingAlertDialog(errorCode, error.errorDetail);
                }

                @Override
                public void onSuccess(NXPProviderAuthenticationInfo info) {
                    NPGetNexonSNDialog.this.dismissProgressDialog();
                    NPGetNexonSNDialog.this.requestNexonSNWithAuthInfo(info);
                }
            };
            Activity activity = this.getActivity();
            // For NXCom, the featureGetNexonSN extra is put on the activity's intent before
            // signIn; a null intent is replaced by a new one so the flag is always set.
            if (plugin.getProviderCode() == NXToyLoginType.LoginTypeNXCom.getValue()) {
                Intent intent = activity.getIntent();
                if (intent == null) {
                    intent = new Intent();
                }
                intent.putExtra("featureGetNexonSN", true);
                activity.setIntent(intent);
            }
            ((NXPSignIn)plugin).signIn(activity, authenticationListener);
            return;
        }
        ToyLog.e("Can not support type. serviceName:" + plugin.getServiceName());
    }

    /**
     * Expects the original auth info in error.dataSet under "NXPProviderAuthenticationInfo". After
     * the challenge succeeds, the token is wrapped together with that info and the NexonSN request
     * is retried; a failed challenge goes through showSignInErrorMessageUsingAlertDialog.
     */
    private void handleTurnstileVerification(NXPAuthError error) {
        try {
            NXPProviderAuthenticationInfo info = (NXPProviderAuthenticationInfo)error.dataSet.get("NXPProviderAuthenticationInfo");
            new NUITurnstile().showTurnstileDialog(this.getActivity(), token -> this.requestNexonSNWithAuthInfo(new NXPTurnstileProviderAuthenticationInfo(info, token, null)), this::showSignInErrorMessageUsingAlertDialog);
            return;
        }
        catch (Exception exception) {
            // A null dataSet or a value of the wrong type ends up here and is shown as an
            // internal-logic alert.
            this.showSignInErrorMessageUsingAlertDialog(NXToyErrorCode.TOY_SDK_INTERNAL_LOGIC_ERROR.getCode(), "Exception occurred while creating NXPPendingAuthenticationInfo instance(errorCode: 2701), message is: " + exception.getMessage());
            return;
        }
    }

    /**
     * Callback after the provider logout; resultCode, message and bundle are not read, and sign-in
     * is always attempted.
     */
    public void handleNativeSignInResult(NPAuthPlugin plugin, int resultCode, String message, Bundle bundle) {
        this.getNexonSNWithProvider(plugin);
    }

    /**
     * The close button goes through the back path, so the listener still receives the cancel.
     */
    private void handleCloseClick(View view) {
        this.onBackPressed();
    }

    private void showLoginCancelAlert() {
        int code = NXToyErrorCode.LOGIN_USER_CANCELED.getCode();
        this.showAlertMessage(this.getLocalizedContext().getString(R.string.npres_logincancel) + "(" + code + ")");
    }

    /**
     * Puts every setting the dialog later reads into its arguments, along with the theme from
     * getToyDefaultTheme.
     */
    public static NPGetNexonSNDialog newInstance(Activity activity, String title, String description, boolean useNativeTPA, int currentLoginType) {
        NPGetNexonSNDialog dialog = new NPGetNexonSNDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        bundle.putBoolean(KEY_USE_NATIVE_TPA, useNativeTPA);
        bundle.putInt(KEY_CURRENT_LOGIN_TYPE, currentLoginType);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_DESCRIPTION, description);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void onClickLoginHistoryButton(View view) {
        NXPLoginHistoryDialog.newInstance(this.getActivity(), NXPLoginHistoryAlertType.AGREE).showDialog(this.getActivity(), "NPDialogBase");
    }

    /**
     * Shared end of the auth-info paths. It picks the NXCom or the membership request by login
     * type. On success it passes the result, plus the info only when useNative() is true, to the
     * listener and dismisses. A Turnstile error retries through handleTurnstileVerification with
     * this same info, and any other error clears the password chars and shows the server text.
     */
    private void requestNexonSNWithAuthInfo(final NXPProviderAuthenticationInfo info) {
        this.showProgressDialog();
        GetNexonSNCallback callback = new GetNexonSNCallback(){

            @Override
            public void onComplete(NXToyNexonSNResult result) {
                NPGetNexonSNDialog.this.dismissProgressDialog();
                int errorCode = result.errorCode;
                if (errorCode == AuthErrorCode.NeedTurnstileVerification.value) {
                    NPGetNexonSNDialog.this.handleTurnstileVerification(new NXPAuthError(result.errorCode, result.errorText, result.errorDetail, info));
                    return;
                }
                if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    if (NPGetNexonSNDialog.this.resultListener != null) {
                        NXPProviderAuthenticationInfo resultInfo = !NPGetNexonSNDialog.this.useNative() ? null : info;
                        NPGetNexonSNDialog.this.resultListener.onSuccess(result, resultInfo);
                    }
                    NPGetNexonSNDialog.this.dismiss();
                    return;
                }
                // Password chars are cleared only on this failure branch; on success the info
                // reaches the listener as it was.
                info.clearPasswordChars();
                NPGetNexonSNDialog.this.showAlertMessage(result.errorText);
            }
        };
        if (info.getLoginType() == NXToyLoginType.LoginTypeNXCom.getValue()) {
            this.getNexonSNByNexonAuthInfo(info, callback);
            return;
        }
        this.getNexonSNByMembershipInfo(info, callback);
    }

    /**
     * Web TPA path: apart from filling nexonSNString from the numeric value, the server result is
     * passed on unchanged, and the listener always gets null info.
     */
    private void requestNexonSNWithToken(String token, String state) {
        this.showProgressDialog();
        NXToyGetNexonSNByTPARequest request = new NXToyGetNexonSNByTPARequest(token, state);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener(){

            @Override
            public void onComplete(NXToyResult result) {
                ToyLog.dd("nxtoyNexonsnResult:" + result);
                NPGetNexonSNDialog.this.dismissProgressDialog();
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    NPGetNexonSNDialog.this.showAlertMessage(result.errorText);
                    return;
                }
                if (NPGetNexonSNDialog.this.resultListener != null) {
                    NXToyNexonSNResult nexonSNResult = (NXToyNexonSNResult)result;
                    nexonSNResult.result.nexonSNString = Long.toString(nexonSNResult.result.nexonSN);
                    NPGetNexonSNDialog.this.resultListener.onSuccess(nexonSNResult, null);
                }
                NPGetNexonSNDialog.this.dismiss();
            }
        });
    }

    /**
     * Returns without showing anything when the fragment has no activity; the confirm button has
     * no listener, so it just closes the alert.
     */
    private void showAlertMessage(String message) {
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        String confirmText = this.getLocalizedContext().getString(R.string.confirm);
        NUIAlertDialog alertDialog = new NUIAlertDialog(activity);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(confirmText, null);
        alertDialog.show();
    }

    /**
     * GOOGLE_LOGIN_USER_CANCEL, FACEBOOK_USER_CANCEL, NAVERCHN_LOGIN_USER_CANCELED and
     * APPLE_AUTH_USER_CANCELED are merged into LOGIN_USER_CANCELED with the localized cancel text.
     * Any other code shows the given message with the code appended, e.g. message "Bad password"
     * and code 123 give "Bad password(123)".
     */
    private void showSignInErrorMessageUsingAlertDialog(int errorCode, String message) {
        ToyLog.d("original errorCode:" + errorCode + " , message:" + message);
        if (errorCode != NXToyErrorCode.GOOGLE_LOGIN_USER_CANCEL.getCode() && errorCode != NXToyErrorCode.FACEBOOK_USER_CANCEL.getCode() && errorCode != NXToyErrorCode.NAVERCHN_LOGIN_USER_CANCELED.getCode() && errorCode != NXToyErrorCode.APPLE_AUTH_USER_CANCELED.getCode()) {
            this.showAlertMessage(message + "(" + errorCode + ")");
            return;
        }
        errorCode = NXToyErrorCode.LOGIN_USER_CANCELED.getCode();
        message = this.getLocalizedContext().getString(R.string.npres_logincancel);
        this.showAlertMessage(message + "(" + errorCode + ")");
    }

    /**
     * Defaults to true, so without the argument every provider takes the native path.
     */
    private boolean useNative() {
        return this.getArguments().getBoolean(KEY_USE_NATIVE_TPA, true);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // A null or empty title or description falls back to localized default text.
        NUILoginSelectView loginSelectView = (NUILoginSelectView)layoutInflater.inflate(R.layout.nui_login_select_view_light, viewGroup, false);
        ToyLog.it(NXToyIntegrationTestCode.UseTPA, "CreateView with TPA.");
        Bundle arguments = this.getArguments();
        String title = arguments.getString(KEY_TITLE, null);
        loginSelectView.setTitleText(NXStringUtil.isNullOrEmpty(title) ? this.getLocalizedContext().getString(R.string.nplogin_login) : title);
        String description = arguments.getString(KEY_DESCRIPTION, null);
        loginSelectView.setDescriptionText(NXStringUtil.isNullOrEmpty(description) ? this.getLocalizedContext().getString(R.string.np_login_guide_msg) : description);
        loginSelectView.setMembershipList(this.getMembershipList());
        loginSelectView.updateMembershipUI(this.getActivity());
        loginSelectView.setOnLoginButtonClickListener(this);
        loginSelectView.setOnCloseButtonClickListener(this::handleCloseClick);
        if (NXPApplicationConfigManager.getInstance().getLoginHistoryButtonRightAlignEnabled()) {
            loginSelectView.setLoginHistoryButtonToRight();
        }
        loginSelectView.setOnHistoryRequestClickListener(this::onClickLoginHistoryButton);
        return loginSelectView;
    }

    /**
     * Back is ignored while a request or flow is running; otherwise the listener gets
     * LOGIN_USER_CANCELED before the dialog closes.
     */
    @Override
    public void onBackPressed() {
        if (this.isShowingProgressDialog()) {
            return;
        }
        if (this.resultListener != null) {
            this.resultListener.onFailure(NXToyErrorCode.LOGIN_USER_CANCELED.getCode(), "user canceled");
        }
        super.onBackPressed();
    }

    /**
     * A non-numeric tag is logged and ignored. NXCom always takes the native path, even when
     * native TPA is turned off.
     */
    @Override
    public void onClick(String tag) {
        int loginType;
        try {
            loginType = Integer.parseInt(tag);
        }
        catch (NumberFormatException numberFormatException) {
            ToyLog.e("parse failed. tag:" + tag + ", exception:" + numberFormatException);
            return;
        }
        if (!this.useNative() && loginType != NXToyLoginType.LoginTypeNXCom.getValue()) {
            this.getNexonSNFromWeb(loginType);
            return;
        }
        this.getNexonSNFromNative(loginType);
    }

    /**
     * Refreshes the provider buttons after a configuration change, but only when the view exists
     * and the fragment is still attached.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        NUILoginSelectView loginSelectView = (NUILoginSelectView)this.getView();
        if (loginSelectView != null && this.isAdded()) {
            loginSelectView.updateMembershipUI(this.getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getActivity().getWindow().setLocalFocus(true, true);
    }

    /**
     * Should be set before the dialog is shown; outcomes that arrive while it is null are dropped.
     */
    public void setResultListener(NXPGetNexonSNListener resultListener) {
        this.resultListener = resultListener;
    }

}
