package com.callalin.platform.ui.security.otp;

import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.auth.NXPAuth;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.provider.jp.NUIJppcPasskeyCallbackActivity;
import com.callalin.platform.ui.base.NUIDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.web.NUIWebDialog;
import com.callalin.platform.ui.web.NUIWebInfo;
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.npaccount.auth.result.NXToyGetUserSecurityInfoResult;

/**
 * 일본 PC 계정을 위한 2FA tool을 담당한다.
 */
public class NUIJPPC2FAProvider implements OtpProvider {

    /**
     * 2FA 웹 url
     */
    private final String URL_OTP_CONNECT = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.NexonJapan) + "/authopenotp?nexonSN=";

    /**
     * Base of the passkey notice page; nexonSN and packageName are appended as query parameters in
     * authenticateWithOtp.
     */
    private final String URL_PASSKEY_NOTICE_BASE = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.NexonJapan) + "/passkey-login-notice";

    /**
     * OTP 인증 성공 url scheme
     */
    private final String URL_SCHEME_SUCCESS = "nxptoy://toylogin.example/authsuccess";

    /**
     * 인증 취소 url scheme
     */
    private final String URL_SCHEME_CLOSE = "nxptoy://toylogin.example/webviewclose";

    /**
     * Ties the callback registered in showPasskeyAuth to the activity launch; both must use this
     * same value or the result is never delivered.
     */
    private static final int REQUEST_CODE_JPPC_PASSKEY = 50432;

    // lock
    private final Object lock = new Object();

    /**
     * 웹 dialog
     */
    private NUIWebDialog webDialog;
    /**
     * 리소스를 읽어오기 위한 Context
     */
    private Context localizedContext;

    /**
     * 결과 리스너
     * (외부에서 setting된 값)
     */
    private NXPProviderAuthenticationListener resultListener;

    /**
     * dialog를 정리한다.
     */
    private void dismissDialog() {

        // Dialog handoff and listener dispatch share one lock, so reading and clearing webDialog
        // cannot interleave with another thread.
        synchronized (lock) {

            // dialog를 취득
            NUIDialogBase dialog = this.webDialog;
            // Cleared before dismissing, so a second call (close scheme after success, for
            // instance) finds null and does nothing.
            this.webDialog = null;

            // 해제
            if (dialog != null) {
                // Success and close paths dispatch before getting here, so if the dialog's close
                // listener fires now, onWebDialogCancel finds no listener and reports nothing.
                dialog.dismiss();
            }
        }
    }

    /**
     * 호출자 측 listener에 실패 결과를 전달한다.
     *
     * @param errorCode 에러 code
     * @param errorMessage 에러 message
     */
    private void dispatchFailedResult(final int errorCode, final String errorMessage) {

        synchronized (lock) {

            // 리스너를 취득
            NXPProviderAuthenticationListener listener = this.resultListener;
            // Take-and-clear delivers at most one result per request, and frees the
            // duplicate-request check in authenticateWithOtp for the next call.
            this.resultListener = null;

            // 결과를 전달
            if (listener != null) {
                listener.onFailure(new NXPAuthError(errorCode, errorMessage, ""));
            }
        }
    }

    /**
     * 호출자 측 listener에 성공 결과를 전달한다.
     *
     * @param info 로그인에 성공한 provider 정보
     */
    private void dispatchSuccessResult(final NXPProviderAuthenticationInfo info) {

        synchronized (lock) {

            // 리스너를 취득
            NXPProviderAuthenticationListener listener = this.resultListener;
            // Success and failure share one listener slot, so whichever dispatch runs first wins
            // and the other is dropped.
            this.resultListener = null;

            // 결과를 전달
            if (listener != null) {
                listener.onSuccess(info);
            }
        }
    }

    // 인증 성공 scheme data에서 member SN을 찾는 key
    private final static String KEY_SUCCESS = "memberSN=";

    /**
     * OTP 인증 성공시 callback
     *
     * @param info 인증한 provider 정보
     * @return 인증 성공시 web으로부터 응답되는 url scheme에 대한 listener
     */
    private NUIWebSchemeActionListener getOTPSuccessListener(final NXPProviderAuthenticationInfo info) {
        return (scheme, schemeData) -> applyOtpSuccess(info, scheme, schemeData);
    }

    private String getValueFromSchemeData(final String key, String schemeData) {
        // Returns the text after the key in the matching &-separated part, e.g.
        // "foo=1&memberSN=abc" gives "abc"; no match gives "", and a later match overwrites an
        // earlier one.
        String[] parts = schemeData.split("&");

        String value = "";
        for (String part : parts) {
            if (part.startsWith(key)) {
                value = part.split(key)[1];
            }
        }

        return value;
    }

    private void closeWebAndFail(String scheme, String schemeData) {
        // Dispatch before dismissal so the listener is already cleared if dismissal triggers the
        // cancel callback.
        dispatchFailedResult(90201, localizedContext.getString(R.string.npres_logincancel));
        dismissDialog();
    }

    private void applyOtpSuccess(final NXPProviderAuthenticationInfo info, String scheme, String schemeData) {
        // A missing memberSN yields "", which is still passed into the builder.
        String memberSN = getValueFromSchemeData(KEY_SUCCESS, schemeData);

        dispatchSuccessResult(new NXPProviderAuthenticationInfo.UpdateBuilder(info)
                .setEncryptedMemberSN(memberSN)
                .build());
        dismissDialog();
    }

    /**
     * dialog 닫기 요청 callback
     *
     * @return 닫기 버튼이 눌렸을 때 web으로부터 응답되는 url scheme에 대한 listener
     */
    private NUIWebSchemeActionListener getCloseWebListener() {
        return (scheme, schemeData ) -> closeWebAndFail(scheme, schemeData);
    }

    /**
     * Close listener of the web dialog; if a scheme handler has already dispatched, the listener
     * is null and nothing is reported.
     */
    private Unit onWebDialogCancel(String scheme, Integer resultCode) {
        dispatchFailedResult(90201, localizedContext.getString(R.string.npres_logincancel));
        return null;
    }

    /**
     * 인증툴: OTP
     *
     * @param activity
     * @param info 로그인에 성공한 provider 정보
     * @param resultListener response callback
     */
    @Override
    public void authenticateWithOtp(final Activity activity, final NXPProviderAuthenticationInfo info, final NXPProviderAuthenticationListener resultListener) {

        // 중복 요청 확인
        if (this.resultListener != null) {
            // Reported only to the new caller; the listener of the running request stays
            // untouched.
            resultListener.onFailure(new NXPAuthError(NXToyErrorCode.ALREADY_RUNNING_IN_ANOTHER_PROCESS.getCode(), "",""));
            return;
        }

        // parameter 검증
        if (info == null) {
            // The listener is not stored on this path, so the next request is not blocked.
            resultListener.onFailure(new NXPAuthError(NXToyErrorCode.NEXON_OTP_INTERNAL_ERROR.getCode(), "internal logic error",""));
            return;
        }

        // login type
        int loginType = info.getLoginType();

        // main provider 이외의 경우, 성공 처리
        if (!NXToyLoginType.isMainProviderType(loginType)) {
            // Non-main providers skip 2FA entirely, with no server lookup and no stored listener.
            resultListener.onSuccess(info);
            return;
        }

        // nxjapan의 경우, 성공 처리
        if (loginType == NXToyLoginType.LoginTypeNXJapan.getValue()) {
            // NXJapan logins also skip 2FA.
            resultListener.onSuccess(info);
            return;
        }

        // 요청 listener를 보존한다.
        this.resultListener = resultListener;

        // 다국어 대응
        localizedContext = NUILocaleManager.localizedContext(activity);

        // encryptedMemberSN
        final String encryptedMemberSN  = NXStringUtil.getOrEmpty(info.getEncryptedMemberSN());

        // facebook의 경우 biz token을 id로 사용한다
        final String id = (loginType == NXToyLoginType.LoginTypeFaceBook.getValue()) ? info.getFbBizToken() : info.getId();

        // email
        final String email = info.getEmail();

        // 인증 정보를 서버에 확인하여, 2FA의 분기 및 member SN을 취득한다.
        NXPAuth.INSTANCE.getUserSecurityInfo(loginType, id, encryptedMemberSN, email,
                (NXToyResult result) -> {

                    // Server error code, text and detail are passed through unchanged to the
                    // caller.
                    if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                        // 실패한 경우
                        synchronized (lock) {
                            this.resultListener = null;
                        }
                        resultListener.onFailure(new NXPAuthError(result.errorCode, result.errorText, result.errorDetail));
                        return null;
                    }

                    // A successful result is expected to be an NXToyGetUserSecurityInfoResult; the
                    // cast relies on that.
                    NXToyGetUserSecurityInfoResult.ResultSet resultData = ((NXToyGetUserSecurityInfoResult) result).result;

                    // securityId is the nexonSN query value for passkey and OTP pages, and becomes
                    // the encrypted member SN when neither applies.
                    String securityKey = resultData.securityId;
                    int securityState = resultData.securityState;

                    ToyLog.dd("NUIJPPC2FAProvider getUserSecurityInfo success, securityState: " + securityState);

                    // JPPC Passkey사용자 여부 분기 처리
                    if (securityState == NXToyGetUserSecurityInfoResult.SecurityState.JPPC_PASSKEY_USER.getValue()) {
                        try {
                            // Encoded so characters such as + / = survive in the query string;
                            // UTF-8 is always supported, so the catch is not reached in practice.
                            securityKey = URLEncoder.encode(securityKey, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // 패스키 안내 페이지 url 생성
                        StringBuilder sb = new StringBuilder();
                        // Yields base + "?nexonSN=" + encoded key + "&packageName=" + the app's
                        // package name.
                        sb.append(URL_PASSKEY_NOTICE_BASE);
                        sb.append("?nexonSN=");
                        sb.append(securityKey);
                        sb.append("&packageName=");
                        sb.append(activity.getPackageName());
                        // The result arrives later through the callback registered in
                        // showPasskeyAuth.
                        showPasskeyAuth(activity, sb.toString(), info);
                        return null;
                    } else if (securityState != NXToyGetUserSecurityInfoResult.SecurityState.JPPC_OTP_USER.getValue()) {
                        // OTP 유저가 아닌경우 인증 과정을 패스한다.
                        dispatchSuccessResult(new NXPProviderAuthenticationInfo.UpdateBuilder(info)
                                .setEncryptedMemberSN(securityKey)
                                .build());
                        // Neither passkey nor OTP user: succeed at once with securityId as the
                        // encrypted member SN, without showing any UI.
                        return null;
                    }

                    // 일반 OTP 2FA process
                    try {
                        securityKey = URLEncoder.encode(securityKey, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // 유저 security SN을 query에 포함하여, 인증 웹 url 생성
                    String otpUrl = URL_OTP_CONNECT + securityKey;

                    // 인증 웹 생성
                    NUIWebInfo nuiWebInfo = new NUIWebInfo(otpUrl);
                    // Without a title bar, closing comes from the page's close scheme or the
                    // dialog's close listener.
                    nuiWebInfo.setHasTitleBar(false);
                    // Success and close schemes from the page are routed to dispatch and then
                    // dismiss the dialog.
                    nuiWebInfo.addSchemeAction(URL_SCHEME_SUCCESS, getOTPSuccessListener(info));
                    nuiWebInfo.addSchemeAction(URL_SCHEME_CLOSE, getCloseWebListener());

                    // 인증 웹 표시
                    showWeb(activity, nuiWebInfo);

                    return null;
                });
    }

    @Override
    public void authenticateWithOtpForCachedSession(Activity activity, NXToySession cachedSession, NXPProviderAuthenticationListener resultListener) {
    }

    /**
     * 패스키 인증 화면을 표시한다.
     *
     * @param activity     현재 액티비티
     * @param passkeyUrl   표시할 패스키 인증 URL
     * @param providerInfo 패스키 인증 결과와 함께 전달될 provider 정보
     */
    private void showPasskeyAuth(final Activity activity, final String passkeyUrl, final NXPProviderAuthenticationInfo providerInfo) {

        // Register callback with NPActivityResultManager
        NPActivityResultManager.getInstance().registerActivityResultCallback(REQUEST_CODE_JPPC_PASSKEY, (requestCode, resultCode, data) -> {

            // Success requires result code 200 and non-null data; a missing "keyMemberSN" extra
            // gives a null member SN.
            if (resultCode == 200 && data != null) {
                String memberSN = data.getStringExtra("keyMemberSN");
                dispatchSuccessResult(new NXPProviderAuthenticationInfo.UpdateBuilder(providerInfo)
                        .setEncryptedMemberSN(memberSN)
                        .build());
            } else if (resultCode == NXToyErrorCode.CUSTOM_TABS_SUPPORT_NOT_FOUND.getCode()) {
                ToyLog.dd("NUIJPPC2FAProvider PassKey custom tabs not supported");
                // Distinct error so the caller can tell that no custom tabs browser is available.
                dispatchFailedResult(NXToyErrorCode.CUSTOM_TABS_SUPPORT_NOT_FOUND.getCode(), localizedContext.getString(R.string.npres_url_call_settings_browser_not_found));
            } else {
                ToyLog.dd("NUIJPPC2FAProvider PassKey authentication canceled, resultCode: " + resultCode);
                // Any other code, including 200 with null data, is reported as a cancel.
                dispatchFailedResult(90201, localizedContext.getString(R.string.npres_logincancel));
            }
        });

        // Launch passkey activity
        Intent listActivityIntent = new Intent(activity, NUIJppcPasskeyCallbackActivity.class);
        listActivityIntent.putExtra("keyPasskeyUrl", passkeyUrl);

        // The callback is registered before launch, so a handler exists whenever the result comes
        // back.
        activity.startActivityForResult(listActivityIntent, REQUEST_CODE_JPPC_PASSKEY);
    }

    /**
     * 웹을 열어낸다. (OTP web)
     *
     * @param webInfo 표시하는 웹의 정보
     */
    private void showWeb(final Activity activity, final NUIWebInfo webInfo) {

        // OTP 웹을 생성
        this.webDialog = NUIWebDialog.newInstance(activity, webInfo, true);

        // 닫기 요청에 대한 callback
        webDialog.setCloseListener(this::onWebDialogCancel);

        // 인증 웹 표시
        webDialog.showDialog(activity, "NUIWebDialog");
    }
}
