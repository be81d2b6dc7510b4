package com.callalin.platform.ui.auth.provider.google;

import Z2.o_2;

import callback.ResendCodeCallback;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.c_2;
import com.google.android.gms.common.api.internal.L_2;
import com.google.android.gms.common.api.internal.z0_2;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.mdev.android.activity.NPActivityResultManager;

/**
 * Google sign-in plugin. The constructor builds the sign-in options and the API client, then
 * starts connecting right away. This object is the client's only connection callback.
 */
public class NPGoogleSignIn extends NPAuthPlugin implements c_2.a_2, NXPSignIn {
    public static final String SERVICE_NAME = "google";

    /**
     * Request code for the Play Services error dialog. It differs from RC_SIGN_IN, so the two
     * activity results cannot be confused.
     */
    public static final int REQUEST_PLAY_SERVICES_RESOLUTION = 9001;

    public NPGoogleSignIn(final Context context) {
        super(context);

        a_2 exclusiveApi = null;
        String serverWebClientId = null;
        try {
            PackageManager pm = context.getPackageManager();
            // If the package lookup fails, serverWebClientId stays null and the client id from the
            // default options is used instead.
            serverWebClientId = pm.getApplicationInfo(context.getPackageName(),  PackageManager.GET_META_DATA).metaData.getString("com.google.oauth.server_web_client_id");
            String log = "NPGoogleSignIn(), serverWebClientId:" + serverWebClientId;
            ToyLog.it(NXToyIntegrationTestCode.ActivateGoogleSignIn, log);

        } catch (PackageManager.NameNotFoundException e) {
            ToyLog.e("Google server web clientID CHECK! " + e.getMessage());
        }

        // Build the sign-in options on top of the default ones.
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.k;
        o_2.i(defaultOptions);
        HashSet scopes = new HashSet<>(defaultOptions.b);
        boolean serverAuthCodeRequested = defaultOptions.e;
        boolean forceCodeForRefreshToken = defaultOptions.f;
        boolean idTokenRequested = defaultOptions.d;
        String baseServerClientId = defaultOptions.g;
        Account account = defaultOptions.c;
        String hostedDomain = defaultOptions.h;
        HashMap extensions = GoogleSignInOptions.G1(defaultOptions.i);
        String logSessionId = defaultOptions.j;
        // Extra scopes are added to the default set before the options are rebuilt.
        scopes.add(GoogleSignInOptions.m);
        scopes.add(GoogleSignInOptions.n);
        scopes.add(GoogleSignInOptions.l);
        // A configured server web client id turns on ID token requests. It must match any id
        // already set in the default options, or the check fails with "two different server client
        // ids provided".
        if (NXStringUtil.isNotEmpty(serverWebClientId)) {
            o_2.f(serverWebClientId);
            o_2.a("two different server client ids provided", baseServerClientId == null || baseServerClientId.equals(serverWebClientId));
            idTokenRequested = true;
        } else {
            serverWebClientId = baseServerClientId;
        }
        if (scopes.contains(GoogleSignInOptions.p)) {
            Scope redundantScope = GoogleSignInOptions.o;
            if (scopes.contains(redundantScope)) {
                scopes.remove(redundantScope);
            }
        }
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.n);
        }
        GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                serverAuthCodeRequested, forceCodeForRefreshToken, serverWebClientId, hostedDomain, extensions, logSessionId);

        // Build the api client with this object as connection callback.
        Set requiredScopes = new HashSet<>();
        Set allScopes = new HashSet<>();
        v.a_2 apiSettings = new v.a_2<>();
        v.a_2 apis = new v.a_2<>();
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        L3.b_2 signInClientBuilder = L3.e_2.a;
        ArrayList connectionCallbacks = new ArrayList<>();
        ArrayList connectionFailedListeners = new ArrayList<>();
        Looper mainLooper = context.getMainLooper();
        String packageName = context.getPackageName();
        String contextClassName = context.getClass().getName();
        // This object is the only connection callback. onConnected and onConnectionSuspended are
        // empty, so connection events are not acted on.
        connectionCallbacks.add(this);
        a_2 googleSignInApi = T2.a_2.b;
        o_2.j(googleSignInApi, "Api must not be null");
        apis.put(googleSignInApi, signInOptions);
        a_2.e_2 baseClientBuilder = googleSignInApi.a;
        o_2.j(baseClientBuilder, "Base client builder must not be null");
        List impliedScopes = baseClientBuilder.a(signInOptions);
        allScopes.addAll(impliedScopes);
        requiredScopes.addAll(impliedScopes);
        // The sign-in API was added just above, so the map is never empty at this point.
        o_2.a("must call addApi() to add at least one API", !apis.isEmpty());
        L3.a_2 defaultClientOptions = L3.a_2.a;
        a_2 clientOptionsApi = L3.e_2.b;
        L3.a_2 clientOptions = apis.containsKey(clientOptionsApi) ? (L3.a_2) apis.get(clientOptionsApi) : defaultClientOptions;
        Z2.e_2 clientSettings = new Z2.e_2(null, requiredScopes, apiSettings, packageName, contextClassName, clientOptions);
        Map settingsByApi = clientSettings.d;
        v.a_2 apiFlags = new v.a_2<>();
        v.a_2 apiClients = new v.a_2<>();
        ArrayList apiCallbacks = new ArrayList<>();
        boolean signInOptionsGiven = false;
        Iterator iterator = apis.keySet().iterator();
        // At most one client may report itself exclusive. A second one raises
        // IllegalStateException naming both APIs.
        while (iterator.hasNext()) {
            a_2 api = (a_2) iterator.next();
            Object apiOptions = apis.get(api);
            boolean hasApiSettings = settingsByApi.get(api) != null;
            apiFlags.put(api, hasApiSettings);
            z0_2 apiCallback = new z0_2(api, hasApiSettings);
            apiCallbacks.add(apiCallback);
            a_2.a_3 clientBuilder = api.a;
            o_2.i(clientBuilder);
            a_2.f_2 apiClient = clientBuilder.c(context, mainLooper, clientSettings, apiOptions, apiCallback, apiCallback);
            apiClients.put(api.b, apiClient);
            if (clientBuilder.b() == 1) {
                signInOptionsGiven = apiOptions != null;
            }
            if (apiClient.a()) {
                if (exclusiveApi != null) {
                    throw new IllegalStateException(api.c + " cannot be used with " + exclusiveApi.c);
                }
                exclusiveApi = api;
            }
        }
        // With an exclusive API, options may not be given separately, and the required scopes must
        // equal all scopes. Otherwise IllegalStateException is thrown.
        if (exclusiveApi != null) {
            if (signInOptionsGiven) {
                throw new IllegalStateException("With using " + exclusiveApi.c
                        + ", GamesOptions can only be specified within GoogleSignInOptions.Builder");
            }
            boolean sameScopes = requiredScopes.equals(allScopes);
            String exclusiveApiName = exclusiveApi.c;
            if (!sameScopes) {
                throw new IllegalStateException("Must not set scopes in GoogleApiClient.Builder when using "
                        + exclusiveApiName + ". Set account in GoogleSignInOptions.Builder instead.");
            }
        }
        int signInMode = L_2.l(apiClients.values(), true);
        L_2 googleApiClient = new L_2(context, new ReentrantLock(), mainLooper, clientSettings, apiAvailability, signInClientBuilder,
                apiFlags, connectionCallbacks, connectionFailedListeners, apiClients, signInMode, apiCallbacks);
        Set allClients = c_2.a;
        // The shared client set is updated only while holding its own monitor.
        synchronized (allClients) {
            allClients.add(googleApiClient);
        }
        mGoogleApiClient = googleApiClient;

        // Connect the client right away.
        ReentrantLock lock = googleApiClient.b;
        // The lock is reentrant and is taken again below. Each of the two finally blocks releases
        // one hold, so both unlocks are needed.
        lock.lock();
        try {
            // On this branch the mode must already be set. Otherwise a missing mode is computed
            // from the clients, and mode 2 is rejected with the message below.
            if (googleApiClient.e >= 0) {
                o_2.k("Sign-in mode should have been set explicitly by auto-manage.", googleApiClient.u != null);
            } else {
                Integer currentMode = googleApiClient.u;
                if (currentMode == null) {
                    googleApiClient.u = L_2.l(googleApiClient.o.values(), false);
                } else if (currentMode.intValue() == 2) {
                    throw new IllegalStateException("Cannot call connect() when SignInMode is set to SIGN_IN_MODE_OPTIONAL. Call connect(SIGN_IN_MODE_OPTIONAL) instead.");
                }
            }
            Integer mode = googleApiClient.u;
            o_2.i(mode);
            int connectMode = mode;
            lock.lock();
            // Only modes 1, 2 and 3 pass the check before connecting.
            boolean validMode = connectMode == 1 || connectMode == 2 || connectMode == 3;
            try {
                o_2.a("Illegal sign-in mode: " + connectMode, validMode);
                googleApiClient.o(connectMode);
                googleApiClient.p();
            } finally {
                lock.unlock();
            }
        } finally {
            lock.unlock();
        }
    }

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    public static final int RC_SIGN_IN = 9010;
    private final c_2 mGoogleApiClient;

    /**
     * Returns the Play Services result code. The error dialog is shown only when trying is true
     * and the error can be resolved by the user.
     */
    public static int isAvailable(Activity activity, boolean trying) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity.getApplicationContext());
        if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)
                && trying) {
            showGoogleErrorDialog(activity, resultCode);
        }

        return resultCode;
    }

    public static void notifySignInResult(NXPProviderAuthenticationListener listener, int code, String error, Bundle result) {
        onSignInLambda(listener, code, error, result);
    }

    /**
     * A non-success code goes to onFailure, and the bundle is not read, so it may be null then. On
     * success the access token defaults to an empty string, so toCharArray never sees null.
     */
    private static void onSignInLambda(NXPProviderAuthenticationListener listener, int code, String error, Bundle result) {
        if (code != NXToyErrorCode.SUCCESS.getCode()) {
            listener.onFailure(new NXPAuthError(code, error, ""));
            return;
        }

        String id = result.getString("KEY_ID");
        String pw = result.getString("KEY_ACCESSTOKEN", "");
        String maskedEmail = result.getString("KEY_EMAIL");
        String personName = result.getString("KEY_PERSON_NAME");

        // The log prints the literal word "pw" in place of the token, and the email is masked.
        ToyLog.d("google id:" + id + " , pw:" + "pw" + " ,email:" + NXStringUtil.getMaskedEmail(maskedEmail));
        NXPProviderAuthenticationInfo authenticationInfo = new NXPProviderAuthenticationInfo(
                NXToyLoginType.LoginTypeGoogle.getValue(),
                id,
                pw.toCharArray(),
                maskedEmail);

        listener.onSuccess(new NXPProviderAuthenticationInfo.UpdateBuilder(authenticationInfo).setName(personName).build());
    }

    /**
     * The dialog is posted to the UI thread, so this may be called from any thread. Its result
     * returns with REQUEST_PLAY_SERVICES_RESOLUTION.
     */
    public static void showGoogleErrorDialog(final Activity activity, final int resultCode) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode, REQUEST_PLAY_SERVICES_RESOLUTION).show();
            }
        });
    }

    @Override
    public void getAccessToken(Context context, final NPAuthListener listener) {

        // A silent sign-in is attempted only while the client is connected. Otherwise the listener
        // gets GOOGLE_NOT_CONNECTED right away.
        if (mGoogleApiClient.i()) {
            T2.a_2.c.a(mGoogleApiClient)
                    .a(new X2.i_2<U2.b_2>() {
                        @Override
                        public void onResult(U2.b_2 googleSignInResult) {
                            if (googleSignInResult.a.E1()) {
                                ToyLog.d("isSuccess");
                                handleSignInResult(googleSignInResult, listener);
                            } else {
                                ToyLog.d("isFailed");
                                listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), "silent login failed", null);
                            }
                        }
                    });

            return;
        }

        listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), "api client not connected", null);
    }

    @Override
    public void getFriends(Context context, boolean includeDetails, NPAuthFriendsListener listener) {
        // Friend lists are not supported. This always answers with "not support" and no data.
        listener.onResult(90200, "not support", false, null);
    }

    @Override
    public int getProviderCode() {
        return NXToyLoginType.LoginTypeGoogle.getValue();
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public void getUserInfo(Context context, final NPAuthListener listener) {

        // Same connected check as getAccessToken. A failed silent sign-in is reported as
        // GOOGLE_GET_PERSON_FAILED rather than GOOGLE_NOT_CONNECTED.
        if (mGoogleApiClient.i()) {
            T2.a_2.c.a(mGoogleApiClient)
                    .a(new X2.i_2<U2.b_2>() {
                        @Override
                        public void onResult(U2.b_2 googleSignInResult) {
                            if (googleSignInResult.a.E1()) {
                                GoogleSignInAccount currentUser = googleSignInResult.b;
                                ToyLog.dd("Google signIn was succeed. account id is " + currentUser.a);
                                Bundle data = new Bundle();
                                data.putString("KEY_ID", currentUser.a);
                                // KEY_ACCOUNTNAME and KEY_PERSON_NAME are filled from the same
                                // account field.
                                data.putString("KEY_ACCOUNTNAME", currentUser.d);
                                data.putString("KEY_EMAIL", currentUser.c);
                                data.putString("KEY_PERSON_NAME", currentUser.d);

                                // With no photo, the picture URL is an empty string, never null.
                                String photoURL = Optional.ofNullable(currentUser.e).map(Uri::toString).orElse("");

                                data.putString("KEY_PICTURE_URL", photoURL);
                                // currentUser was already dereferenced above, so only a missing
                                // token reaches the "GoogleSignIn_Token" placeholder.
                                data.putString("KEY_ACCESSTOKEN", Optional.ofNullable(currentUser)
                                        .map(user -> NXStringUtil.isNotNull(user.b) ? user.b : "GoogleSignIn_Token")
                                        .orElse("GoogleSignIn_Token"));


                                listener.onResult(0, "", data);

                            } else {
                                listener.onResult(NXToyErrorCode.GOOGLE_GET_PERSON_FAILED.getCode(), "silent login failed", null);
                            }
                        }
                    });

            return;
        }

        listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), "api client not connected", null);
    }

    /**
     * On success, the bundle carries id, service name, token, email and name, and the token falls
     * back to "GoogleSignIn_Token". On failure, the status code and message are passed on, with
     * the message empty when absent. A null listener gets nothing.
     */
    public void handleSignInResult(U2.b_2 result, NPAuthListener listener) {
        ToyLog.d("Handle google SignIn. handleSignInResult:" + result.toString());

        Status status = result.a;
        if (status.E1()) {
            // Signed in successfully.
            Bundle data = new Bundle();
            GoogleSignInAccount acct = result.b;
            data.putString("KEY_ID", acct.a);
            data.putString("KEY_SNS_NAME", SERVICE_NAME);
            data.putString("KEY_ACCESSTOKEN", Optional.ofNullable(acct.b).orElse("GoogleSignIn_Token"));
            data.putString("KEY_EMAIL", acct.c);
            data.putString("KEY_PERSON_NAME", acct.d);

            if (listener != null) {
                listener.onResult(0, "", data);
            }
        } else {
            int code = status.a;
            String message = NXStringUtil.getOrEmpty(status.b);
            if (listener != null) {
                listener.onResult(code, message, null);
            }
        }
    }

    @Override
    public void isConnect(Context context, final NPAuthListener listener) {
        if (mGoogleApiClient.i()) {
            T2.a_2.c.a(mGoogleApiClient)
                    .a(new X2.i_2<U2.b_2>() {
                        @Override
                        public void onResult(U2.b_2 googleSignInResult) {
                            if (googleSignInResult.a.E1()) {
                                ToyLog.d("isSuccess");
                                listener.onResult(0, "", null);
                            } else {
                                ToyLog.d("isFailed");
                                listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), "silent login failed", null);
                            }
                        }
                    });

            return;
        }

        listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), "api client not connected", null);
    }

    @Override
    public boolean isConnected() {
        return mGoogleApiClient.i();
    }

    @Override
    public void login(final Activity activity, final NPAuthListener listener) {

        // The callback is registered before the sign-in activity starts, so its result can be
        // delivered. Results with other request codes are ignored.
        NPActivityResultManager.getInstance().registerActivityResultCallback(RC_SIGN_IN, new NPActivityResultManager.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == RC_SIGN_IN) {
                    if (resultCode == Activity.RESULT_OK) {
                        U2.b_2 signInResult;
                        // Missing data or a missing account gives a result with no account. It
                        // uses the returned status when there is one.
                        if (data == null) {
                            signInResult = new U2.b_2(null, Status.g);
                        } else {
                            Status signInStatus = (Status) data.getParcelableExtra("googleSignInStatus");
                            GoogleSignInAccount signInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                            signInResult = signInAccount == null
                                    ? new U2.b_2(null, signInStatus == null ? Status.g : signInStatus)
                                    : new U2.b_2(signInAccount, Status.e);
                        }
                        handleSignInResult(signInResult, listener);
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        listener.onResult(NXToyErrorCode.GOOGLE_LOGIN_USER_CANCEL.getCode(), "user cancel", null);
                    } else {
                        // Any result code other than OK or CANCELED is reported as
                        // GOOGLE_LOGIN_FAIL, with the code in the message.
                        listener.onResult(NXToyErrorCode.GOOGLE_LOGIN_FAIL.getCode(), "google error code:" + resultCode, null);
                    }
                }
            }
        });

        Intent signInIntent = V2.h_2.a(mGoogleApiClient.g(), ((V2.i_2) mGoogleApiClient.f(T2.a_2.a)).H);
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void logout(Context context, final NPAuthListener listener) {
        // Logout always reports code 0 to the listener. The status of the sign-out call is not
        // checked, and a disconnected client skips the call.
        if (mGoogleApiClient.i()) {
            V2.h_2.b(mGoogleApiClient, mGoogleApiClient.g(), false)
                    .f(new X2.i_2<Status>() {
                        @Override
                        public void onResult(Status status) {
                            NPAuthListener callback = listener;
                            if (callback != null) {
                                callback.onResult(0, "", null);
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onResult(0, "", null);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void signIn(Activity activity, final NXPProviderAuthenticationListener listener) {
        // Adapts the provider listener to the NPAuthListener that login expects.
        login(activity, new ResendCodeCallback(6, listener));
    }
}
