/*
 * Gates a sign-in behind a second-factor OTP check. Given either provider sign-in info or a cached
 * session, it asks the auth service for the member's security state. It then either passes the
 * sign-in straight through, or opens a web dialog where the user registers this device or
 * completes the OTP. The page reports back by navigating to custom scheme URLs; their handlers
 * turn query parameters into an NPAuthListener result, and the listener built in
 * onUserSecurityInfoResult decides between success, failure, or a follow-up lookup held in
 * runnableBlockingQueue. One flow runs at a time: the stored NXPProviderAuthenticationListener
 * marks a flow as running, and each flow's outcome is handed to it once through the dispatch
 * methods, which clear it under the lock.
 */
package com.callalin.platform.ui.security.otp;

import kotlin.Unit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPProcessLifecycleCallbackManager;
import com.callalin.core.android.NXPProcessLifecycleObserver;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.auth.NXPAuth;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPKrpcProviderAuthenticationInfo;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.auth.model.NXPTurnstileProviderAuthenticationInfo;
import com.callalin.platform.auth.util.NXPIdentifierUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.turnstile.NUITurnstile;
import com.callalin.platform.ui.base.NUIDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.web.NUIWebDialog;
import com.callalin.platform.ui.web.NUIWebInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.auth.request.NXPGetUserSecurityInfoLookupRequest;
import kr.co.callalin.npaccount.auth.request.NXPRegisterMobileDeviceWithNexonOTP;
import kr.co.callalin.npaccount.auth.request.NXPValidateSecurityInfoWithNexonOtpRequest;
import kr.co.callalin.npaccount.auth.result.NXPGetUserSecurityInfoLookupResponse;
import kr.co.callalin.npaccount.auth.result.NXPValidateNexonOtpSecurityInfoResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetUserSecurityInfoResult;

/**
 * Instances keep per-flow state in their fields, so one instance serves a single authentication at
 * a time and rejects overlapping calls.
 */
public class NXPNexonPlayOtpProvider implements OtpProvider {
    /**
     * Scheme URLs the page navigates to; each is tied to its handler in showSecurityWeb, so
     * changing a value changes which navigation triggers that handler.
     */
    private static final String SCHEME_NEXON_OTP_REGISTER_MOBILE_DEVICE_TOKEN = "registereddevice://generate";
    private static final String SCHEME_NEXON_OTP_REGISTER_MOBILE_DEVICE_SUCCESS = "registereddevice://complete";
    private static final String SCHEME_NEXON_OTP_REGISTER_MOBILE_DEVICE_FAILED = "registereddevice://failure";
    private static final String SCHEME_NEXON_OTP_AUTHENTICATION_SUCCESS = "nexonotp://success";
    private static final String SCHEME_NEXON_OTP_AUTHENTICATION_FAILED = "nexonotp://failure";
    private static final String SCHEME_NEXONPLAY_EXECUTION_SCHEME = "nexonotp://opennexonplay";
    /**
     * Unlike the other schemes this is a full https address, and its handler opens that same
     * address outside the app.
     */
    private static final String SCHEME_SERIAL_CODE_CHANGE = "https://security.vendor.example/otp/serialcodechange.aspx";
    /**
     * Header names sent with the page request in showSecurityWeb.
     */
    private static final String KEY_CLIENT_IDENTIFIER = "clientIdentifier";
    private static final String KEY_AUTH_REQUEST_TOKEN = "authRequestToken";
    private static final String KEY_SIMPLE_AUTH_CALLBACK = "simpleAuthCallBack";
    /**
     * Bundle key that carries the validated token from validateSecurityInfo to the result listener
     * built in onUserSecurityInfoResult.
     */
    private static final String KEY_SECURITY_TOKEN = "securityToken";
    /**
     * Shared text for the OTP failures reported here, including every OtpError result.
     */
    private static final String ERROR_TEXT_COMMON = "OTP authentication failed";
    /**
     * Guards authenticateWithOtpListener and otpWebDialog in the dispatch methods, the close
     * listener and dismissSecurityWebDialog.
     */
    private final Object lock = new Object();
    /**
     * Non-null while a flow is running; set in authenticateWithOtpInternal and cleared by the
     * first dispatch, which is what lets the next call start.
     */
    private NXPProviderAuthenticationListener authenticateWithOtpListener;
    /**
     * The dialog currently shown, or null; it is cleared before dismissal so the close listener
     * can tell whether it is closing the current dialog.
     */
    private NUIWebDialog otpWebDialog;
    /**
     * Set by the first of handleAuthSuccessScheme or handleSuccessScheme so a repeated success
     * navigation is ignored; reset at the start of each flow.
     */
    private boolean isCalledSuccessScheme = false;

    /**
     * Holds the single pending lookup task for the web step. It is added before the dialog opens,
     * and poll takes it at most once, so whichever of cancel or token-less success comes first
     * runs the lookup and any later one finds the queue empty.
     */
    private final BlockingQueue<Runnable> runnableBlockingQueue = new LinkedBlockingQueue<>();
    /**
     * Passes app pause and resume to the page as JavaScript. It reads otpWebDialog without a
     * check, so it is added just before the dialog is shown and removed before the field is
     * cleared, in dismissSecurityWebDialog or when the dialog closes.
     */
    private final NXPProcessLifecycleObserver processLifecycleObserver = new NXPProcessLifecycleObserver() {
        @Override
        public void onResume() {
            otpWebDialog.evaluateJavascript("javascript:resume()");
        }

        @Override
        public void onPause() {
            otpWebDialog.evaluateJavascript("javascript:pause()");
        }
    };

    @Override
    public void authenticateWithOtp(Activity activity, NXPProviderAuthenticationInfo providerAuthenticationInfo, NXPProviderAuthenticationListener authListener) {
        // Passing no session makes authenticateOtp take the member's identity from
        // providerAuthenticationInfo.
        authenticateWithOtpInternal(activity, providerAuthenticationInfo, /* session */ null, authListener);
    }

    @Override
    public void authenticateWithOtpForCachedSession(Activity activity, NXToySession session, NXPProviderAuthenticationListener authListener) {
        // With no provider info there is nothing to pass through, so a disabled OTP service ends
        // this path in failure, and the security lookup is keyed by the session.
        authenticateWithOtpInternal(activity, /* providerAuthenticationInfo */ null, session, authListener);
    }

    private void authenticateWithOtpInternal(Activity activity, NXPProviderAuthenticationInfo providerAuthenticationInfo, NXToySession session, NXPProviderAuthenticationListener authListener) {
        // A flow is already running; the new caller is rejected directly, so the running flow's
        // listener is left untouched.
        if (this.authenticateWithOtpListener != null) {
            authListener.onFailure(new NXPAuthError(NXToyErrorCode.ALREADY_RUNNING_IN_ANOTHER_PROCESS.getCode(), "", ""));
            return;
        }

        this.authenticateWithOtpListener = authListener;
        // Drops the success flag and any lookup task left from an earlier flow, so a stale task
        // cannot run against this one.
        clearLogicFlag();
        // With OTP disabled for the service, provider info passes through unchanged; the
        // cached-session path has nothing to return and fails.
        if (!NXPService.INSTANCE.useNexonOTP()) {
            if (providerAuthenticationInfo == null) {
                dispatchFailedResult(NXToyErrorCode.NEXON_OTP_INTERNAL_ERROR.getCode(), ERROR_TEXT_COMMON, "");
            } else {
                dispatchSuccessResult(providerAuthenticationInfo);
            }
            return;
        }

        if (providerAuthenticationInfo != null) {
            // Only main provider login types need the OTP check; any other type succeeds at once
            // with its info as given.
            boolean isMainProviderType = NXToyLoginType.isMainProviderType(providerAuthenticationInfo.getLoginType());
            if (!isMainProviderType) {
                dispatchSuccessResult(providerAuthenticationInfo);
                return;
            }
        }

        // Generated once per flow and reused by a Turnstile retry, which calls authenticateOtp
        // again with the same value.
        String authIdentifier = NXPIdentifierUtil.generateOtpAuthIdentifier();

        authenticateOtp(activity, authIdentifier, providerAuthenticationInfo, session);
    }

    private void authenticateOtp(Activity activity, String authIdentifier, NXPProviderAuthenticationInfo providerAuthenticationInfo, NXToySession session) {
        // Holds the login type for the success result; each success path reads it with
        // getAndSet(null), so it is handed out once.
        AtomicReference<Integer> atomicLoginTypeRef = new AtomicReference<>();

        String clientIdentifier = NXPIdentifierUtil.getOtpDeviceIdentifier(activity);
        // Picks whose security state to ask for: the cached session, else the manager's OTP user
        // session when no provider info is given, else the provider info itself. All three
        // branches end in onUserSecurityInfoResult with the same arguments.
        if (session != null) {
            atomicLoginTypeRef.set(session.getType());
            NXPAuth.INSTANCE.getUserSecurityInfo(authIdentifier, session.getMemberSNForAutoSignIn(), clientIdentifier,
                    result -> onUserSecurityInfoResult(providerAuthenticationInfo, activity, authIdentifier, session, atomicLoginTypeRef, result));
        } else if (providerAuthenticationInfo == null) {
            // The manager's OTP user session supplies the member number and type in place of a
            // passed session; the session argument forwarded below stays null.
            NXToySession sessionForOTP = NXToySessionManager.getInstance().getOtpUserSession();
            atomicLoginTypeRef.set(sessionForOTP.getType());
            NXPAuth.INSTANCE.getUserSecurityInfo(authIdentifier, sessionForOTP.getMemberSNForAutoSignIn(), clientIdentifier,
                    result -> onUserSecurityInfoResult(providerAuthenticationInfo, activity, authIdentifier, session, atomicLoginTypeRef, result));
        } else {
            atomicLoginTypeRef.set(providerAuthenticationInfo.getLoginType());
            NXPAuth.INSTANCE.getUserSecurityInfo(providerAuthenticationInfo, authIdentifier, clientIdentifier,
                    result -> onUserSecurityInfoResult(providerAuthenticationInfo, activity, authIdentifier, session, atomicLoginTypeRef, result));
        }
    }

    private void handleTurnstileVerification(NXPProviderAuthenticationInfo providerAuthenticationInfo, Activity activity, String authIdentifier, NXToySession session, String turnstileToken) {
        // Wraps the original info with the Turnstile token and reruns the lookup; another
        // NeedTurnstileVerification reply would show the dialog again.
        NXPTurnstileProviderAuthenticationInfo turnstileProviderAuthenticationInfo =
            new NXPTurnstileProviderAuthenticationInfo(providerAuthenticationInfo, turnstileToken, null);
        authenticateOtp(activity, authIdentifier, turnstileProviderAuthenticationInfo, session);
    }

    /**
     * Returns Unit so it can serve as the Kotlin result callback of getUserSecurityInfo.
     */
    Unit onUserSecurityInfoResult(NXPProviderAuthenticationInfo providerAuthenticationInfo, Activity activity, String authIdentifier, NXToySession session, AtomicReference<Integer> loginTypeRef, NXToyResult result) {
        // Turnstile success restarts the lookup through handleTurnstileVerification; a Turnstile
        // error ends the flow through handleFailureFromWebResult.
        if (result.errorCode == AuthErrorCode.NeedTurnstileVerification.value) {
            NUITurnstile.SuccessCallback turnstileOnSuccess = (String turnstileToken) -> {
              handleTurnstileVerification(providerAuthenticationInfo, activity,
                  authIdentifier, session, turnstileToken);
            };
            new NUITurnstile().showTurnstileDialog(activity, turnstileOnSuccess,
                    (errorCode, errorText) -> handleFailureFromWebResult(errorCode, errorText));
            return null;
        }
        if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            dispatchFailedResult(result.errorCode, result.errorText, "");
            return null;
        }

        // The cast is done only once the code is SUCCESS.
        NXToyGetUserSecurityInfoResult getUserSecurityInfoResult = (NXToyGetUserSecurityInfoResult) result;
        int securityState = getUserSecurityInfoResult.result.securityState;

        // A user without OTP succeeds at once, with the raw securityId from the server as the
        // identifier and no member number.
        if (securityState == NXToyGetUserSecurityInfoResult.SecurityState.NOT_OTP_USER.getValue()) {
            String securityId = getUserSecurityInfoResult.result.securityId;
            NXPKrpcProviderAuthenticationInfo otpProviderAuthenticationInfo = new NXPKrpcProviderAuthenticationInfo(loginTypeRef.getAndSet(null),
                    providerAuthenticationInfo, securityId, null);

            dispatchSuccessResult(otpProviderAuthenticationInfo);
            return null;
        }

        String securityId = getUserSecurityInfoResult.result.securityId;
        // Every other state carries a Base64 securityId whose decoded text is split on '|':
        // element 0 is parsed as the member number and element 1 is the identifier. For decoded
        // text "123|abc", memberNo is 123 and decodedIdentifier is "abc"; fewer than two parts or
        // a non-numeric first part throws.
        String[] decodedIdentifierList = NXStringUtil.base64DecodeStr(securityId).split("[|]");
        String decodedIdentifier = decodedIdentifierList[1];
        long memberNo = Long.parseLong(decodedIdentifierList[0]);

        // A device already registered needs no web step; success carries the decoded identifier
        // and member number.
        if (securityState == NXToyGetUserSecurityInfoResult.SecurityState.REGISTERED_DEVICE_USER.getValue()) {
            NXPKrpcProviderAuthenticationInfo otpProviderAuthenticationInfo = new NXPKrpcProviderAuthenticationInfo(loginTypeRef.getAndSet(null),
                    providerAuthenticationInfo, decodedIdentifier, memberNo);

            dispatchSuccessResult(otpProviderAuthenticationInfo);
            return null;
        }


        // add first and run in callback
        runnableBlockingQueue.add(() -> runSecurityWebResultTask(activity,
            authIdentifier, securityId, securityState, loginTypeRef, providerAuthenticationInfo));

        // Any other state opens the web dialog. This listener is where every scheme handler and
        // the close listener report: SUCCESS with a security token finishes the flow, SUCCESS
        // without one or a user cancel runs the queued lookup, and any other code fails the flow
        // with that code.
        showSecurityWeb(activity, decodedIdentifier, authIdentifier, memberNo, new NPAuthListener() {
            @Override
            public void onResult(int i, final String s, final Bundle bundle) {
                // Cancel, including the close listener's report when the dialog closes with the
                // flow still pending, runs the lookup; if the task was already taken, nothing is
                // dispatched here.
                if (i == NXToyErrorCode.LOGIN_USER_CANCELED.getCode()) {
                    Runnable runnable = runnableBlockingQueue.poll();
                    if (runnable != null) {
                        runnable.run();
                    }
                } else if (i == NXToyErrorCode.SUCCESS.getCode()) {
                    // A SUCCESS without a Bundle cannot carry a token, so it is treated as an
                    // internal error.
                    if (bundle == null) {
                        dispatchFailedResult(
                                NXToyErrorCode.NEXON_OTP_INTERNAL_ERROR.getCode(),
                                ERROR_TEXT_COMMON,
                                "");
                        return;
                    }

                    // Only validateSecurityInfo puts a token in the Bundle; handleSuccessScheme
                    // sends an empty one, which leads to the lookup below.
                    String securityToken = bundle.getString(KEY_SECURITY_TOKEN, "");
                    if (!NXStringUtil.isNullOrEmpty(securityToken)) {
                        dispatchSuccessResult(
                            new NXPKrpcProviderAuthenticationInfo(loginTypeRef.getAndSet(null),
                            providerAuthenticationInfo, securityToken, memberNo));
                    } else {
                        Runnable r = runnableBlockingQueue.poll();
                        if (r != null) {
                            r.run();
                        }
                    }
                } else {
                    //  fail
                    dispatchFailedResult(i, s, "");
                }
            }
        });
        return null;
    }

    private void runSecurityWebResultTask(Activity activity, String authIdentifier, String securityId, int securityState, AtomicReference<Integer> loginTypeRef, NXPProviderAuthenticationInfo providerAuthenticationInfo) {
        ToyLog.dd("Handle Security Web Result Task Run.");
        // The success result is built from the identifier and member number the lookup returns,
        // not from those decoded before the web step.
        handleSecurityWebResult(activity, authIdentifier, securityId, securityState,
                (clientIdentifier, memberSN) -> {
                    NXPKrpcProviderAuthenticationInfo otpProviderAuthenticationInfo = new NXPKrpcProviderAuthenticationInfo(loginTypeRef.getAndSet(null),
                            providerAuthenticationInfo, clientIdentifier, memberSN);
                    dispatchSuccessResult(otpProviderAuthenticationInfo);
                });
    }

    /**
     * Receives the decoded identifier and member number from a lookup that found a registered
     * device.
     */
    public interface SuccessCallback {
        void onSuccess(String decodedIdentifier, Long memberNo);
    }

    private void handleSecurityWebResult(Activity activity, String authIdentifier, String securityId, int securityState, SuccessCallback callback) {
        // The device identifier is read again and sent with the securityId and state from before
        // the web step; the reply gives the state after it.
        final String decodedClientIdentifier = NXPIdentifierUtil.getOtpDeviceIdentifier(activity);
        NXPGetUserSecurityInfoLookupRequest getUserSecurityInfoLookupRequest =
                new NXPGetUserSecurityInfoLookupRequest(authIdentifier, decodedClientIdentifier, securityId, securityState);
        NXToyRequestPostman.getInstance().postRequest(getUserSecurityInfoLookupRequest, (NXToyResult result) -> handleSecurityWebLookupResult(callback, activity, result));
    }

    private void handleSecurityWebLookupResult(SuccessCallback callback, Activity activity, NXToyResult result) {
        if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            dispatchFailedResult(result.errorCode, result.errorText, "");
            return;
        }
        NXPGetUserSecurityInfoLookupResponse getUserSecurityInfoLookupResponse = (NXPGetUserSecurityInfoLookupResponse) result;
        // Only a registered device counts as success; any other state after the web step is
        // reported as a user cancel with the localized cancel text.
        if (getUserSecurityInfoLookupResponse.getResult().getSecurityState() == NXToyGetUserSecurityInfoResult.SecurityState.REGISTERED_DEVICE_USER.getValue()) {
            // Same '|' split as in onUserSecurityInfoResult: element 0 is the member number,
            // element 1 the identifier.
            String[] decodedIdentifierList = NXStringUtil.base64DecodeStr(getUserSecurityInfoLookupResponse.getResult().getSecurityId()).split("[|]");
            callback.onSuccess(decodedIdentifierList[1], Long.parseLong(decodedIdentifierList[0]));
            return;
        }

        String errorText = NUILocaleManager.localizedContext(activity.getApplicationContext()).getString(R.string.npres_logincancel);
        dispatchFailedResult(NXToyErrorCode.LOGIN_USER_CANCELED.getCode(), errorText, "");
    }


    private void showSecurityWeb(Activity activity, String requestToken, String decodedIdentifier, long memberId, NPAuthListener authListener) {
        final String REDIRECT_URI_BASE = "https://security.vendor.example/registered/device/mobile";
        final String REDIRECT_URI = REDIRECT_URI_BASE + "/regist";
        // The completion URL is the registration path with /complete appended, and is handed to
        // NUIWebInfo below.
        final String COMPLETE_URI = REDIRECT_URI + "/complete";
        final String GET_USER_SECURITY_INFO_URL = "https://security.vendor.example/auth/otp/toy";
        final String SECURITY_REQ_TYPE = "8";

        // These headers go with the page request and carry the request token, the identifier and
        // this app's package name.
        HashMap<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put(KEY_AUTH_REQUEST_TOKEN, requestToken);
        extraHeaders.put(KEY_CLIENT_IDENTIFIER, decodedIdentifier);
        extraHeaders.put(KEY_SIMPLE_AUTH_CALLBACK, activity.getPackageName());

        // The page address carries the fixed request type and the app's service id as query
        // parameters.
        String url = GET_USER_SECURITY_INFO_URL + "?reqType=" + SECURITY_REQ_TYPE + "&gameCode=" + NXPApplicationConfigManager.getInstance().getServiceId();

        NUIWebInfo info = new NUIWebInfo(url);
        info.setHeaders(extraHeaders);
        info.setHasTitleBar(false);
        info.setCompletionUrl(COMPLETE_URI);
        // Each scheme is tied to a handler that reports through the same authListener. Most close
        // the dialog after reporting; the token scheme and the app-launch scheme leave it open on
        // their normal path so the page can continue.
        info.addSchemeAction(SCHEME_NEXON_OTP_REGISTER_MOBILE_DEVICE_TOKEN,
                (url1, queryString) -> handleRegisterDeviceTokenScheme(
                        authListener, activity, memberId, decodedIdentifier, url1, queryString));
        info.addSchemeAction(SCHEME_NEXON_OTP_REGISTER_MOBILE_DEVICE_SUCCESS,
                (url1, queryString) -> handleSuccessScheme(authListener, url1, queryString)
        );
        info.addSchemeAction(SCHEME_NEXON_OTP_REGISTER_MOBILE_DEVICE_FAILED,
                (url1, queryString) -> handleRegisterDeviceFailureScheme(authListener, url1, queryString));
        info.addSchemeAction(SCHEME_NEXON_OTP_AUTHENTICATION_SUCCESS,
                (url1, queryString) -> handleAuthSuccessScheme(authListener, decodedIdentifier, memberId, url1, queryString));
        info.addSchemeAction(SCHEME_NEXON_OTP_AUTHENTICATION_FAILED,
                (url1, queryString) -> handleAuthFailureScheme(authListener, url1, queryString));

        info.addSchemeAction(SCHEME_NEXONPLAY_EXECUTION_SCHEME,
                (url1, queryString) -> openNexonPlayRedirect(authListener, activity, url1, queryString));

        info.addSchemeAction(SCHEME_SERIAL_CODE_CHANGE,
                (url1, queryString) -> openSerialCodeChangeRedirect(activity, authListener, url1, queryString));

        // The local copy lets the close listener tell this dialog apart from any other later held
        // in otpWebDialog.
        final NUIWebDialog webDialog = NUIWebDialog.newInstance(activity, info, true);
        otpWebDialog = webDialog;
        otpWebDialog.setCloseListener((screenName, closeCode) -> {
            // Under the lock, the observer and field are cleared only if they still belong to this
            // dialog; a dialog dismissed through dismissSecurityWebDialog was already cleared
            // there.
            synchronized (lock) {
                if (otpWebDialog == webDialog) {
                    NXPProcessLifecycleCallbackManager.getInstance().removeProcessLifecycleObserver(processLifecycleObserver);
                    otpWebDialog = null;
                }
                // If no result has been dispatched yet, closing counts as a cancel, which the
                // listener in onUserSecurityInfoResult turns into the queued lookup.
                if (authenticateWithOtpListener != null) {
                    authListener.onResult(NXToyErrorCode.LOGIN_USER_CANCELED.getCode(), ERROR_TEXT_COMMON, new Bundle());
                }
            }
            return Unit.INSTANCE;
        });
        NXPProcessLifecycleCallbackManager.getInstance().addProcessLifecycleObserver(processLifecycleObserver);
        otpWebDialog.showDialog(activity, "NUIWebDialog");
    }

    private void dismissSecurityWebDialog() {
        synchronized (lock) {
            // The observer is removed first so pause and resume stop reaching the page; the field
            // is cleared before dismiss, so a close listener run by the dismissal finds a
            // different value and skips its own cleanup.
            NXPProcessLifecycleCallbackManager.getInstance().removeProcessLifecycleObserver(processLifecycleObserver);
            NUIDialogBase dialog = otpWebDialog;
            if (dialog != null) {
                otpWebDialog = null;
                dialog.dismiss();
            }
        }
    }

    /**
     * handleRegisterDeviceTokenScheme
     * query string
     * - token : registration token
     */
    private void handleRegisterDeviceTokenScheme(NPAuthListener authListener, Activity activity, long memberId, String decodedIdentifier, String functionName, String queryString) {
        // On a registration token the device is registered for the member; the request outcome is
        // only logged, and the dialog stays open for the page's later success or failure scheme.
        final String KEY_REGISTER_TOKEN = "token";

        Map<String, String> queryMap = NXStringUtil.parseQueryString(queryString);
        String registrationToken = queryMap.get(KEY_REGISTER_TOKEN);
        if (NXStringUtil.isNullOrEmpty(registrationToken)) {
            ToyLog.e("[registerDeviceTokenScheme] registrationToken is null or empty");

            authListener.onResult(NXToyErrorCode.NEXON_OTP_SCHEME_PARSING_FAILED.getCode(), ERROR_TEXT_COMMON, new Bundle());
            dismissSecurityWebDialog();
            return;
        }


        String clientIdentifier = NXPIdentifierUtil.getOtpDeviceIdentifier(activity);
        // The device identifier is split on ':' and its fourth element is sent as iccid; an
        // identifier with fewer than four parts throws here.
        String[] identifierSplit = clientIdentifier.split(":");
        String iccid = identifierSplit[3];

        NXPRegisterMobileDeviceWithNexonOTP registerMobileDeviceWithNexonOTP =
                new NXPRegisterMobileDeviceWithNexonOTP(memberId, registrationToken, clientIdentifier, decodedIdentifier, iccid);
        NXToyRequestPostman.getInstance().postRequest(registerMobileDeviceWithNexonOTP, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                ToyLog.d("registerMobileDeviceForNexonOtpWithMemberSN result : " + result.toString());
            }
        });
    }


    /**
     * handleAuthSuccessScheme
     * query string
     * - token : complete auth token
     */
    private void handleAuthSuccessScheme(NPAuthListener authListener, String decodedIdentifier, long memberId, String functionName, String queryString) {
        // Shares isCalledSuccessScheme with handleSuccessScheme, so only the first success
        // navigation in a flow is acted on.
        if (isCalledSuccessScheme) {
            return;
        }
        isCalledSuccessScheme = true;
        final String KEY_COMPLETE_AUTH_TOKEN = "token";

        Map<String, String> queryMap = NXStringUtil.parseQueryString(queryString);
        String completeAuthToken = queryMap.get(KEY_COMPLETE_AUTH_TOKEN);
        if (NXStringUtil.isNullOrEmpty(completeAuthToken)) {
            ToyLog.e("[otpAuthCompletionScheme] complete auth token is null or empty");

            authListener.onResult(NXToyErrorCode.NEXON_OTP_SCHEME_PARSING_FAILED.getCode(), ERROR_TEXT_COMMON, new Bundle());

            dismissSecurityWebDialog();
            return;
        }

        // The dialog is not closed here; validateSecurityInfo closes it once the validation reply
        // arrives.
        validateSecurityInfo(completeAuthToken, decodedIdentifier, memberId, authListener);


    }

    /**
     * handleAuthFailureScheme
     * query string
     * - code : OTP error code
     */
    private void handleAuthFailureScheme(NPAuthListener authListener, String functionName, String queryString) {
        final String KEY_ERROR_CODE = "code";

        Map<String, String> queryMap = NXStringUtil.parseQueryString(queryString);
        String otpErrorCodeText = queryMap.get(KEY_ERROR_CODE);
        if (NXStringUtil.isNullOrEmpty(otpErrorCodeText)) {
            authListener.onResult(NXToyErrorCode.NEXON_OTP_SCHEME_PARSING_FAILED.getCode(), ERROR_TEXT_COMMON, new Bundle());

            dismissSecurityWebDialog();
            return;
        }
        try {
            // The page's numeric code is mapped through OtpError; for code 1000 the listener gets
            // NEXON_OTP_INPUT_EXCEED with the common text. A non-numeric code becomes a parsing
            // failure instead.
            int otpErrorCode = Integer.parseInt(otpErrorCodeText);
            OtpError otpError = new OtpError(otpErrorCode);
            authListener.onResult(otpError.getErrorCode(), otpError.getErrorText(), new Bundle());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToyLog.e("[otpAuthFailureScheme] registrationToken parsing failed, queryString : " + otpErrorCodeText);

            authListener.onResult(NXToyErrorCode.NEXON_OTP_SCHEME_PARSING_FAILED.getCode(), ERROR_TEXT_COMMON, new Bundle());
        }
        // The dialog closes after either outcome, mapped code or parsing failure.
        dismissSecurityWebDialog();
    }

    /**
     * handleRegisterDeviceFailureScheme
     * query string
     * - code : OTP error code
     */
    private void handleRegisterDeviceFailureScheme(NPAuthListener authListener, String functionName, String queryString) {
        final String KEY_ERROR_CODE = "code";

        Map<String, String> queryMap = NXStringUtil.parseQueryString(queryString);
        String otpErrorCodeText = queryMap.get(KEY_ERROR_CODE);
        if (NXStringUtil.isNullOrEmpty(otpErrorCodeText)) {
            ToyLog.e("[registerdDeviceFailureScheme] failure code is null or empty");

            authListener.onResult(NXToyErrorCode.NEXON_OTP_SCHEME_PARSING_FAILED.getCode(), ERROR_TEXT_COMMON, new Bundle());
            dismissSecurityWebDialog();
            return;
        }
        try {
            // Same mapping as the authentication failure scheme; the reported code goes to the
            // listener's failure branch, which ends the flow.
            int otpErrorCode = Integer.parseInt(otpErrorCodeText);
            OtpError otpError = new OtpError(otpErrorCode);
            authListener.onResult(otpError.getErrorCode(), otpError.getErrorText(), new Bundle());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToyLog.e("[registerdDeviceFailureScheme] error code parsing failed, queryString : " + otpErrorCodeText);
            authListener.onResult(NXToyErrorCode.NEXON_OTP_SCHEME_PARSING_FAILED.getCode(), ERROR_TEXT_COMMON, new Bundle());
        }
        dismissSecurityWebDialog();
    }

    /**
     * handleSuccessScheme
     * Reports success once and closes the web dialog.
     */
    private void handleSuccessScheme(NPAuthListener authListener, String function, String params) {
        if (isCalledSuccessScheme) {
            return;
        }

        isCalledSuccessScheme = true;
        // The Bundle has no token, so the listener runs the queued lookup to learn whether
        // registration finished.
        authListener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", new Bundle());

        dismissSecurityWebDialog();
    }

    private void openNexonPlayRedirect(NPAuthListener authListener, Activity activity, String functionName, String queryString) {
        final String KEY_REDIRECT_URL = "redirect";

        Map<String, String> queryMap = NXStringUtil.parseQueryString(queryString);
        String redirectUrl = queryMap.get(KEY_REDIRECT_URL);
        if (NXStringUtil.isNullOrEmpty(redirectUrl)) {
            authListener.onResult(NXToyErrorCode.NEXON_OTP_SCHEME_PARSING_FAILED.getCode(), ERROR_TEXT_COMMON, new Bundle());

            dismissSecurityWebDialog();
            return;
        }

        // FLAG_ACTIVITY_NEW_TASK starts the target in its own task. The page is paused before
        // leaving, and the dialog stays open for the user's return.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            otpWebDialog.evaluateJavascript("javascript:pause()");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the address, the page is resumed and told the launch failed, and
            // the flow continues in the dialog.
            otpWebDialog.evaluateJavascript("javascript:resume()");
            otpWebDialog.evaluateJavascript("javascript:failNexonPlayOpen()");
        }
    }

    private void openSerialCodeChangeRedirect(Activity activity, NPAuthListener authListener, String function, String queryString) {
        // The scheme's own address, passed in as function, is opened outside the app; the flow
        // then ends with the serial-code-changed code.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(function));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

        authListener.onResult(NXToyErrorCode.NEXON_OTP_SERIAL_CODE_CHANGED.getCode(), ERROR_TEXT_COMMON, new Bundle());

        dismissSecurityWebDialog();
    }

    private void validateSecurityInfo(String completeAuthToken, String decodedIdentifier, long memberNo, NPAuthListener authListener) {
        NXPValidateSecurityInfoWithNexonOtpRequest validateSecurityInfoWithNexonOtpRequest =
                new NXPValidateSecurityInfoWithNexonOtpRequest(memberNo, decodedIdentifier, completeAuthToken);
        NXToyRequestPostman.getInstance().postRequest(validateSecurityInfoWithNexonOtpRequest, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                // A rejected validation reports the server's errorDetail as the text and closes
                // the dialog.
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    authListener.onResult(result.errorCode, result.errorDetail, new Bundle());

                    dismissSecurityWebDialog();
                    return;
                }

                NXPValidateNexonOtpSecurityInfoResult validateSecurityInfoResult = (NXPValidateNexonOtpSecurityInfoResult) result;
                Bundle bundle = new Bundle();
                // The token goes under KEY_SECURITY_TOKEN, where the listener in
                // onUserSecurityInfoResult reads it to finish the flow with success.
                bundle.putString(KEY_SECURITY_TOKEN, validateSecurityInfoResult.result.toySecurityToken);
                authListener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
                dismissSecurityWebDialog();
            }
        });

    }

    private void dispatchFailedResult(NXToyResult result, NXPProviderAuthenticationInfo authInfo) {
        synchronized (lock) {
            NXPProviderAuthenticationListener listener = authenticateWithOtpListener;
            if (listener != null) {
                authenticateWithOtpListener = null;
                listener.onFailure(new NXPAuthError(NXToyErrorCode.TOY_SDK_INTERNAL_LOGIC_ERROR.getCode(), "", ""));
            }
        }
    }

    private void clearLogicFlag() {
        isCalledSuccessScheme = false;
        runnableBlockingQueue.clear();
    }

    /**
     * Adapter for the Turnstile error callback; ends the flow with the given code and text.
     */
    private void handleFailureFromWebResult(int code, String text) {
        dispatchFailedResult(code, text, "");
    }

    /**
     * Takes and clears the listener under the lock, so only the first outcome of a flow reaches
     * the caller, later outcomes are dropped, and a new flow can then start.
     */
    private void dispatchFailedResult(int code, String text, String description) {
        synchronized (lock) {
            NXPProviderAuthenticationListener listener = authenticateWithOtpListener;
            if (listener != null) {
                authenticateWithOtpListener = null;
                listener.onFailure(new NXPAuthError(code, text, description));
            }
        }
    }

    /**
     * Same take-and-clear as the failure path, so a success after a failure, or a second success,
     * is dropped.
     */
    private void dispatchSuccessResult(NXPProviderAuthenticationInfo otpAuthInfo) {
        synchronized (lock) {
            NXPProviderAuthenticationListener listener = authenticateWithOtpListener;
            if (listener != null) {
                authenticateWithOtpListener = null;
                listener.onSuccess(otpAuthInfo);
            }
        }
    }

    /**
     * Converts an error code sent by the page into an NXToyErrorCode value; the text is always
     * ERROR_TEXT_COMMON.
     */
    public static class OtpError {
        private int errorCode;

        public OtpError(int errorCode) {
            wrappingToyErrorFromOtpError(errorCode);
        }

        // Maps an OTP web error code to the matching toy error code.
        private void wrappingToyErrorFromOtpError(int errorCode) {
            // Codes without a case, for example 5, map to NEXON_OTP_INTERNAL_ERROR.
            switch (errorCode) {
                case 1:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_DEVICE_AUTH_TOKEN_TIMEOUT.getCode();
                    break;
                case 2:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_DEVICE_REGISTRATION_TIMEOUT.getCode();
                    break;
                case 11:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_DEVICE_EXCEED_AVAILABLE_DEVICE.getCode();
                    break;
                case 21:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_DEVICE_AUTH_TOKEN_DECRYPTION_FAILED.getCode();
                    break;
                case 22:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_DEVICE_PAGE_TOKEN_DECRYPTION_FAILED.getCode();
                    break;
                case 31:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_DEVICE_AUTH_IDENTIFIER_MISMATCH.getCode();
                    break;
                case 32:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_DEVICE_GAME_CODE_MISMATCH.getCode();
                    break;
                case 41:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_DEVICE_ALREADY_REGISTERED_DEVICE.getCode();
                    break;
                case 1000:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_INPUT_EXCEED.getCode();
                    break;
                case 1100:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_EXCEED_THE_PERIOD.getCode();
                    break;

                case -999:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_DEVICE_UNKNOWN.getCode();
                    break;


                case 4000:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_REQUEST_TOKEN_DECRYPT_FAILED.getCode();
                    break;
                case 4001:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_COMPLETION_TOKEN_DECRYPT_FAILED.getCode();
                    break;
                case 4003:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_TOKEN_NOT_EXISTS.getCode();
                    break;
                case 9999:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_UNKNOWN.getCode();
                    break;
                case 3000:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_SERIAL_CODE_CHANGED.getCode();
                    break;
                case 3001:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_SERIAL_CODE_ALREADY_USING.getCode();
                    break;
                case 3002:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_UNDER_MAINTENANCE.getCode();
                    break;
                case 3003:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_SERIAL_NUMBER_NOT_FOUND.getCode();
                    break;
                default:
                    this.errorCode = NXToyErrorCode.NEXON_OTP_INTERNAL_ERROR.getCode();
                    break;
            }


        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorText() {
            return ERROR_TEXT_COMMON;
        }
    }
}
