package kr.co.callalin.npaccount.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXPSignInResultType;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.platform.auth.model.NXPArena2FAAuthenticationInfo;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPKrpcProviderAuthenticationInfo;
import com.callalin.platform.auth.model.NXPPendingAuthenticationInfo;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.auth.model.NXPTurnstileProviderAuthenticationInfo;
import com.callalin.platform.ui.auth.NUIAuth;
import com.callalin.platform.ui.auth.ban.NXPBanUserHandler;
import com.callalin.platform.ui.auth.guestmigration.NPDataBackupDialog;
import com.callalin.platform.ui.auth.ial.interfaces.NUIPrimaryPlatformChangeObserver;
import com.callalin.platform.ui.auth.inappaccount.NUIInAppAccountKt;
import com.callalin.platform.ui.auth.provider.NXPProviderManager;
import com.callalin.platform.ui.auth.provider.kr.view.NPGetNexonSNDialog;
import com.callalin.platform.ui.auth.provider.kr.view.NPNXComUserAuthWebDialog;
import com.callalin.platform.ui.auth.turnstile.NUITurnstile;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.security.otp.NXPArena2FAProvider;
import com.callalin.platform.ui.security.otp.NXPNexonPlayOtpProvider;
import com.callalin.platform.ui.security.otp.OtpProvider;
import com.callalin.core_ktx.service.NXPService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.npaccount.auth.request.NXPGetEncryptTokenByNexonSNRequest;
import kr.co.callalin.npaccount.auth.request.NXToyCreateMGTokenRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetNexonSNByNaverChannelRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetUserInfoRequest;
import kr.co.callalin.npaccount.auth.request.NXToyMigrationRequest;
import kr.co.callalin.npaccount.auth.request.NXToyRecoverUserRequest;
import kr.co.callalin.npaccount.auth.request.NXToySignInRequest;
import kr.co.callalin.npaccount.auth.request.NXPSignInWithNexonOtpRequest;
import kr.co.callalin.npaccount.auth.request.NXPVerifyTurnstileRequest;
import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.NXPGetEncryptTokenByNexonSNResult;
import kr.co.callalin.npaccount.auth.result.NXToyCreateMGTokenResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetNexonSNByNaverChannelResult;
import kr.co.callalin.npaccount.auth.result.NXToyMigrationResult;
import kr.co.callalin.npaccount.auth.result.NXToyNexonSNResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;
import kr.co.callalin.toy.android.ui.auth.NXPAccountMenuDialogWrapper;
import kr.co.callalin.toy.android.ui.auth.NXPLoginSelectDialogWrapper;
import kr.co.callalin.toy.listener.NPListener;

/**
 * The sign-in orchestrator: picks the provider (or shows the login selector), sends the
 * provider's credentials to the platform server, takes the server's answer into the session and
 * hands a ToyLoginResult to the caller. Logout, sign-out and account deletion go through NUIAuth.
 * Results always reach the caller on the main thread.
 */
public class NXToyAuthManager {

    private static final NXToyAuthManager instance = new NXToyAuthManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor authExecutor = Executors.newSingleThreadExecutor();
    private final List<NUIPrimaryPlatformChangeObserver> primaryPlatformChangeObservers = new CopyOnWriteArrayList<>();

    /** Told the error of a UI step; null means the step succeeded. */
    public interface NUIAuthCallback {
        void onResult(NUIError error);
    }

    /** Told the result of a sign-in request run off the main thread. */
    public interface NUIAuthTaskCallback {
        void onResult(NXToyResult result);
    }

    /** Told the result of a logout. */
    public interface InternalLogoutCallback {
        void onResult(NXToyResult result);
    }

    /** Told the result of restoring guest data from a backup code. */
    public interface RestoreGuestDataCallback {
        void onResult(NXToyMigrationResult result);
    }

    /** Told the result of creating a guest backup code. */
    public interface GuestBackupCodeCallback {
        void onResult(NXToyResult result);
    }

    /** Told the token of a passed human verification. */
    public interface TurnstileVerificationCallback {
        void onSuccess(String token);
    }

    private boolean providersInitialized;

    private NXToyAuthManager() {
    }

    public static NXToyAuthManager getInstance() {
        return instance;
    }

    /**
     * The sign-in UI's context and the providers are set up once, by the first call that has an
     * activity.
     */
    public synchronized void prepare(Activity activity) {
        if (providersInitialized) {
            return;
        }
        providersInitialized = true;
        NUIAuth.INSTANCE.setApplicationContext(activity.getApplicationContext());
        NXPProviderManager.getInstance().initialize(activity);
    }

    // ---------------------------------------------------------------------------------------------
    // Sign-in
    // ---------------------------------------------------------------------------------------------

    /**
     * Signs in: with a valid session the server is asked for the user again (automatic sign-in),
     * otherwise the login selector is shown.
     */
    public void login(Activity activity, NPListener listener) {
        prepare(activity);
        activity.runOnUiThread(() -> runAuthTask(this, listener, activity));
    }

    /**
     * Signs in with the given provider (NXToyLoginType value), without the selector.
     */
    public void login(Activity activity, int loginType, NPListener listener) {
        loginWithType(activity, loginType, listener);
    }

    /**
     * Signs in with a membership id and password.
     */
    public void NXLogin(Activity activity, String id, char[] password, NPListener listener) {
        prepare(activity);
        String email = id != null && id.contains("@") ? id : null;
        NXPProviderAuthenticationInfo authInfo =
                new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeNXCom.getValue(), id, password, email);
        postSignInRequest(authInfo, activity, listener);
    }

    public static void runAuthTask(NXToyAuthManager manager, NPListener listener, Activity activity) {
        NXToySession session = NXToySessionManager.getInstance().getValidSession();
        if (session == null) {
            manager.showDefaultLoginSelector(activity, listener);
            return;
        }
        NXToyGetUserInfoRequest request = new NXToyGetUserInfoRequest(session.getNptoken(), session.getSessionToken());
        NXToyRequestPostman.getInstance().postRequest(request,
                result -> handleAuthRequestResult(manager, activity, listener, result));
    }

    /**
     * The answer to the automatic sign-in: the session stands, so the caller gets it as a login
     * result; an error goes through the ban handler first.
     */
    public static void handleAuthRequestResult(NXToyAuthManager manager, Activity activity, NPListener listener, NXToyResult result) {
        if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            ToyLoginResult errorResult = toLoginResult(result, NXToyRequestTag.LoginWithNX.getValue());
            new NXPBanUserHandler(activity, (handled, handledResult) ->
                    onBanUserHandled(manager, NXToyRequestTag.LoginWithNX.getValue(), listener, handled, handledResult)
            ).onResult(errorResult);
            return;
        }
        NXToySession session = NXToySessionManager.getInstance().getSession();
        ToyLoginResult loginResult = NUIInAppAccountKt.toToyLoginResult(session);
        loginResult.result.loginResultType = NXPSignInResultType.Login.getValue();
        postListenerResult(manager, listener, loginResult);
    }

    /**
     * Shows the login selector with the memberships the app offers, the last used one first.
     */
    public void showDefaultLoginSelector(Activity activity, NPListener listener) {
        NXToyCommonPreferenceController preference = NXToyCommonPreferenceController.getInstance();
        List<Integer> loginTypeList = preference.getDefaultLoginTypeList();
        if (loginTypeList == null) {
            loginTypeList = new ArrayList<>();
        }
        NXPLoginSelectDialogWrapper wrapper = new NXPLoginSelectDialogWrapper();
        wrapper.setResultListener(listener);
        wrapper.showLoginSelectDialog(activity, loginTypeList, preference.getLastLoginType());
    }

    /**
     * Signs in with one provider: the provider authenticates the user, then the platform server
     * takes its credentials.
     */
    public void loginWithType(Activity activity, int providerCode, NPListener listener) {
        prepare(activity);
        NXPProviderManager providerManager = NXPProviderManager.getInstance();
        kr.co.callalin.android.sns.NPAuthPlugin plugin = providerManager.getProvider(providerCode);
        if (plugin != null) {
            plugin = providerManager.getDecoratedAuthPlugin(plugin);
        }
        if (!(plugin instanceof NXPSignIn)) {
            postListenerResult(this, listener, new ToyLoginResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                    "Unsupported login type: " + providerCode, "", NXToyRequestTag.LoginWithNX.getValue()));
            return;
        }
        ((NXPSignIn) plugin).signIn(activity, new NXPProviderAuthenticationListener() {
            @Override
            public void onSuccess(NXPProviderAuthenticationInfo authenticationInfo) {
                postSignInRequest(authenticationInfo, activity, listener);
            }

            @Override
            public void onFailure(NXPAuthError error) {
                onProviderAuthFailure(activity, providerCode, listener, error);
            }
        });
    }

    /**
     * Signs in with another provider while signed in; the session records the change.
     */
    public void changeAccount(Activity activity, int providerCode, NPListener listener) {
        loginWithType(activity, providerCode, listener);
    }

    private void onProviderAuthFailure(Activity activity, int requestCode, NPListener listener, NXPAuthError error) {
        // A provider that needs human verification first hands back the credentials with the error.
        Object info = error.dataSet.get(NXPAuthError.KEY_PROVIDER_AUTHENTICATION_INFO);
        if (error.errorCode == com.callalin.core.auth.AuthErrorCode.NeedTurnstileVerification.value
                && info instanceof NXPProviderAuthenticationInfo) {
            NXPProviderAuthenticationInfo providerInfo = (NXPProviderAuthenticationInfo) info;
            new NUITurnstile().showTurnstileDialog(activity,
                    token -> onTurnstileSuccess(this, providerInfo, requestCode, activity, listener, token),
                    (code, message) -> onTurnstileFailure(this, listener, code, message));
            return;
        }
        postListenerResult(this, listener, new ToyLoginResult(error.errorCode, error.errorText, error.errorDetail,
                NXToyRequestTag.LoginWithNX.getValue()));
    }

    /**
     * Sends the provider's credentials to the platform server. The password is wiped once the
     * sign-in succeeds; a sign-in the server holds back keeps it for the retry.
     */
    public void postSignInRequest(NXPProviderAuthenticationInfo authInfo, Activity activity, NPListener listener) {
        // Credentials that passed the OTP step sign in through the OTP sign-in request.
        NXToyBoltRequest request = authInfo instanceof NXPKrpcProviderAuthenticationInfo
                ? createOtpSignInRequest(authInfo) : createSignInRequest(authInfo);
        int requestCode = authInfo.getLoginType();
        NXToyRequestPostman.getInstance().postRequest(request,
                result -> onProviderAuthRequestComplete(this, requestCode, authInfo, activity, listener, result));
    }

    private static NXPSignInWithNexonOtpRequest createOtpSignInRequest(NXPProviderAuthenticationInfo authInfo) {
        NXToyCommonPreferenceController preference = NXToyCommonPreferenceController.getInstance();
        NXPSignInWithNexonOtpRequest request = new NXPSignInWithNexonOtpRequest(
                NXToySessionManager.getInstance().getAuthRequestCredential(), preference.getUUID(), preference.getUUID2(),
                authInfo, new NXToySignInRequestOptionalBody(authInfo));
        return request;
    }

    private static NXToySignInRequest createSignInRequest(NXPProviderAuthenticationInfo authInfo) {
        NXToyCommonPreferenceController preference = NXToyCommonPreferenceController.getInstance();
        char[] password = authInfo.getPasswordChars();
        NXToySignInRequest request = new NXToySignInRequest(
                NXToySessionManager.getInstance().getAuthRequestCredential(),
                authInfo.getId() == null ? "" : authInfo.getId(),
                password == null ? new char[0] : password,
                preference.getUUID(),
                preference.getUUID2(),
                authInfo.getLoginType(),
                new NXToySignInRequestOptionalBody(authInfo));
        return request;
    }

    /**
     * Signs in again with the credentials kept from a sign-in that the server held back (for
     * example a withdrawal in progress that the user chose to recover).
     */
    public void signInWithPendingAuthenticationInfo(Activity activity, NPListener listener) {
        NXPPendingAuthenticationInfo pendingInfo = NXToySessionManager.getInstance().getPendingAuthenticationInfo();
        if (pendingInfo == null || pendingInfo.getProviderAuthenticationInfo() == null) {
            postListenerResult(this, listener, new ToyLoginResult(NXToyErrorCode.PENDING_AUTH_NOT_FOUND.getCode(),
                    "No pending authentication info", "", NXToyRequestTag.LoginWithNX.getValue()));
            return;
        }
        postSignInRequest(pendingInfo.getProviderAuthenticationInfo(), activity, listener);
    }

    /**
     * Recovers the account whose sign-in the server held back (a withdrawal in progress), with the
     * credentials kept from that sign-in; the answer is taken like a sign-in's.
     */
    public void recoverUser(Activity activity, NPListener listener) {
        prepare(activity);
        NXPPendingAuthenticationInfo pendingInfo = NXToySessionManager.getInstance().getPendingAuthenticationInfo();
        if (pendingInfo == null || pendingInfo.getProviderAuthenticationInfo() == null) {
            postListenerResult(this, listener, new ToyLoginResult(NXToyErrorCode.PENDING_AUTH_NOT_FOUND.getCode(),
                    "No pending authentication info", "", NXToyRequestTag.RecoverUser.getValue()));
            return;
        }
        NXPProviderAuthenticationInfo authInfo = pendingInfo.getProviderAuthenticationInfo();
        char[] password = authInfo.getPasswordChars();
        NXToyRecoverUserRequest request = new NXToyRecoverUserRequest(
                NXToySessionManager.getInstance().getAuthRequestCredential(),
                authInfo.getId() == null ? "" : authInfo.getId(),
                password == null ? new char[0] : password,
                authInfo.getLoginType(),
                new NXToySignInRequestOptionalBody(authInfo));
        NXToyRequestPostman.getInstance().postRequest(request,
                result -> onProviderAuthRequestComplete(this, authInfo.getLoginType(), authInfo, activity, listener, result));
    }

    /**
     * The server's answer to a sign-in request.
     */
    public static void onProviderAuthRequestComplete(NXToyAuthManager manager, int requestCode,
                                                     NXPProviderAuthenticationInfo providerInfo, Activity activity,
                                                     NPListener listener, NXToyResult result) {
        ToyLoginResult loginResult = toLoginResult(result, NXToyRequestTag.LoginWithNX.getValue());
        if (loginResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            providerInfo.clearPasswordChars();
            handleProviderLoginResult(manager, providerInfo, listener, loginResult);
            if (loginResult.result.termsAgree != null) {
                NUIAuth.agreeTermsIfHasAdditionalTerms(activity, loginResult.result.termsAgree, termsResult -> {
                    if (termsResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                        postListenerResult(manager, listener, toLoginResult(termsResult, NXToyRequestTag.LoginWithNX.getValue()));
                        return;
                    }
                    deliverProviderLoginResult(manager, providerInfo, listener, loginResult);
                });
                return;
            }
            deliverProviderLoginResult(manager, providerInfo, listener, loginResult);
            return;
        }

        if (loginResult.errorCode == com.callalin.core.auth.AuthErrorCode.NeedTurnstileVerification.value) {
            new NUITurnstile().showTurnstileDialog(activity,
                    token -> onTurnstileSuccess(manager, providerInfo, requestCode, activity, listener, token),
                    (code, message) -> onTurnstileFailure(manager, listener, code, message));
            return;
        }

        // Kept so that the user can resolve the hold (recover, agree, verify) and sign in again.
        NXToySessionManager.getInstance().onUpdatePendingAuthInfo(
                new NXPPendingAuthenticationInfo(providerInfo, loginResult.errorCode));
        new NXPBanUserHandler(activity, (handled, handledResult) ->
                onBanUserHandled(manager, requestCode, listener, handled, handledResult)
        ).onResult(loginResult);
    }

    /**
     * Takes a successful sign-in into the session: the user, tokens and login type, and whether it
     * is a new sign-in, the same user again (linked) or another user (changed).
     */
    public static void handleProviderLoginResult(NXToyAuthManager manager, NXPProviderAuthenticationInfo providerInfo,
                                                 NPListener listener, ToyLoginResult result) {
        NXToySessionManager sessionManager = NXToySessionManager.getInstance();
        String previousUserId = sessionManager.getSession().getUserId();
        NXPSignInResultType resultType;
        if (previousUserId == null || previousUserId.isEmpty()) {
            resultType = NXPSignInResultType.Login;
        } else if (previousUserId.equals(result.result.guid)) {
            resultType = NXPSignInResultType.Linked;
        } else {
            resultType = NXPSignInResultType.Changed;
        }
        result.result.loginResultType = resultType.getValue();

        NXPUpdatedUser.Builder builder = new NXPUpdatedUser.Builder()
                .setUserId(result.result.guid)
                .setNpToken(result.result.npToken)
                .setNpaCode(result.result.npaCode)
                .setUserMasterKey(result.result.umKey)
                .setSessionToken(result.result.sessionToken)
                .setLoginType(providerInfo.getLoginType())
                .setLoginTermsList(result.result.termsAgree)
                .setName(result.result.name)
                .setEmail(result.result.email)
                .setSignInResultType(resultType);
        if (result.result.nkUserInfo != null) {
            builder.setNexonSN(result.result.nkUserInfo.NexonSN)
                    .setNexonAuthLevel(result.result.nkUserInfo.MainAuthLevel)
                    .setNexonNickName(result.result.nkUserInfo.NickName);
        }
        // A member who passed the OTP step (Nexon OTP or Arena 2FA) is kept for its automatic sign-in.
        if (providerInfo instanceof NXPKrpcProviderAuthenticationInfo) {
            builder.setMemberSNForAutoSignIn(((NXPKrpcProviderAuthenticationInfo) providerInfo).getMemberSNForAutoSignIn());
        } else if (providerInfo instanceof NXPArena2FAAuthenticationInfo) {
            builder.setPlatformUserIdForAutoSignIn(((NXPArena2FAAuthenticationInfo) providerInfo).getPlatformUserId());
        }
        sessionManager.onUpdateUser(builder.build());
        sessionManager.onUpdatePendingAuthInfo(null);
        ToyLog.d("signIn completed. loginType:" + providerInfo.getLoginType() + ", resultType:" + resultType);
    }

    public static void deliverProviderLoginResult(NXToyAuthManager manager, NXPProviderAuthenticationInfo providerInfo,
                                                  NPListener listener, ToyLoginResult result) {
        postListenerResult(manager, listener, result);
    }

    /**
     * Runs a sign-in request with the given credentials off the main thread and hands the result
     * to the callback.
     */
    public static void runProviderAuthTask(NXPProviderAuthenticationInfo providerInfo, NUIAuthTaskCallback callback, Context context) {
        NXToySignInRequest request = createSignInRequest(providerInfo);
        providerInfo.clearPasswordChars();
        NXToyResult result = NXToyRequestPostman.getInstance().postSyncRequest(request);
        onAuthTaskComplete(callback, result);
    }

    public void runProviderAuthTaskInBackground(NXPProviderAuthenticationInfo providerInfo, Context context, NUIAuthTaskCallback callback) {
        authExecutor.execute(new AuthBackgroundTask(providerInfo, callback, context, 0));
    }

    public static void onAuthTaskComplete(NUIAuthTaskCallback callback, NXToyResult result) {
        callback.onResult(result);
    }

    // ---------------------------------------------------------------------------------------------
    // Human verification (Turnstile)
    // ---------------------------------------------------------------------------------------------

    public static void onTurnstileSuccess(NXToyAuthManager manager, NXPProviderAuthenticationInfo providerInfo, int requestCode,
                                          Activity activity, NPListener listener, String token) {
        manager.postSignInRequest(new NXPTurnstileProviderAuthenticationInfo(providerInfo, token, null), activity, listener);
    }

    public static void onTurnstileFailure(NXToyAuthManager manager, NPListener listener, int code, String message) {
        postListenerResult(manager, listener, new ToyLoginResult(code, message, "", NXToyRequestTag.LoginWithNX.getValue()));
    }

    /**
     * Human verification on its own: the Turnstile page hands a token, which the platform server
     * verifies; the caller gets the server's answer, or the page's failure (cancel, timeout).
     */
    public void verifyHuman(Activity activity, NPListener listener) {
        new NUITurnstile().showTurnstileDialog(activity,
                new TurnstileResultListener((TurnstileVerificationCallback) token -> postVerifyHumanRequest(token, listener)),
                new AuthListenerAdapter(this, listener));
    }

    private void postVerifyHumanRequest(String token, NPListener listener) {
        NXToyRequestPostman.getInstance().postRequest(new NXPVerifyTurnstileRequest(token), new TurnstileResultListener(listener));
    }

    // ---------------------------------------------------------------------------------------------
    // OTP (the second sign-in step of the authentication environment)
    // ---------------------------------------------------------------------------------------------

    /**
     * The OTP step for the user whose sign-in asked for it (the session manager's OTP user
     * session): the environment's provider checks the user, then the platform server takes the
     * credentials it hands on, as after a provider's sign-in.
     */
    public void authenticateOtp(Activity activity, NPListener listener) {
        prepare(activity);
        // As the in-app accounts choose it: Nexon OTP first, then Arena 2FA; with neither, the
        // Nexon provider reports that no OTP step can run.
        OtpProvider provider = !NXPService.INSTANCE.useNexonOTP() && NXPService.INSTANCE.useArena2FA()
                ? new NXPArena2FAProvider() : new NXPNexonPlayOtpProvider();
        provider.authenticateWithOtp(activity, null, new NXPProviderAuthenticationListener() {
            @Override
            public void onSuccess(NXPProviderAuthenticationInfo authenticationInfo) {
                postSignInRequest(authenticationInfo, activity, listener);
            }

            @Override
            public void onFailure(NXPAuthError error) {
                postListenerResult(NXToyAuthManager.this, listener, new ToyLoginResult(error.errorCode, error.errorText,
                        error.errorDetail, NXToyRequestTag.LoginWithNX.getValue()));
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Ban handling and result delivery
    // ---------------------------------------------------------------------------------------------

    public static void onBanUserHandled(NXToyAuthManager manager, int requestCode, NPListener listener, boolean handled, NXToyResult result) {
        postListenerResult(manager, listener, result);
    }

    public static void postListenerResult(NXToyAuthManager manager, NPListener listener, NXToyResult result) {
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyListenerResult(listener, result);
        } else {
            manager.mainHandler.post(() -> notifyListenerResult(listener, result));
        }
    }

    public static void notifyListenerResult(NPListener listener, NXToyResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public static void forwardLegacyResult(NXToyAuthManager manager, NUILegacyListener listener, NXToyResult result) {
        listener.onResult(result);
    }

    public static void onLegacyRequestComplete(NXToyAuthManager manager, NUILegacyListener listener, NXToyResult result) {
        listener.onResult(result);
    }

    /**
     * A UI step failed: the caller gets the error as a result with the request tag of the step.
     */
    public static Unit onUiError(NXToyAuthManager manager, int requestTag, NPListener listener, NUIError error) {
        postListenerResult(manager, listener, toResult(error, requestTag));
        return Unit.INSTANCE;
    }

    public static NXToyResult handleUiError(NUIError error) {
        return toResult(error, 0);
    }

    public static Unit onAuthCallbackError(NUIAuthCallback callback, NUIError error) {
        callback.onResult(error);
        return Unit.INSTANCE;
    }

    /**
     * The provider's own result (code, message, data) turned into a sign-in result.
     */
    public static void onProviderAuthResult(NXToyAuthManager manager, NPListener listener, Activity activity,
                                            int code, String message, Bundle data) {
        postListenerResult(manager, listener, new ToyLoginResult(code, message == null ? "" : message, "",
                NXToyRequestTag.LoginWithNX.getValue()));
    }

    /**
     * A UI step of a provider sign-in ended: without an error the credentials go to the server,
     * otherwise the legacy listener gets the error.
     */
    public static void onProviderAuthResult(NXToyAuthManager manager, NUILegacyListener listener, int requestCode,
                                            Activity activity, NXPProviderAuthenticationInfo providerInfo, NUIError error) {
        if (error != null) {
            onProviderAuthError(manager, listener, requestCode, activity, providerInfo, error);
            return;
        }
        manager.postSignInRequest(providerInfo, activity, listener::onResult);
    }

    public static void onProviderAuthError(NXToyAuthManager manager, NUILegacyListener listener, int requestCode,
                                           Activity activity, NXPProviderAuthenticationInfo providerInfo, NUIError error) {
        listener.onResult(toLoginResult(toResult(error, requestCode), NXToyRequestTag.LoginWithNX.getValue()));
    }

    /**
     * A step that resolves a held sign-in (recover, agree, verify) ended: without an error the kept
     * credentials are sent again.
     */
    public static void onPendingAuthResult(NXToyAuthManager manager, NUILegacyListener listener, int requestCode,
                                           Activity activity, NXPPendingAuthenticationInfo pendingInfo, NUIError error) {
        if (error != null) {
            listener.onResult(toLoginResult(toResult(error, requestCode), NXToyRequestTag.LoginWithNX.getValue()));
            return;
        }
        manager.postSignInRequest(pendingInfo.getProviderAuthenticationInfo(), activity, listener::onResult);
    }

    /** A provider call finished; the work that waited for it goes on. */
    public static void onSnsAuthResult(NXToyAuthManager manager, Runnable next, int code, String message, Bundle data) {
        next.run();
    }

    public static void onAuthViewClick(AuthClickContext context, View view) {
        context.onClick(view);
    }

    public static void onAuthDialogCancel(AuthDialogCallback callback, DialogInterface dialog) {
        callback.onCancel(dialog);
    }

    // ---------------------------------------------------------------------------------------------
    // PlayNow
    // ---------------------------------------------------------------------------------------------

    public static void onPlayNowClosed(NXToyAuthManager manager, NPListener listener) {
        postListenerResult(manager, listener, new ToyLoginResult(NXToyErrorCode.LOGIN_USER_CANCELED.getCode(),
                "PlayNow closed", "", NXToyRequestTag.LoginWithNX.getValue()));
    }

    public static void onPlayNowRequestComplete(NXToyAuthManager manager, NPListener listener, NXToyResult result) {
        postListenerResult(manager, listener, result);
    }

    public static void onPlayNowSignOut(NXToyAuthManager manager, NPListener listener, NXToyResult result) {
        postListenerResult(manager, listener, result);
    }

    // ---------------------------------------------------------------------------------------------
    // Logout, sign-out, account
    // ---------------------------------------------------------------------------------------------

    /**
     * Signs out without asking: the server drops the token, the providers are disconnected and the
     * session is cleared.
     */
    public void logout(NPListener listener) {
        InternalLogoutCallback callback = result -> postListenerResult(this, listener, result);
        NUIAuth.internalSignOut(error -> {
            if (error != null) {
                return onLogoutCallbackError(callback, error);
            }
            handleLogoutResult(callback, new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.Logout.getValue()));
            return Unit.INSTANCE;
        });
    }

    public static Unit onLogoutCallbackError(InternalLogoutCallback callback, NUIError error) {
        handleLogoutResult(callback, toResult(error, NXToyRequestTag.Logout.getValue()));
        return Unit.INSTANCE;
    }

    public static void handleLogoutResult(InternalLogoutCallback callback, NXToyResult result) {
        callback.onResult(result);
    }

    /**
     * Signs out after asking the user (when the app's config wants the popup).
     */
    public void signOut(Activity activity, NPListener listener) {
        prepare(activity);
        NUIAuth.signOut(activity, error -> {
            postListenerResult(this, listener, error == null
                    ? new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.Logout.getValue())
                    : toResult(error, NXToyRequestTag.Logout.getValue()));
            return Unit.INSTANCE;
        });
    }

    public void deleteAccount(Activity activity, NPListener listener) {
        prepare(activity);
        NUIAuth.deleteAccount(activity, error -> {
            postListenerResult(this, listener, error == null
                    ? new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.UnregisterSVC.getValue())
                    : toResult(error, NXToyRequestTag.UnregisterSVC.getValue()));
            return Unit.INSTANCE;
        });
    }

    /**
     * Shows the account menu of the signed-in user; signing in with another account there reports
     * a login result.
     */
    public void showAccountMenu(Activity activity, NPListener listener) {
        prepare(activity);
        NXToyCommonPreferenceController preference = NXToyCommonPreferenceController.getInstance();
        List<Integer> loginTypeList = preference.getDefaultLoginTypeList();
        if (loginTypeList == null) {
            loginTypeList = new ArrayList<>();
        }
        NXPAccountMenuDialogWrapper wrapper = new NXPAccountMenuDialogWrapper();
        wrapper.setResultListener(listener);
        wrapper.showAccountMenuDialog(activity, loginTypeList, preference.getLastLoginType());
    }

    public void addPrimaryPlatformChangeObserver(NUIPrimaryPlatformChangeObserver observer) {
        primaryPlatformChangeObservers.add(observer);
    }

    public void removePrimaryPlatformChangeObserver(NUIPrimaryPlatformChangeObserver observer) {
        primaryPlatformChangeObservers.remove(observer);
    }

    // ---------------------------------------------------------------------------------------------
    // Guest data backup and restore
    // ---------------------------------------------------------------------------------------------

    /**
     * Moves the guest account of a backup code onto this device: the session becomes that guest.
     */
    public void restoreGuestData(String mergedToken, RestoreGuestDataCallback callback) {
        NXToyRequestPostman.getInstance().postRequest(new NXToyMigrationRequest(mergedToken),
                result -> handleRestoreGuestDataResult(this, mergedToken, callback, result));
    }

    public static void handleRestoreGuestDataResult(NXToyAuthManager manager, String mergedToken,
                                                    RestoreGuestDataCallback callback, NXToyResult result) {
        NXToyMigrationResult migrationResult;
        if (result instanceof NXToyMigrationResult) {
            migrationResult = (NXToyMigrationResult) result;
        } else {
            migrationResult = new NXToyMigrationResult(result.errorCode, result.errorText, result.errorDetail);
        }
        if (migrationResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            NXToySessionManager.getInstance().onUpdateUser(new NXPUpdatedUser.Builder()
                    .setNpToken(migrationResult.result.npToken)
                    .setUserId(migrationResult.result.guid)
                    .setLoginType(NXToyLoginType.LoginTypeGuest.getValue())
                    .build());
        }
        callback.onResult(migrationResult);
    }

    /**
     * Creates a backup code for the signed-in guest.
     */
    public void getGuestBackupCode(GuestBackupCodeCallback callback) {
        NXToyRequestPostman.getInstance().postRequest(new NXToyCreateMGTokenRequest(),
                new AuthTaskResultListener(1, callback));
    }

    public static void onGuestBackupCodeComplete(GuestBackupCodeCallback callback, NXToyResult result) {
        callback.onResult(result);
    }

    /**
     * Creates a backup code and shows it (or why there is none); the listener gets the result when
     * the screen closes.
     */
    public void showDataBackup(Activity activity, String title, NPListener listener) {
        prepare(activity);
        getGuestBackupCode(result -> {
            NPDataBackupDialog dialog;
            if (result.errorCode == NXToyErrorCode.SUCCESS.getCode() && result instanceof NXToyCreateMGTokenResult) {
                NXToyCreateMGTokenResult tokenResult = (NXToyCreateMGTokenResult) result;
                dialog = NPDataBackupDialog.newInstance(activity, title, tokenResult.result.mgToken, tokenResult.result.expirationDate);
            } else {
                dialog = NPDataBackupDialog.newInstanceForDescription(activity, title, result.errorText);
            }
            dialog.setResultInfo(listener::onResult, result);
            dialog.showDialog(activity, NPDataBackupDialog.TAG);
        });
    }

    // ---------------------------------------------------------------------------------------------

    private static NXToyResult toResult(NUIError error, int requestTag) {
        return new NXToyResult(error.getCode(), error.getMessage(), error.getDetail(), requestTag);
    }

    /**
     * Every sign-in answer reaches the caller as a ToyLoginResult (callers cast to it).
     */
    private static ToyLoginResult toLoginResult(NXToyResult result, int requestTag) {
        if (result instanceof ToyLoginResult) {
            return (ToyLoginResult) result;
        }
        return new ToyLoginResult(result.errorCode, result.errorText, result.errorDetail, requestTag);
    }

    // ---------------------------------------------------------------------------------------------
    // Nexon membership: the member's Nexon SN, sign-in with the last one, withdrawal, real name
    // ---------------------------------------------------------------------------------------------

    /**
     * Shows the membership selector; the member who signs in there gets its Nexon SN. A sign-in
     * made in the app is kept for loginByLastNexonSN (the dialog hands it on only then). A null
     * title or description shows the default text.
     */
    public void getNexonSN(Activity activity, String title, String description, NPListener listener) {
        prepare(activity);
        int requestTag = NXToyRequestTag.GetNexonSN.getValue();
        NPGetNexonSNDialog dialog = NPGetNexonSNDialog.newInstance(activity, title, description, true,
                NXToySessionManager.getInstance().getSession().getType());
        dialog.setResultListener(new NPGetNexonSNDialog.NXPGetNexonSNListener() {
            @Override
            public void onSuccess(NXToyNexonSNResult result, NXPProviderAuthenticationInfo info) {
                if (info != null) {
                    NXToySessionManager.getInstance().updateLastNexonAuthenticationInfo(info);
                }
                result.requestTag = requestTag;
                postListenerResult(NXToyAuthManager.this, listener, result);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                NXToyNexonSNResult result = new NXToyNexonSNResult(errorCode, message);
                result.requestTag = requestTag;
                postListenerResult(NXToyAuthManager.this, listener, result);
            }
        });
        dialog.showDialog(activity, NPGetNexonSNDialog.TAG);
    }

    /**
     * Signs in with the member kept by the last getNexonSN.
     */
    public void loginByLastNexonSN(Activity activity, NPListener listener) {
        prepare(activity);
        NXPProviderAuthenticationInfo authInfo = NXToySessionManager.getInstance().getLastNexonAuthenticationInfo();
        if (authInfo == null) {
            postListenerResult(this, listener, new ToyLoginResult(NXToyErrorCode.INVALID_ARGS.getCode(),
                    "No Nexon SN sign-in to sign in with", "", NXToyRequestTag.LoginWithNexonSN.getValue()));
            return;
        }
        postSignInRequest(authInfo, activity, listener);
    }

    /**
     * Signs in with the Naver channel; the server gives the Nexon SN of that Naver member.
     */
    public void getNexonSNByNaverChannel(Activity activity, NPListener listener) {
        prepare(activity);
        int requestTag = NXToyRequestTag.GetNexonSNByNaverChannel.getValue();
        NPAuthPlugin provider = NXPProviderManager.getInstance().getProvider(NXToyLoginType.LoginTypeNaverChannel.getValue());
        if (!(provider instanceof NXPSignIn)) {
            NXToyResult result = new NXToyGetNexonSNByNaverChannelResult(NXToyErrorCode.NAVERCHN_NOT_CONNECTED.getCode(),
                    "Naver channel sign-in is not available", "");
            result.requestTag = requestTag;
            postListenerResult(this, listener, result);
            return;
        }
        ((NXPSignIn) provider).signIn(activity, new NXPProviderAuthenticationListener() {
            @Override
            public void onSuccess(NXPProviderAuthenticationInfo info) {
                char[] token = info.getPasswordChars();
                NXToyGetNexonSNByNaverChannelRequest request =
                        new NXToyGetNexonSNByNaverChannelRequest(token == null ? "" : new String(token));
                info.clearPasswordChars();
                NXToyRequestPostman.getInstance().postRequest(request, result -> {
                    result.requestTag = requestTag;
                    postListenerResult(NXToyAuthManager.this, listener, result);
                });
            }

            @Override
            public void onFailure(NXPAuthError error) {
                NXToyResult result = new NXToyGetNexonSNByNaverChannelResult(error.errorCode, error.errorText, error.errorDetail);
                result.requestTag = requestTag;
                postListenerResult(NXToyAuthManager.this, listener, result);
            }
        });
    }

    /**
     * Withdraws the signed-in member from the membership (the account of the authentication
     * environment: the withdrawal page for a Nexon member), then signs out.
     */
    public void unregisterNexonMembership(Activity activity, NPListener listener) {
        prepare(activity);
        int requestTag = NXToyRequestTag.UnregisterNexonMembership.getValue();
        NUIAuth.deleteAccount(activity, error -> {
            postListenerResult(this, listener, error == null
                    ? new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "", "", requestTag)
                    : toResult(error, requestTag));
            return Unit.INSTANCE;
        });
    }

    /**
     * Opens the membership's real-name verification page with the member's encrypted token. The
     * page's result is the answer; closing the page without one is a user cancel.
     */
    public void verifyRealNameForNexonMembership(Activity activity, NPListener listener) {
        prepare(activity);
        int requestTag = NXToyRequestTag.VerifyRealNameForNexonMembership.getValue();
        NXToyRequestPostman.getInstance().postRequest(new NXPGetEncryptTokenByNexonSNRequest(), result -> {
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                result.requestTag = requestTag;
                postListenerResult(this, listener, result);
                return;
            }
            AtomicBoolean answered = new AtomicBoolean();
            NPNXComUserAuthWebDialog dialog = NPNXComUserAuthWebDialog.newInstance(activity,
                    ((NXPGetEncryptTokenByNexonSNResult) result).result.encrypt);
            dialog.setResultListener((code, message, data) -> {
                if (answered.compareAndSet(false, true)) {
                    postListenerResult(this, listener, new NXToyResult(code, message, "", requestTag));
                }
            });
            dialog.setCloseListener(() -> {
                if (answered.compareAndSet(false, true)) {
                    postListenerResult(this, listener, new NXToyResult(NXToyErrorCode.USER_CANCEL.getCode(),
                            "user canceled", "", requestTag));
                }
            });
            dialog.showDialog(activity, NPNXComUserAuthWebDialog.TAG);
        });
    }
}
