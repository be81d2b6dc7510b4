/*
 * Wraps the Google Play services sign-in API as an SNS auth plugin and as an NXPSignIn provider.
 * The constructor builds and connects one GoogleApiClient. The token, user-info, connection-check
 * and logout methods first test that client's connection, then use silent sign-in or sign-out and
 * report a code, message and Bundle through an NPAuthListener. Interactive login starts the
 * sign-in activity and turns its result into the same Bundle form via handleSignInResult. signIn
 * and notifySignInResult convert those Bundles into NXPProviderAuthenticationInfo for a provider
 * listener.
 */
package com.callalin.platform.ui.auth.provider.google;



import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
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

public class NPGoogleSignIn extends NPAuthPlugin implements GoogleApiClient.ConnectionCallbacks, NXPSignIn {
    public static final String SERVICE_NAME = "google";

    public static final int REQUEST_PLAY_SERVICES_RESOLUTION = 9001;

    /**
     * Reads the server web client id from manifest meta-data; when the package lookup fails it
     * stays null and the options below request no ID token.
     */
    public NPGoogleSignIn(final Context context) {
        super(context);

        String serverWebClientId = null;
        try {
            PackageManager pm = context.getPackageManager();
            serverWebClientId = pm.getApplicationInfo(context.getPackageName(),  PackageManager.GET_META_DATA).metaData.getString("com.google.oauth.server_web_client_id");
            String log = "NPGoogleSignIn(), serverWebClientId:" + serverWebClientId;
            ToyLog.it(NXToyIntegrationTestCode.ActivateGoogleSignIn, log);

        } catch (PackageManager.NameNotFoundException e) {
            ToyLog.e("Google server web clientID CHECK! " + e.getMessage());
        }

        // Build the sign-in options on top of the default ones: profile, e-mail and OpenID
        // scopes, and an ID token for the server web client id when one is configured.
        GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope(Scopes.OPEN_ID));
        if (NXStringUtil.isNotEmpty(serverWebClientId)) {
            optionsBuilder.requestIdToken(serverWebClientId);
        }
        GoogleSignInOptions signInOptions = optionsBuilder.build();

        // Build the api client with this object as connection callback. onConnected and
        // onConnectionSuspended are empty, so connection events are not acted on.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();
        mGoogleApiClient = googleApiClient;

        // Connect the client right away.
        googleApiClient.connect();
    }

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    /**
     * Request code shared by startActivityForResult in login and the registered result callback,
     * which also checks it before acting.
     */
    public static final int RC_SIGN_IN = 9010;
    /**
     * Created once in the constructor and never replaced; all methods share it, so its connection
     * state decides which branch each one takes.
     */
    private final GoogleApiClient mGoogleApiClient;

    /**
     * Returns the Play services availability code unchanged; the error dialog is shown only when
     * the error is user-resolvable and trying is true, so callers can probe quietly by passing
     * false.
     */
    public static int isAvailable(Activity activity, boolean trying) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity.getApplicationContext());
        if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)
                && trying) {
            showGoogleErrorDialog(activity, resultCode);
        }

        return resultCode;
    }

    /**
     * Delegates to onSignInLambda unchanged and expects a Bundle holding the keys written by
     * handleSignInResult.
     */
    public static void notifySignInResult(NXPProviderAuthenticationListener listener, int code, String error, Bundle result) {
        onSignInLambda(listener, code, error, result);
    }

    /**
     * A code other than SUCCESS goes straight to onFailure with an empty third field. On success
     * the token defaults to an empty string so toCharArray never sees null, and the display name
     * is added through UpdateBuilder.
     */
    private static void onSignInLambda(NXPProviderAuthenticationListener listener, int code, String error, Bundle result) {
        if (code != NXToyErrorCode.SUCCESS.getCode()) {
            listener.onFailure(new NXPAuthError(code, error, ""));
            return;
        }

        // These keys are written by handleSignInResult or getUserInfo; KEY_ID, KEY_EMAIL and
        // KEY_PERSON_NAME come back null when absent.
        String id = result.getString("KEY_ID");
        String pw = result.getString("KEY_ACCESSTOKEN", "");
        String maskedEmail = result.getString("KEY_EMAIL");
        String personName = result.getString("KEY_PERSON_NAME");

        // The log prints the fixed text pw instead of the token and only a masked e-mail.
        ToyLog.d("google id:" + id + " , pw:" + "pw" + " ,email:" + NXStringUtil.getMaskedEmail(maskedEmail));
        NXPProviderAuthenticationInfo authenticationInfo = new NXPProviderAuthenticationInfo(
                NXToyLoginType.LoginTypeGoogle.getValue(),
                id,
                pw.toCharArray(),
                maskedEmail);

        listener.onSuccess(new NXPProviderAuthenticationInfo.UpdateBuilder(authenticationInfo).setName(personName).build());
    }

    public static void showGoogleErrorDialog(final Activity activity, final int resultCode) {
        // Posted to the UI thread so the dialog can be shown from whatever thread the caller is
        // on.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode, REQUEST_PLAY_SERVICES_RESOLUTION).show();
            }
        });
    }

    @Override
    public void getAccessToken(Context context, final NPAuthListener listener) {

        // Silent sign-in runs only on a connected client; success yields the Bundle from
        // handleSignInResult, while a failed silent attempt reports the same not-connected code as
        // an unconnected client, with a different message.
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient)
                    .setResultCallback(new ResultCallback<GoogleSignInResult>() {
                        @Override
                        public void onResult(GoogleSignInResult googleSignInResult) {
                            if (googleSignInResult.getStatus().isSuccess()) {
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
        // Friends lists are never supported; the fixed error code and false are returned straight
        // away.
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

        // Unlike handleSignInResult, this Bundle also holds KEY_ACCOUNTNAME and KEY_PICTURE_URL
        // but no KEY_SNS_NAME, and a failed silent attempt reports GOOGLE_GET_PERSON_FAILED.
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient)
                    .setResultCallback(new ResultCallback<GoogleSignInResult>() {
                        @Override
                        public void onResult(GoogleSignInResult googleSignInResult) {
                            if (googleSignInResult.getStatus().isSuccess()) {
                                GoogleSignInAccount currentUser = googleSignInResult.getSignInAccount();
                                ToyLog.dd("Google signIn was succeed. account id is " + currentUser.getId());
                                Bundle data = new Bundle();
                                data.putString("KEY_ID", currentUser.getId());
                                data.putString("KEY_ACCOUNTNAME", currentUser.getDisplayName());
                                data.putString("KEY_EMAIL", currentUser.getEmail());
                                data.putString("KEY_PERSON_NAME", currentUser.getDisplayName());

                                // A missing photo URL becomes an empty string rather than null.
                                String photoURL = Optional.ofNullable(currentUser.getPhotoUrl()).map(Uri::toString).orElse("");

                                data.putString("KEY_PICTURE_URL", photoURL);
                                // Uses the ID token when present, else the placeholder text, so
                                // KEY_ACCESSTOKEN is never null.
                                data.putString("KEY_ACCESSTOKEN", Optional.ofNullable(currentUser)
                                        .map(user -> NXStringUtil.isNotNull(user.getIdToken()) ? user.getIdToken() : "GoogleSignIn_Token")
                                        .orElse("GoogleSignIn_Token"));


                                // Code 0 signals success here, matching what handleSignInResult
                                // sends.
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
     * Success fills the Bundle that signIn and onSignInLambda read later. Failure passes on the
     * Google status code and its message, which is empty when absent. A null listener gets nothing
     * in either case.
     */
    public void handleSignInResult(GoogleSignInResult result, NPAuthListener listener) {
        ToyLog.d("Handle google SignIn. handleSignInResult:" + result.toString());

        Status status = result.getStatus();
        if (status.isSuccess()) {
            // Signed in successfully.
            Bundle data = new Bundle();
            GoogleSignInAccount acct = result.getSignInAccount();
            data.putString("KEY_ID", acct.getId());
            data.putString("KEY_SNS_NAME", SERVICE_NAME);
            // An ID token exists only when the constructor requested one, so without a server web
            // client id this stores the placeholder.
            data.putString("KEY_ACCESSTOKEN", Optional.ofNullable(acct.getIdToken()).orElse("GoogleSignIn_Token"));
            data.putString("KEY_EMAIL", acct.getEmail());
            data.putString("KEY_PERSON_NAME", acct.getDisplayName());

            if (listener != null) {
                listener.onResult(0, "", data);
            }
        } else {
            // For example, a SIGN_IN_FAILED status reaches the listener as that status code with
            // its message and a null Bundle.
            int code = status.getStatusCode();
            String message = NXStringUtil.getOrEmpty(status.getStatusMessage());
            if (listener != null) {
                listener.onResult(code, message, null);
            }
        }
    }

    @Override
    public void isConnect(Context context, final NPAuthListener listener) {
        // Reports connected only when silent sign-in succeeds; the success result carries no
        // Bundle.
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient)
                    .setResultCallback(new ResultCallback<GoogleSignInResult>() {
                        @Override
                        public void onResult(GoogleSignInResult googleSignInResult) {
                            if (googleSignInResult.getStatus().isSuccess()) {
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
        // Reports the client state only; unlike isConnect it makes no sign-in attempt.
        return mGoogleApiClient.isConnected();
    }

    @Override
    public void login(final Activity activity, final NPAuthListener listener) {

        // The callback is registered first, so it is in place before the sign-in activity can
        // return.
        NPActivityResultManager.getInstance().registerActivityResultCallback(RC_SIGN_IN, new NPActivityResultManager.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == RC_SIGN_IN) {
                    if (resultCode == Activity.RESULT_OK) {
                        GoogleSignInResult signInResult;
                        // The result is rebuilt from the intent extras: no intent gives an
                        // internal error, and an account gives success. Without an account, the
                        // returned status is used, or an internal error when that is missing too.
                        if (data == null) {
                            signInResult = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
                        } else {
                            Status signInStatus = (Status) data.getParcelableExtra("googleSignInStatus");
                            GoogleSignInAccount signInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                            signInResult = signInAccount == null
                                    ? new GoogleSignInResult(null, signInStatus == null ? Status.RESULT_INTERNAL_ERROR : signInStatus)
                                    : new GoogleSignInResult(signInAccount, Status.RESULT_SUCCESS);
                        }
                        handleSignInResult(signInResult, listener);
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        // A cancel carrying a real failure status (anything but success or
                        // SIGN_IN_CANCELLED) is reported with its own code; a plain user cancel or
                        // a missing status becomes GOOGLE_LOGIN_USER_CANCEL.
                        Status cancelStatus = data == null ? null : (Status) data.getParcelableExtra("googleSignInStatus");
                        if (cancelStatus != null && !cancelStatus.isSuccess()
                                && cancelStatus.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                            handleSignInResult(new GoogleSignInResult(null, cancelStatus), listener);
                        } else {
                            listener.onResult(NXToyErrorCode.GOOGLE_LOGIN_USER_CANCEL.getCode(), "user cancel", null);
                        }
                    } else {
                        // Any other result code is reported as GOOGLE_LOGIN_FAIL with the code in
                        // the message; a result code of 5, for example, gives google error code:5.
                        listener.onResult(NXToyErrorCode.GOOGLE_LOGIN_FAIL.getCode(), "google error code:" + resultCode, null);
                    }
                }
            }
        });

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void logout(Context context, final NPAuthListener listener) {
        // The sign-out status is not inspected: both the connected and the unconnected path report
        // code 0 to a non-null listener.
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient)
                    .setResultCallback(new ResultCallback<Status>() {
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
        // Wraps login and maps its Bundle to authentication info; unlike onSignInLambda it
        // attaches no display name, and a missing token becomes an empty char array.
        login(activity, new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String errorDetail, Bundle response) {
                // Any code other than SUCCESS, including the cancel and login-fail codes from
                // login, ends in onFailure with the same code and message.
                if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    listener.onFailure(new NXPAuthError(errorCode, errorDetail, ""));
                    return;
                }
                listener.onSuccess(new NXPProviderAuthenticationInfo(getProviderCode(),
                        response.getString("KEY_ID"),
                        response.getString("KEY_ACCESSTOKEN", "").toCharArray(),
                        response.getString("KEY_EMAIL")));
            }
        });
    }
}
