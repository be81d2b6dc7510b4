package com.callalin.platform.ui.auth.provider.kr.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.provider.kr.NXPNexonComEventDelegate;
import com.callalin.platform.ui.auth.util.NUILoginUtil;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.util.NUIToastUtil;

import java.util.Arrays;

import kr.co.callalin.npaccount.auth.request.NXPValidateNXLoginRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetNexonSNByNXKLoginRequest;
import kr.co.callalin.npaccount.auth.result.NXToyNexonSNResult;

public class NXPNXComSignInDialog extends NPDialogBase {
    public static final String TAG = "NXPNXComSignInDialog";

    public static final String KEY_NEXON_ACCOUNT_ID = "key_nexon_id";
    public static final String KEY_SUPPORT_SIGN_UP = "key_support_nexon_sign_up";
    private NUINexonLoginView nexonLoginView;
    private NXPProviderAuthenticationListener resultListener;
    private NXPNexonComEventDelegate eventHandler;
    private boolean supportSignUp;

    public static NXPNXComSignInDialog newInstance(Activity activity, String nexonAccountId, boolean supportSignUp) {
        NXPNXComSignInDialog dialog = new NXPNXComSignInDialog();
        Bundle extras = new Bundle();
        extras.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        extras.putString(KEY_NEXON_ACCOUNT_ID, nexonAccountId);
        extras.putBoolean(KEY_SUPPORT_SIGN_UP, supportSignUp);
        dialog.setArguments(extras);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        Bundle args = getArguments();

        nexonLoginView = (NUINexonLoginView) inflater.inflate(R.layout.nxp_nexon_login_view, container, false);

        Context context = NUILocaleManager.localizedContext(applicationContext);

        // ID edit text
        nexonLoginView.setIdEditHint(context.getString(R.string.nplogin_id_hint));
        nexonLoginView.setIdTextChangeListener((s, i, i1, i2) -> NXPNXComSignInDialog.this.onChangeIdText(s));

        // Password edit text
        nexonLoginView.setPasswordEditHint(context.getString(R.string.nplogin_pw_hint));
        nexonLoginView.setPasswordTextChangeListener((charSequence, i, i1, i2) -> NXPNXComSignInDialog.this.onChangePasswordText(charSequence));

        // ID text
        String accountId = args.getString(KEY_NEXON_ACCOUNT_ID, "");
        if (NXStringUtil.isNotBlank(accountId)) {
            // 계정 정보가 있으면 설정합니다.
            nexonLoginView.setIdText(accountId);
        }

        // Sign in button
        nexonLoginView.setLoginButton(context.getString(R.string.nplogin_login), v -> handleSignInClick(this, v));

        // Sign up button
        supportSignUp = args.getBoolean(KEY_SUPPORT_SIGN_UP, true);
        if (supportSignUp) {
            nexonLoginView.setSignUpButton(context.getString(R.string.nxjoin_description), v -> NXPNXComSignInDialog.this.onClickSignUpButton(v));
        } else {
            nexonLoginView.setSignUpVisibility(View.GONE);
        }

        // Search ID button
        nexonLoginView.setSearchIdButton(context.getString(R.string.nplogin_searchid_btn), NXPNXComSignInDialog.this::onClickSearchIdButton);

        // Search password button
        nexonLoginView.setSearchPwButton(context.getString(R.string.nplogin_searchpw_btn), v -> NXPNXComSignInDialog.this.onClickSearchPasswordButton(v));

        // Close button
        nexonLoginView.setOnCloseButtonClickListener(NXPNXComSignInDialog.this::onClickCloseButton);

        nexonLoginView.setLoginButtonEnabled(false);

        return nexonLoginView;
    }

    @Override
    public void dismiss() {
        if (nexonLoginView != null) {
            // 계정 정보 제거
            nexonLoginView.setIdText("");
            nexonLoginView.clearPasswordText();
            nexonLoginView = null;
        }

        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        if (isShowingProgressDialog()) {
            return;
        }

        if (resultListener != null) {
            String cancelMessage = "user cancel";
            NXPAuthError error = new NXPAuthError(90201, cancelMessage, cancelMessage);
            resultListener.onFailure(error);
        }

        super.onBackPressed();
    }

    private void onChangeIdText(CharSequence charSequence) {
        if (charSequence.length() == 0) {
            nexonLoginView.setLoginButtonEnabled(false);
        } else {
            boolean enabled = !nexonLoginView.getPasswordText().isEmpty();
            nexonLoginView.setLoginButtonEnabled(enabled);
        }

    }

    private void onChangePasswordText(CharSequence charSequence) {
        nexonLoginView.setErrorMessage("");
        if (charSequence.length() == 0) {
            nexonLoginView.setLoginButtonEnabled(false);
        } else {
            boolean enabled = !nexonLoginView.getIdText().isEmpty();
            nexonLoginView.setLoginButtonEnabled(enabled);
        }
    }

    private void onClickSignUpButton(View v) {
        if (eventHandler == null) {
            ToyLog.d("portal.example sign up button eventHandler is null");
            return;
        }
        if (!NXPService.INSTANCE.useKrpcSimpleSignUp()) {
            eventHandler.onSignUpNXCom(getActivity(), (errorCode, errorMessage, extras) -> handleSignUpSuccess(errorCode, errorMessage, extras));
        } else {
            eventHandler.onSimpleSignUp(getActivity(), (errorCode, errorMessage, extras) -> handleSignUpFailure(errorCode, errorMessage, extras));
        }
    }

    // Entry point used by the shared click listener for the sign in button.
    public static void handleSignInClick(NXPNXComSignInDialog dialog, View v) {
        dialog.onClickSignInButton(v);
    }

    private void onClickSignInButton(View v) {
        
        if (!NXPDevice.isAvailableNetwork(applicationContext)) {
            Context context = NUILocaleManager.localizedContext(applicationContext);
            NUIToastUtil.show(getActivity(), context.getString(R.string.npres_check_network), Toast.LENGTH_SHORT);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NUILoginUtil.saveAccountInfoToAutofillService(getActivity());
        }

        nexonLoginView.hideKeyboard();

        final String id = nexonLoginView.getIdText().trim();
        Editable passwordTextEditable = nexonLoginView.getPasswordTextEditable();
        if (passwordTextEditable == null) {
            ToyLog.e("EditText is null.");
            return;
        }
        char[] password = NXCharUtil.getChars(passwordTextEditable);
        nexonLoginView.clearPasswordText();
        nexonLoginView.setErrorMessage("");

        signIn(id, password);
    }

    private void signIn(final String id, char[] password) {
        Context context = NUILocaleManager.localizedContext(applicationContext);
        if (NXStringUtil.isNullOrBlank(id)) {
            nexonLoginView.setErrorMessage(context.getString(R.string.nplogin_need_id));
            if (NXCharUtil.isNotEmpty(password)) {
                Arrays.fill(password, '\u0000');
            }
            return;
        }

        if (NXCharUtil.isNullOrEmpty(password)) {
            nexonLoginView.setErrorMessage(context.getString(R.string.nplogin_need_pw));
            return;
        }

        showProgressDialog();

        String email = NXStringUtil.isValidEmail(id) ? id : null;

        NXToyRequestListener listener = result -> {
            dismissProgressDialog();

            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                handleSignInError(result, id, email, password);
                return;
            }

            // id/pw로 로그인 성공되었을 때
            if (resultListener != null) {
                NXPProviderAuthenticationInfo authenticationInfo = new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeNXCom.getValue(), id, password, email);
                resultListener.onSuccess(authenticationInfo);
            }

            // 비밀번호 제거
            Arrays.fill(password, '\u0000');

            dismiss();
        };

        if (supportSignUp) {
            NXPValidateNXLoginRequest request = new NXPValidateNXLoginRequest(id, password);
            NXToyRequestPostman.getInstance().postRequest(request, listener);
        } else {
            NXToyGetNexonSNByNXKLoginRequest request = new NXToyGetNexonSNByNXKLoginRequest(id, password, "");
            NXToyRequestPostman.getInstance().postRequest(request, listener);
        }
    }

    private void handleSignInError(NXToyResult result, String id, String email, char[] password) {
        if (result.errorCode == AuthErrorCode.NeedTurnstileVerification.value) {
            handleTurnstileVerificationError(result, id, email, password);
        } else {
            nexonLoginView.setErrorMessage(result.errorText);
        }

        // 비밀번호 제거
        Arrays.fill(password, '\u0000');
    }

    private void handleTurnstileVerificationError(NXToyResult result, String id, String email, char[] password) {
        if (resultListener != null) {
            NXToyNexonSNResult nexonSNResult = (NXToyNexonSNResult) result;

            NXPProviderAuthenticationInfo authenticationInfo = new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeNXCom.getValue(), id, password, email);
            NXPAuthError error = new NXPAuthError(nexonSNResult.errorCode, nexonSNResult.errorText, nexonSNResult.errorDetail, authenticationInfo);
            resultListener.onFailure(error);
        }

        dismiss();
    }

    public void setResultListener(NXPProviderAuthenticationListener listener) {
        this.resultListener = listener;
    }

    public void setEventHandler(NXPNexonComEventDelegate nxpNexonComEventDelegate) {
        this.eventHandler = nxpNexonComEventDelegate;
    }

    private void onClickSearchIdButton(View v) {
        if (eventHandler != null) {
            eventHandler.onSearchID(getActivity());
        }
    }

    private void onClickSearchPasswordButton(View v) {
        if (eventHandler != null) {
            eventHandler.onSearchPassword(getActivity());
        }
    }

    private void onClickCloseButton(View v) {
        onBackPressed();
    }

    private void handleSignUpSuccess(int errorCode, String errorMessage, Bundle extras) {
        if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            String id = "";
            if (extras != null) {
                id = extras.getString("key_nexon_id", "");
            }
            nexonLoginView.setIdText(id);
        }
    }

    private void handleSignUpFailure(int errorCode, String errorMessage, Bundle extras) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            String message;

            if (errorCode == AuthErrorCode.InvalidSignUpCredentials.value) {
                message = NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_login_retry_message);
            } else {
                message = NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_common_error_retry_message) + " (" + errorCode + ")";
            }

            NUIAlertDialog alertDialog = new NUIAlertDialog(getActivity());
            alertDialog.setMessage(message);
            alertDialog.setPositiveButton(NUILocaleManager.localizedContext(applicationContext).getString(R.string.confirm), null);
            alertDialog.show();
            return;
        }

        String id = extras.getString("key_nexon_id", "");
        String base64EncodedPassword = extras.getString("base64EncodedPassword", "");
        char[] password = NXCharUtil.toCharArray(NXByteUtil.base64Decode(base64EncodedPassword));

        signIn(id, password);
    }

}
