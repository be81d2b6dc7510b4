/*
 * Connects the game to Play Games Services v2 through the NPAuthPlugin contract. It signs the
 * player in, caches the player id and display name, and forwards leaderboard, achievement,
 * player-stats and game-event calls to the PlayGames clients, reporting results to NPAuthListener
 * as a code, a message and an optional Bundle. The constructor initializes the SDK, registers
 * lifecycle callbacks on the Application and starts an authentication check; each resumed activity
 * outside the GMS package repeats that check and becomes the activity used for reconnection. Task
 * callbacks write the volatile connection fields, isConnected reads them, and two flags stop a
 * refresh and a reconnect from overlapping. The game calls check for an app id, then a connected
 * state, then a running activity, before reaching the service, and failed tasks that answer a
 * listener go through onExecutionError.
 */
package com.callalin.platform.ui.auth.provider.google;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.playergameevent.PlayerGameEvent;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.tasks.Task;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.support.stats.NUIPlayerGameEvent;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.mdev.android.activity.NPActivityResultManager;

/**
 * One instance is tied to the activity given at construction, which it holds weakly. It also
 * tracks the most recently resumed activity so that a reconnect can run on whatever screen is in
 * front.
 */
public class NPGoogleGame extends NPAuthPlugin {

    /**
     * Returned by getServiceName and put under KEY_SNS_NAME in the Bundle from getAccessToken.
     */
    public final static String SERVICE_NAME = "googlegame";

    /**
     * Result code passed to listeners on success. The "success" results in the login path use
     * NXToyErrorCode.SUCCESS instead.
     */
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    /**
     * The 1000x codes are compared with activity result codes from the achievement and leaderboard
     * screens. Any result code of 10001 or more counts as an error, and
     * resultOnActivityResultCallback maps it to a library code.
     */
    public static final int CODE_GOOGLEGAME_RECONNECT_REQUIRED = 10001;
    /**
     * Compared with ApiException status codes in resultOnGamesApiException, where a match starts
     * reconnectPlayGames.
     */
    private static final int CODE_GOOGLEGAME_CLIENT_RECONNECT_REQUIRED = 26502;
    public static final int CODE_GOOGLEGAME_SIGN_IN_FAILED = 10002;
    public static final int CODE_GOOGLEGAME_LICENSE_FAILED = 10003;
    public static final int CODE_GOOGLEGAME_APP_MISCONFIGURED = 10004;
    public static final int CODE_GOOGLEGAME_NETWORK_FAILURE = 10006;

    /**
     * Error texts given to listeners as the message. The not-supported text always goes with the
     * literal code 90200 when no app id is configured.
     */
    public static final String STR_GOOGLEGAME_APP_MISCONFIGURED = "The game is not properly configured to access google play game service.";
    public static final String STR_GOOGLEGAME_CONSENT_REQUIRED = "The user consent is required to use google play game service.";
    public static final String STR_GOOGLEGAME_GAME_NOT_FOUND = "The game is not found on google play game service.";
    public static final String STR_GOOGLEGAME_LICENSE_FAILED = "The game is not licensed to the user.";
    public static final String STR_GOOGLEGAME_NETWORK_FAILURE = "The server request resulted in a network error.";
    public static final String STR_GOOGLEGAME_NOT_SUPPORTED = "Google play game service is not supported.";
    public static final String STR_GOOGLEGAME_NOT_CONNECTED = "Not connected to google play game service.";
    public static final String STR_GOOGLEGAME_EVENT_NAME_EMPTY = "Player game event name is empty.";
    public static final String STR_GOOGLEGAME_PLAYER_STATS_NULL = "There is no google player stats data.";
    public static final String STR_GOOGLEGAME_ACTIVITY_INVALID = "Activity is invalid.";

    // Request codes for activities
    public static final int RC_SIGN_IN = 9011;
    public static final int REQUEST_PLAY_SERVICES_RESOLUTION = 9012;
    /**
     * Each request code is used twice, for startActivityForResult and for the callback registered
     * with NPActivityResultManager, so both uses must share the same value for the result to reach
     * the listener.
     */
    public static final int REQUEST_ACHIEVEMENTS = 9013;
    public static final int REQUEST_LEADERBOARD = 9014;

    private static final String LAST_PLAYED_WITH_TIMESTAMP = "lastPlayedWithTimeStamp`";

    /**
     * Used only to load the localized not-supported string answered by logout and disconnect.
     */
    private final Context localizedContext;
    /**
     * Read from the application config after initializeGooglePlayGames has run. When it is blank,
     * every game call answers not supported or returns without doing anything.
     */
    private final String gplusAppID;
    private final NPActivityResultManager onActivityResultManager;

    /**
     * The launch activity is held weakly so that the plugin does not keep it alive. getUserInfo
     * uses it as the client host, and resolveCurrentActivity falls back to it.
     */
    private final WeakReference<Activity> activityWeakReference;
    /**
     * Cached sign-in state, written by task callbacks and read by isConnected from any caller. The
     * fields are volatile so that writes are seen across threads, but the three are updated one at
     * a time, not together.
     */
    private volatile boolean authenticatedOnTask;
    private volatile String gcidOnTask;
    private volatile String nameOnTask;
    /**
     * True from the isAuthenticated request in refreshAuthentication until its callback runs, so a
     * second resume during that time does not start a duplicate check.
     */
    private volatile boolean refreshingAuthentication;
    /**
     * True from the signIn call in reconnectPlayGames until the reconnect fails or
     * onConfirmReconnectionComplete runs. While it is set, refreshes are skipped so that a stale
     * isAuthenticated result cannot overwrite the state in the middle of a reconnect.
     */
    private volatile boolean reconnectingPlayGames;
    /**
     * Set in onActivityResumed and cleared in onActivityDestroyed. A null value means that no
     * tracked activity is live.
     */
    private volatile WeakReference<Activity> currentActivityWeakReference;
    /**
     * Activities whose class names start with this prefix are Play Services' own screens. They are
     * ignored as current activities.
     */
    private static final String GMS_ACTIVITY_NAME_PREFIX = "com.google.android.gms.";
    private static final String KEY_CONNECTION_RESULT = "connectionResult";

    public NPGoogleGame(Activity activity) {
        super(activity.getApplicationContext());
        activityWeakReference = new WeakReference<>(activity);
        onActivityResultManager = NPActivityResultManager.getInstance();
        localizedContext = NUILocaleManager.localizedContext(activity.getApplicationContext());
        // activityWeakReference must be assigned before this call because
        // initializeGooglePlayGames reads it. The first refresh it starts does not depend on
        // gplusAppID, which is read only afterwards.
        initializeGooglePlayGames();
        gplusAppID = NXPApplicationConfigManager.getInstance().getGoogleGameAppId();
        // Logs the configured app id under the ActivateGoogleSignIn integration-test code. The
        // string is used only for this log.
        String failureMessage = "NPGoogleGame()"
                + ", gplusAppID:" + gplusAppID;
        ToyLog.it(NXToyIntegrationTestCode.ActivateGoogleSignIn, failureMessage);
    }

    /**
     * The first gate for every game call. Without an app id, calls that take a listener answer
     * 90200 with the not-supported text, and fire-and-forget calls return without doing anything.
     */
    private boolean hasGplusAppID() {
        return NXStringUtil.isNotBlank(gplusAppID);
    }

    private void initializeGooglePlayGames() {
        ToyLog.d("initializeGooglePlayGames");
        // If the launch activity has already been collected, the SDK is not initialized, no
        // lifecycle callbacks are registered and no refresh runs. Only later explicit calls can
        // then fill the cache.
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            ToyLog.e("Activity is null. Play Games Services has not been initialized.");
            return;
        }
        Context applicationContext = activity.getApplicationContext();
        // Initialization comes before any PlayGames client is created. The callbacks are
        // registered before the first refresh so that later resumes are also tracked.
        PlayGamesSdk.initialize(applicationContext);
        registerAuthenticationRefreshCallbacks(applicationContext);
        refreshAuthentication(activity);
    }

    private void registerAuthenticationRefreshCallbacks(Context context) {
        // The callbacks can only be registered on an Application. For any other context, the cache
        // is refreshed only by the first check and by explicit login.
        if (!(context instanceof Application)) {
            ToyLog.d("Application context is not available. Play Games Services authentication is not refreshed on resume.");
            return;
        }
        ((Application) context).registerActivityLifecycleCallbacks(new AuthenticationRefreshCallbacks());
    }

    @Override
    public int getProviderCode() {
        return NXToyLoginType.LoginTypeGameCenter.getValue();
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public boolean isConnected() {
        ToyLog.d("isConnected - authenticatedOnTask: " + authenticatedOnTask + ", gcidOnTask: " + gcidOnTask);
        // Both parts must hold. For example, right after isAuthenticated succeeds,
        // authenticatedOnTask is true but gcidOnTask is still null, so the result is false until
        // the player has loaded.
        return authenticatedOnTask && !NXStringUtil.isNullOrBlank(gcidOnTask);
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        // Reports the cached state without any service call. With a null listener, nothing
        // happens.
        if (listener != null) {
            if (isConnected()) {
                listener.onResult(SUCCESS, "", null);
            } else {
                listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
        }
    }

    @Override
    public void login(Activity activity, NPAuthListener listener) {
        // Checks for an existing sign-in first so that a player who is already authenticated is
        // not sent through the sign-in flow. onLoginComplete picks the next step. The listener is
        // not scoped to the activity, so it still fires after the activity stops.
        if (hasGplusAppID()) {
            PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener(task -> onLoginComplete(activity, listener, task));
        } else if (listener != null) {
            listener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
        }
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {

        // Answers at once with the service name and a fixed token string, without any Play Games
        // request. The listener is used without a null check, so callers must pass one.
        Bundle userData = new Bundle();
        userData.putString("KEY_SNS_NAME", getServiceName());
        userData.putString("KEY_ACCESSTOKEN", "GoogleGame_Token");

        listener.onResult(SUCCESS, "", userData);
    }

    /**
     * @deprecated
     *
     * Google Play Games Services v2 Sign In과 관련하여 더이상 사용되지 않는 Function.
     */
    @Override
    @Deprecated
    public void logout(Context context, NPAuthListener listener) {
        // Always answers 90200 with the localized text. With a null listener it does nothing,
        // which is how the activity-result callbacks call it.
        if (listener != null) {
            listener.onResult(
                    90200,
                    localizedContext.getString(R.string.npres_not_supported_since_gpg_v2),
                    null);
        }
    }

    @Override
    public void getUserInfo(Context context, NPAuthListener listener) {
        // Uses the launch activity, not the context argument, both for the running check and as
        // the host of the players client. Its listener is scoped to that activity.
        if (!hasGplusAppID()) {
            if (listener != null) {
                listener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
        } else if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
        } else if (NXActivityUtil.isNotRunningActivity(activityWeakReference.get())) {
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_GET_USERINFO_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
        } else {
            Activity activity = activityWeakReference.get();
            PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(activityWeakReference.get(),
                task -> onGetUserInfoComplete(listener, task));
        }
    }

    @Override
    public void getFriends(Context context, boolean isForceUpdate, NPAuthFriendsListener listener) {
        // Friend lists are never loaded. The listener always gets 90200, the not-supported text,
        // false and a null list.
        if (listener != null) {
            listener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, false, null);
        }
    }

    private void requestCurrentPlayer(Activity activity, NPAuthListener listener) {
        ToyLog.d("requestCurrentPlayer");
        // The player request has no activity scope. onRequestCurrentPlayerComplete fills the id
        // and name cache and then answers the listener.
        PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(task -> onRequestCurrentPlayerComplete(listener, task));
    }

    private void refreshAuthentication(Activity activity) {
        ToyLog.d("refreshAuthentication");
        // The guards run in order: a stopped activity, a check already in flight, and a reconnect
        // in progress each end the call before the flag is set. For example, two activities
        // resumed back to back cause only one isAuthenticated request.
        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }
        if (refreshingAuthentication) {
            return;
        }
        if (reconnectingPlayGames) {
            ToyLog.d("Play Games Services is being reconnected. Authentication state is not refreshed.");
            return;
        }
        // The flag is set before the request is sent, and onRefreshAuthenticationStateComplete
        // clears it as its first step.
        refreshingAuthentication = true;
        PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener(task -> onRefreshAuthenticationStateComplete(activity, task));
    }

    private void reconnectPlayGames() {
        ToyLog.d("reconnectPlayGames");

        // The cache is cleared before any check. Even when no activity is available or a reconnect
        // is already running, isConnected becomes false at once, so the game calls stop reaching
        // the service until a reconnect confirms a player.
        invalidateAuthentication();

        Activity activity = resolveCurrentActivity();
        if (activity == null) {
            ToyLog.e("Activity is not available. Play Games Services is not reconnected.");
            return;
        }
        if (reconnectingPlayGames) {
            ToyLog.d("Play Games Services is already being reconnected.");
            return;
        }

        reconnectingPlayGames = true;
        // Runs the interactive signIn on the front activity. The reconnecting flag stays set until
        // onReconnectPlayGamesComplete or onConfirmReconnectionComplete clears it.
        PlayGames.getGamesSignInClient(activity).signIn().addOnCompleteListener(task -> onReconnectPlayGamesComplete(activity, task));
    }

    private void confirmReconnection(Activity activity) {
        // getCurrentPlayer(true) forces a reload and returns AnnotatedData<Player>, not a bare
        // Player. For this reason onConfirmReconnectionComplete unwraps AnnotatedData, while the
        // other player callbacks cast the result straight to Player.
        PlayGames.getPlayersClient(activity).getCurrentPlayer(true).addOnCompleteListener(this::onConfirmReconnectionComplete);
    }

    private void invalidateAuthentication() {
        ToyLog.d("invalidateAuthentication");
        // After this, getName and getGcId return an empty string and isConnected returns false
        // until a player load stores an id again.
        authenticatedOnTask = false;
        gcidOnTask = null;
        nameOnTask = null;
    }

    private Activity resolveCurrentActivity() {
        // Prefers the most recently resumed activity if it is still running, then the launch
        // activity, then null. reconnectPlayGames gives up on null.
        Activity currentActivity = currentActivityWeakReference == null ? null : currentActivityWeakReference.get();
        if (NXActivityUtil.isRunningActivity(currentActivity)) {
            return currentActivity;
        }

        Activity launchActivity = activityWeakReference.get();
        if (NXActivityUtil.isRunningActivity(launchActivity)) {
            return launchActivity;
        }
        return null;
    }

    private void signInToPlayGames(Activity activity, NPAuthListener listener) {
        ToyLog.d("signInToPlayGames");
        // Interactive sign-in. onSignInToPlayGamesComplete either loads the player or reports the
        // failure to the listener.
        PlayGames.getGamesSignInClient(activity).signIn().addOnCompleteListener(task -> onSignInToPlayGamesComplete(listener, activity, task));
    }

    void onLoginComplete(Activity activity, NPAuthListener listener, Task task) {
        // A failed task counts as not authenticated, so an error from the check also leads to
        // interactive sign-in instead of an error result.
        boolean isAuthenticated = task.isSuccessful() && ((AuthenticationResult) task.getResult()).isAuthenticated();
        ToyLog.d("googleGame isAuthenticated : " + isAuthenticated + ", isConnected : " + isConnected());

        if (!isAuthenticated) {
            invalidateAuthentication();
            signInToPlayGames(activity, listener);
            return;
        }

        // Setting the flag first leaves the gcid as the only open condition. If an id from an
        // earlier load is still cached, the listener is answered from the cache; otherwise the
        // player is loaded.
        authenticatedOnTask = true;
        if (!isConnected()) {
            requestCurrentPlayer(activity, listener);
        } else if (listener != null) {
            // The cached values are used here, which are the same ones getName and getGcId return
            // while connected.
            Bundle userData = new Bundle();
            userData.putString("KEY_PERSON_NAME", getName());
            userData.putString("KEY_ID", getGcId());

            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "success", userData);
        }
    }

    void onSignInToPlayGamesComplete(NPAuthListener listener, Activity activity, Task task) {

        // A failed signIn task goes through onExecutionError. A completed one whose result says
        // not authenticated gets GOOGLE_GAME_SIGN_IN_FAILED with an empty message.
        if (!task.isSuccessful()) {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_RESPONSE_REMOTE_EXCEPTION.getCode(), task.getException(), listener);
            return;
        }

        // Only the flag is set here. The id and name stay unset until requestCurrentPlayer
        // completes, so isConnected is still false in between.
        authenticatedOnTask = ((AuthenticationResult) task.getResult()).isAuthenticated();
        if (authenticatedOnTask) {
            requestCurrentPlayer(activity, listener);
        } else {
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_GAME_SIGN_IN_FAILED.getCode(), "", null);
            }
        }
    }

    private void onReconnectPlayGamesComplete(Activity activity, Task task) {

        // On success, the reconnecting flag stays set through confirmReconnection and is cleared
        // only when the player has loaded.
        if (task.isSuccessful() && ((AuthenticationResult) task.getResult()).isAuthenticated()) {
            confirmReconnection(activity);
            return;
        }

        // On failure the flag is cleared and the cache stays invalidated, so the game calls report
        // not connected until a later login or refresh restores it.
        reconnectingPlayGames = false;
        Throwable throwable = task.getException();
        ToyLog.e("Failed to reconnect to Play Games Services. exception : " + (throwable == null ? "" : throwable.getMessage()));
    }

    private void onConfirmReconnectionComplete(Task task) {
        // The flag is cleared before any branch, so every exit releases it and refreshes can run
        // again.
        reconnectingPlayGames = false;
        if (!task.isSuccessful()) {
            Throwable throwable = task.getException();
            ToyLog.e("Play Games Services is reconnected but the player is not available. exception : " + (throwable == null ? "" : throwable.getMessage()));
            invalidateAuthentication();
            return;
        }

        // A successful task can still hold no player. That case is treated like a failure and
        // clears the cache.
        Player player = (Player) ((AnnotatedData) task.getResult()).get();
        if (player == null) {
            ToyLog.e("Play Games Services is reconnected but the player is null.");
            invalidateAuthentication();
            return;
        }

        // Restores the full cached state, so isConnected is true again without the game calling
        // login.
        authenticatedOnTask = true;
        gcidOnTask = player.getPlayerId();
        nameOnTask = player.getDisplayName();
        ToyLog.d("Play Games Services has been reconnected. gcidOnTask : " + gcidOnTask);
    }

    private void onRefreshCurrentPlayerComplete(Task task) {
        // A failed load is ignored. authenticatedOnTask stays true with no id, so isConnected
        // stays false until a later refresh or login loads the player. Exceptions thrown while
        // reading the player are logged and leave the cache as it was.
        try {
            if (task.isSuccessful()) {
                ToyLog.d("Google Play Connect Completed");
                gcidOnTask = ((Player) task.getResult()).getPlayerId();
                nameOnTask = ((Player) task.getResult()).getDisplayName();
            }
        } catch (Exception e) {
            ToyLog.e("GooglePlayGames Exception: " + e.getMessage());
        }
    }

    private void onRefreshAuthenticationStateComplete(Activity activity, Task task) {
        // Cleared first so that the next resume can start a new check, whichever branch returns
        // below.
        refreshingAuthentication = false;

        // A reconnect started after this check was sent owns the state, so this result is dropped.
        if (reconnectingPlayGames) {
            ToyLog.d("Play Games Services is being reconnected. Authentication state is not refreshed.");
            return;
        }

        // An error from the check keeps the cached id and name. Only an explicit not-authenticated
        // result clears them.
        if (!task.isSuccessful()) {
            Throwable throwable = task.getException();
            ToyLog.e("Failed to check Play Games Services authentication state. Cached state is preserved. exception : " + (throwable == null ? "" : throwable.getMessage()));
            return;
        }

        // Sign-in has been lost outside this plugin, for example by signing out elsewhere. The
        // lost-authentication error is logged only if the cache still looked connected, and then
        // the cache is cleared either way.
        if (!((AuthenticationResult) task.getResult()).isAuthenticated()) {
            if (isConnected()) {
                ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            }
            invalidateAuthentication();
            return;
        }

        authenticatedOnTask = true;
        // Already holding an id means that nothing needs loading. Otherwise the player is loaded
        // to fill the id and name.
        if (isConnected()) {
            return;
        }

        PlayGames.getPlayersClient(activity).getCurrentPlayer()
                .addOnCompleteListener(this::onRefreshCurrentPlayerComplete);
    }

    private void onUnlockAchievementImmediateComplete(NPAuthListener listener, Task task) {
        // Success is reported with no Bundle. Failures are mapped through onExecutionError with
        // the unlock-immediate code.
        if (task.isSuccessful()) {
            if (listener != null) {
                listener.onResult(SUCCESS, "", null);
            }
        } else {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_UNLOCK_ACHIEVEMENT_IMMEDIATE_FAIL.getCode(), task.getException(), listener);
        }
    }

    private void onRequestCurrentPlayerComplete(NPAuthListener listener, Task task) {
        // A failed player load goes through onExecutionError. The id and name from a successful
        // load are cached before the listener hears about it, so isConnected is already true when
        // the listener runs.
        if (!task.isSuccessful()) {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_RESPONSE_REMOTE_EXCEPTION.getCode(), task.getException(), listener);
            return;
        }

        gcidOnTask = ((Player)task.getResult()).getPlayerId();
        nameOnTask = ((Player)task.getResult()).getDisplayName();

        Bundle userData = new Bundle();
        userData.putString("KEY_ID", gcidOnTask);
        userData.putString("KEY_PERSON_NAME", nameOnTask);
        if (listener != null) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", userData);
        }
    }

    public String getName() {
        // Returns an empty string, never the stale cached name, while not connected.
        return isConnected() ? nameOnTask : "";
    }

    public String getGcId() {
        // Returns an empty string while not connected. A non-empty result always matches the id
        // used by isConnected.
        return isConnected() ? gcidOnTask : "";
    }

    private NXToyResult resultOnActivityResultCallback(int errorCode) {
        NXToyResult result = new NXToyResult();
        String errorDetail;
        int code;

        // Maps an activity result code to a library error. For example, 10003 gives
        // GOOGLE_GAME_LICENSE_FAILED, while 10005 is not listed and falls to the default, giving
        // 90202 with the text "unknown error. google error code:10005".
        switch (errorCode) {
            case CODE_GOOGLEGAME_RECONNECT_REQUIRED:
                code = NXToyErrorCode.GOOGLE_GAME_RECONNECT_REQUIRED.getCode();
                errorDetail = "The GoogleSignInClient is in an inconsistent state and must reconnect to the service to resolve the issue.";
                break;

            case CODE_GOOGLEGAME_SIGN_IN_FAILED:
                code = NXToyErrorCode.GOOGLE_GAME_SIGN_IN_FAILED.getCode();
                errorDetail = "The attempt to sign in to the Games service failed.";
                break;

            case CODE_GOOGLEGAME_LICENSE_FAILED:
                code = NXToyErrorCode.GOOGLE_GAME_LICENSE_FAILED.getCode();
                errorDetail = "the game is not licensed to the user.";
                break;

            case CODE_GOOGLEGAME_APP_MISCONFIGURED:
                code = NXToyErrorCode.GOOGLE_GAME_APP_MISCONFIGURED.getCode();
                errorDetail = "the game is not properly configured to access the Games service.";
                break;

            case CODE_GOOGLEGAME_NETWORK_FAILURE:
                code = NXToyErrorCode.GOOGLE_GAME_NETWORK_FAILURE.getCode();
                errorDetail = "the server request resulted in a network error.";
                break;

            default:
                code = 90202;
                errorDetail = "unknown error. google error code:" + errorCode;
                break;
        }

        result.errorCode = code;
        result.errorDetail = errorDetail;
        return result;
    }

    /**
     * Returns null for anything that is not an ApiException, including a null exception,
     * and for unlisted status codes. The caller then keeps its own code and message.
     */
    private NXToyResult resultOnGamesApiException(Exception e) {
        // Stays null for a null exception or one that is not an ApiException. onExecutionError
        // then keeps its own code and the exception message.
        NXToyResult result = null;

        if (!(e instanceof ApiException)) {
            return result;
        }

        int statusCode = ((ApiException) e).getStatusCode();
        // The status code and its library name are logged before mapping, so unmapped codes that
        // return null below still leave a trace.
        ToyLog.e("Google play game service api error. statusCode : " + statusCode + "(" + GamesStatusCodes.getStatusCodeString(statusCode) + ")");

        result = new NXToyResult();

        switch (statusCode) {
            case CODE_GOOGLEGAME_CLIENT_RECONNECT_REQUIRED:
                // Mapping this status code also starts a reconnect as a side effect. The failing
                // call is reported as not connected, and the cache is cleared at once by
                // reconnectPlayGames.
                reconnectPlayGames();
                result.errorCode = NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode();
                result.errorDetail = STR_GOOGLEGAME_NOT_CONNECTED;
                break;

            case 26703:
                result.errorCode = NXToyErrorCode.GOOGLE_GAME_SIGN_IN_FAILED.getCode();
                result.errorDetail = STR_GOOGLEGAME_CONSENT_REQUIRED;
                break;

            // Status codes 26504 and 26506 give the same network-failure code and text.
            case 26504:
                result.errorCode = NXToyErrorCode.GOOGLE_GAME_NETWORK_FAILURE.getCode();
                result.errorDetail = STR_GOOGLEGAME_NETWORK_FAILURE;
                break;

            case 26506:
                result.errorCode = NXToyErrorCode.GOOGLE_GAME_NETWORK_FAILURE.getCode();
                result.errorDetail = STR_GOOGLEGAME_NETWORK_FAILURE;
                break;

            case 26507:
                result.errorCode = NXToyErrorCode.GOOGLE_GAME_LICENSE_FAILED.getCode();
                result.errorDetail = STR_GOOGLEGAME_LICENSE_FAILED;
                break;

            case 26508:
                result.errorCode = NXToyErrorCode.GOOGLE_GAME_APP_MISCONFIGURED.getCode();
                result.errorDetail = STR_GOOGLEGAME_APP_MISCONFIGURED;
                break;

            case 26509:
                result.errorCode = NXToyErrorCode.GOOGLE_GAME_APP_MISCONFIGURED.getCode();
                result.errorDetail = STR_GOOGLEGAME_GAME_NOT_FOUND;
                break;
            default:
                // Unlisted status codes discard the new result and return null, so the caller's
                // fallback code is used.
                return null;
        }

        // For example, status 26504 ends as GOOGLE_GAME_NETWORK_FAILURE with the text "The server
        // request resulted in a network error. (statusCode: 26504)".
        result.errorDetail = result.errorDetail + " (statusCode: " + statusCode + ")";

        return result;
    }

    private void onExecutionError(int errorCode, Exception e, NPAuthListener listener) {

        // The message defaults to empty. The stack trace is logged only when the exception has a
        // message.
        String errorDetail = "";
        if (e != null && e.getMessage() != null) {
            errorDetail = e.getMessage();
            String stackTraceStr = Arrays.toString(e.getStackTrace());
            ToyLog.e("on Execution Error : " + errorDetail + ", stackTrace : " + stackTraceStr);
        }

        // A mapped result replaces both the code and the message. For example, a plain
        // RuntimeException with the message "boom" and the player-stats code reaches the listener
        // as GOOGLE_PLAYER_STATS_FAIL with "boom", while an ApiException with status 26507 becomes
        // GOOGLE_GAME_LICENSE_FAILED with the license text and its status suffix.
        NXToyResult result = resultOnGamesApiException(e);

        if (result != null) {
            errorCode = result.errorCode;
            errorDetail = result.errorDetail;
        }

        if (listener != null) {
            listener.onResult(errorCode, errorDetail, null);
        }
    }

    private void onGetUserInfoComplete(NPAuthListener listener, Task task) {
        if (!task.isSuccessful()) {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_RESPONSE_REMOTE_EXCEPTION.getCode(), task.getException(), listener);
            return;
        }
        // The id and name come from the cache through getGcId and getName, not from this Player.
        // Only the icon URI is read from the loaded result, and a missing URI becomes an empty
        // string.
        Player user = (Player)task.getResult();
        Bundle userData = new Bundle();
        userData.putString("KEY_ID", NXStringUtil.isNullOrBlank(getGcId()) ? "" : getGcId());
        userData.putString("KEY_PERSON_NAME", getName());
        userData.putString("KEY_PICTURE_URL", user.getIconImageUri() == null ? "" : user.getIconImageUri().toString());

        if (listener != null) {
            listener.onResult(SUCCESS, "", userData);
        }
        ToyLog.d("getUserInfo : "+ userData.getString("KEY_ID"));
    }

    private void onShowLeaderBoardComplete(Activity activity, NPAuthListener listener, Task task) {
        // Starts the returned intent under REQUEST_LEADERBOARD so that the callback registered in
        // showLeaderBoard receives the screen's result. Success is reported there, not here.
        if (task.isSuccessful()) {
            activity.startActivityForResult((Intent)task.getResult(), REQUEST_LEADERBOARD);
        } else {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_RESPONSE_REMOTE_EXCEPTION.getCode(), task.getException(), listener);
        }
    }

    void onShowAllLeaderBoardComplete(Activity activity, NPAuthListener listener, Task task) {
        // Same handling as onShowLeaderBoardComplete, used for the intent that lists all
        // leaderboards.
        if (task.isSuccessful()) {
            activity.startActivityForResult((Intent)task.getResult(), REQUEST_LEADERBOARD);
        } else {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_RESPONSE_REMOTE_EXCEPTION.getCode(), task.getException(), listener);
        }
    }

    private void onLoadAchievementDataComplete(NPAuthListener listener, Task task) {
        if (!task.isSuccessful()) {
            ToyLog.d("loadCurrentPlayerLeaderboardScore error message");
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_LOAD_ACHEIVE_FAIL.getCode(), task.getException(), listener);
            return;
        }

        // The achievement list arrives inside AnnotatedData. A null buffer leaves the list empty,
        // and the listener still gets SUCCESS with the JSON of an empty list.
        AchievementBuffer buffer = (AchievementBuffer) ((AnnotatedData) task.getResult()).get();

        NPGPlusAchievementResult result = new NPGPlusAchievementResult();

        List<NPGoogleGameAchievement> achievementList = new ArrayList<>();

        if (buffer != null) {
            Iterator<Achievement> iterator = buffer.iterator();
            while (iterator.hasNext()) {
                Achievement item = iterator.next();
                NPGoogleGameAchievement ach = new NPGoogleGameAchievement();

                ach.achievementID = item.getAchievementId();
                ach.name = item.getName();
                ach.type = item.getType();
                ach.state = item.getState();

                // Step counts are copied only for items whose type equals 1. For every other type,
                // currentSteps and totalSteps keep their default values in the JSON.
                if( item.getType() == 1 ){

                    ach.currentSteps = item.getCurrentSteps();
                    ach.totalSteps = item.getTotalSteps();
                }

                achievementList.add(ach);
            }

            // The buffer is released only after every item has been copied into plain objects,
            // because its data is not valid after release.
            buffer.release();
        }

        result.achievements = achievementList;

        // The whole result is serialized into a single string under KEY_ACH_LIST, so callers parse
        // the JSON instead of reading separate Bundle entries.
        String achResultJson = NXJsonUtil.toJsonString(result);
        ToyLog.d("achResultJson : " + achResultJson);

        Bundle bundle = new Bundle();
        bundle.putString("KEY_ACH_LIST", achResultJson);

        if (listener != null) {
            listener.onResult(SUCCESS, "", bundle);
        }
    }

    private void onSubmitScoreImmediateComplete(NPAuthListener listener, Task task) {
        // Success carries no Bundle. Failures use the submit-score-immediate code as the fallback
        // in onExecutionError.
        if (task.isSuccessful()) {
            if (listener != null) {
                listener.onResult(SUCCESS, "", null);
            }
        } else {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_SUBMIT_SCORE_IMMEDIATE_FAIL.getCode(), task.getException(), listener);
        }
    }

    void onSetStepsAchievementImmediateComplete(NPAuthListener listener, Task task) {
        // Same pattern, with the set-steps-immediate code as the fallback.
        if (task.isSuccessful()) {
            if (listener != null) {
                listener.onResult(SUCCESS, "", null);
            }
        } else {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_SET_STEPS_ACHIEVEMENT_IMMEDIATE_FAIL.getCode(), task.getException(), listener);
        }
    }

    private void onIncrementAchievementImmediateComplete(NPAuthListener listener, Task task) {
        // Same pattern, with the increment-immediate code as the fallback.
        if (task.isSuccessful()) {
            if (listener != null) {
                listener.onResult(SUCCESS, "", null);
            }
        } else {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_INCREMENT_ACHIEVEMENT_IMMEDIATE_FAIL.getCode(), task.getException(), listener);
        }
    }

    void onShowAchievementComplete(NPAuthListener listener, Activity activity, Task task) {
        if (!task.isSuccessful()) {
            onExecutionError(NXToyErrorCode.GOOGLE_GAME_RESPONSE_REMOTE_EXCEPTION.getCode(), task.getException(), listener);
            return;
        }

        Intent intent = (Intent)task.getResult();
        // The callback is registered before the screen is launched so that the result cannot
        // arrive first. RESULT_OK (-1) and RESULT_CANCELED (0) are below 10001 and both count as
        // success, while 10001 also calls logout with a null listener before the error is mapped.
        onActivityResultManager.registerActivityResultCallback(REQUEST_ACHIEVEMENTS, (requestCode, resultCode, data) -> {
            if (resultCode >= CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
                if (resultCode == CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
                    logout(activity, null);
                }

                if (listener != null) {
                    NXToyResult result = resultOnActivityResultCallback(resultCode);
                    listener.onResult(result.errorCode, result.errorDetail, null);
                }
            }
            else if (listener != null) {
                listener.onResult(SUCCESS, "", null);
            }

        });
        activity.startActivityForResult(intent, REQUEST_ACHIEVEMENTS);
    }

    private void onGetPlayerStatsComplete(NPAuthListener npAuthListener, Task task) {
        if (!task.isSuccessful()) {
            onExecutionError(NXToyErrorCode.GOOGLE_PLAYER_STATS_FAIL.getCode(), task.getException(), npAuthListener);
            return;
        }

        // Stats arrive inside AnnotatedData. A null value gives GOOGLE_PLAYER_STATS_NULL instead
        // of an empty JSON object.
        PlayerStats data = (PlayerStats) ((AnnotatedData) task.getResult()).get();

        if (data != null) {
            ToyLog.d("player stats is not null");

            NPGooglePlayerStats playerStats = new NPGooglePlayerStats();
            playerStats.averageSessionLength = data.getAverageSessionLength();
            playerStats.daysSinceLastPlayed = data.getDaysSinceLastPlayed();
            playerStats.numberOfPurchases = data.getNumberOfPurchases();
            playerStats.numberOfSessions = data.getNumberOfSessions();
            playerStats.sessionPercentile = data.getSessionPercentile();
            playerStats.spendPercentile = data.getSpendPercentile();

            // The six copied figures are serialized under KEY_PLAYER_STATS as one JSON string.
            String playerStatsResultJson = NXJsonUtil.toJsonString(playerStats);
            ToyLog.d("playerStatsResultJson : "+playerStatsResultJson);

            Bundle bundle = new Bundle();
            bundle.putString("KEY_PLAYER_STATS", playerStatsResultJson);

            if (npAuthListener != null) {
                npAuthListener.onResult(SUCCESS, "", bundle);
            }

        } else {
            ToyLog.d("player stats is null");
            if(npAuthListener != null ){
                npAuthListener.onResult(NXToyErrorCode.GOOGLE_PLAYER_STATS_NULL.getCode(), STR_GOOGLEGAME_PLAYER_STATS_NULL, null);
            }
        }
    }

    @Deprecated
    public void disconnect(NPAuthListener npAuthListener) {
        // Behaves like logout: 90200 with the localized not-supported text, or nothing with a null
        // listener.
        if (npAuthListener != null) {
            npAuthListener.onResult(
                    90200,
                    localizedContext.getString(R.string.npres_not_supported_since_gpg_v2), null);
        }
    }

    public void loadAchievementData(Activity activity, boolean forceReload, NPAuthListener listener) {

        if (!hasGplusAppID()) {
            if (listener != null) {
                listener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
        } else if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
        } else if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_GAME_LOAD_ACHEIVE_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
        } else {
            // forceReload is passed on unchanged. Because the listener is scoped to the activity,
            // Play Services drops it when that activity stops, and no result is then delivered.
            PlayGames.getAchievementsClient(activity).load(forceReload)
                    .addOnCompleteListener(activity, task -> onLoadAchievementDataComplete(listener, task));
        }
    }

    public void loadCurrentPlayerLeaderboardScore(Activity activity, String leaderboardID, int span, int collection, NPAuthListener listener) {
        if (!hasGplusAppID()) {
            if (listener != null) {
                listener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
        } else if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
        } else if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_LOAD_CURRENT_PLAYER_SCORE_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
        } else {
            // span and collection are passed to the client unchanged. The listener is scoped to
            // the activity, so a stop before completion means no answer.
            PlayGames.getLeaderboardsClient(activity).loadCurrentPlayerLeaderboardScore(leaderboardID, span, collection).addOnCompleteListener(activity, task2 -> {
                if (!task2.isSuccessful()) {
                    ToyLog.d("loadCurrentPlayerLeaderboardScore error message");
                    onExecutionError(NXToyErrorCode.GOOGLE_LOAD_CURRENT_PLAYER_SCORE_FAIL.getCode(), task2.getException(), listener);
                    return;
                }
                NPGPlusLeaderboardScoreResult result =
                        new NPGPlusLeaderboardScoreResult();
                LeaderboardScore item = (LeaderboardScore) ((AnnotatedData) task2.getResult()).get();
                // A missing score is still a success. KEY_PLAYER_SCORE then holds an empty string
                // instead of JSON, so callers must treat the empty string as having no score.
                if (item != null) {
                    ToyLog.d("current score : " + item);
                    NPGoogleGameLeaderboardScore score = new NPGoogleGameLeaderboardScore();
                    score.displayRank = item.getDisplayRank();
                    score.displayScore = item.getDisplayScore();
                    score.rank = item.getRank();
                    score.rawScore = item.getRawScore();
                    score.scoreHolderDisplayName = item.getScoreHolderDisplayName();
                    score.scoreTag = item.getScoreTag();
                    score.timestampMillis = item.getTimestampMillis();
                    Player counterpartItem = item.getScoreHolder();
                    // Image URLs are set only when the score holder and each URI are present.
                    // Otherwise those JSON fields keep their defaults.
                    if (counterpartItem != null) {
                        if (counterpartItem.getHiResImageUri() != null) {
                            score.scoreHolderHiResImageUrl = counterpartItem.getHiResImageUri().toString();
                        }
                        if (counterpartItem.getIconImageUri() != null) {
                            score.scoreHolderIconImageUrl = counterpartItem.getIconImageUri().toString();
                        }
                    }
                    result.score = score;
                    String scoreResultJson = NXJsonUtil.toJsonString(result);
                    ToyLog.d("scoreResultJson : " + scoreResultJson);
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_PLAYER_SCORE", scoreResultJson);
                    if (listener != null) {
                        listener.onResult(SUCCESS, "", bundle);
                    }
                } else {
                    ToyLog.d("current score null");
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_PLAYER_SCORE", "");
                    if (listener != null) {
                        listener.onResult(SUCCESS, "", bundle);
                    }
                }
            });
        }
    }

    public void showLeaderBoard(Activity activity, String leaderboardID, NPAuthListener listener) {
        ToyLog.d("leaderBoardID : " + leaderboardID);
        if (!hasGplusAppID()) {
            if (listener != null) {
                listener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
        } else if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
        } else if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (listener != null) {
                // A blank id means that all leaderboards were asked for, so the error code names
                // that case.
                if (NXStringUtil.isNullOrBlank(leaderboardID)) {
                    listener.onResult(NXToyErrorCode.GOOGLE_GAME_SHOW_ALL_LEADERBOARD_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
                } else {
                    listener.onResult(NXToyErrorCode.GOOGLE_GAME_SHOW_LEADERBOARD_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
                }
            }
        } else {
            // Registered before the intent is requested and started, so the result always has a
            // receiver. The same result-code rule as the achievement screen applies: 10001 or more
            // is an error, and 10001 also calls logout.
            onActivityResultManager.registerActivityResultCallback(REQUEST_LEADERBOARD, (requestCode, resultCode, data) -> {
                if (resultCode >= CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
                    if (resultCode == CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
                        logout(activity, null);
                    }
                    if (listener != null) {
                        NXToyResult result = resultOnActivityResultCallback(resultCode);
                        listener.onResult(result.errorCode, result.errorDetail, null);
                        return;
                    }
                } else if (listener != null) {
                    listener.onResult(SUCCESS, "", null);
                }
            });

            // A non-blank id opens one leaderboard; a blank or null id opens the list of all
            // leaderboards.
            if (!NXStringUtil.isNullOrBlank(leaderboardID)) {

                PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(leaderboardID)
                        .addOnCompleteListener(activity, task -> onShowLeaderBoardComplete(activity, listener, task));
            } else {
                PlayGames.getLeaderboardsClient(activity).getAllLeaderboardsIntent()
                        .addOnCompleteListener(activity, task -> onShowAllLeaderBoardComplete(activity, listener, task));
            }
        }
    }

    public void showAllLeaderBoard(Activity activity, NPAuthListener listener) {
        // The empty id takes the all-leaderboards branch of showLeaderBoard.
        showLeaderBoard(activity, "", listener);
    }

    public void submitScore(Activity activity, String leaderboardID, long score) {
        ToyLog.d("leaderBoardID " + leaderboardID + " " + score);
        // Fire and forget: every failed check returns without telling the caller, and the
        // submission itself has no completion listener.
        if (!hasGplusAppID()) {
            return;
        }
        if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            return;
        }
        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }
        PlayGames.getLeaderboardsClient(activity).submitScore(leaderboardID, score);
    }

    public void submitScoreImmediate(Activity activity, String leaderboardID, long score, NPAuthListener listener) {
        ToyLog.d("leaderBoardID : " + leaderboardID + " " + score);
        if (!hasGplusAppID()) {
            if (listener != null) {
                listener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
        } else if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
        } else if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_GAME_SUBMIT_SCORE_IMMEDIATE_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
        } else {
            // The immediate variant waits for the service and reports through
            // onSubmitScoreImmediateComplete, unlike submitScore.
            PlayGames.getLeaderboardsClient(activity).submitScoreImmediate(leaderboardID, score)
                    .addOnCompleteListener(activity, task -> onSubmitScoreImmediateComplete(listener, task));
        }
    }

    public void showAchievement(Activity activity, NPAuthListener listener) {
        if (!hasGplusAppID()) {
            if (listener != null) {
                listener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
        } else if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
        } else if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_GAME_SHOW_ACHIEVEMENT_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
        } else {
            // The intent is launched in onShowAchievementComplete, which also registers the result
            // callback.
            PlayGames.getAchievementsClient(activity).getAchievementsIntent()
                    .addOnCompleteListener(activity, task -> onShowAchievementComplete(listener, activity, task));
        }
    }

    public void incrementAchievementImmediate(Activity activity, String achievementID, int steps, NPAuthListener listener) {
        ToyLog.d("achievementID : " + achievementID);
        if (!hasGplusAppID()) {
            if (listener != null) {
                listener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
        } else if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
        } else if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_GAME_INCREMENT_ACHIEVEMENT_IMMEDIATE_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
        } else {
            // steps is passed unchanged. The result is reported through
            // onIncrementAchievementImmediateComplete.
            PlayGames.getAchievementsClient(activity).incrementImmediate(achievementID, steps)
                    .addOnCompleteListener(activity, task -> onIncrementAchievementImmediateComplete(listener, task));
        }
    }

    public void incrementAchievement(Activity activity, String achievementID, int steps) {
        ToyLog.d("achievementID : " + achievementID);
        // Fire and forget: failed checks return without any result, and the increment has no
        // completion listener.
        if (!hasGplusAppID()) {
            return;
        }
        if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            return;
        }
        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }
        PlayGames.getAchievementsClient(activity).increment(achievementID, steps);
    }

    public void unlockAchievement(Activity activity, String achievementID) {
        ToyLog.d("achievementID : " + achievementID);
        // Fire and forget: failed checks return without any result, and the unlock has no
        // completion listener.
        if (!hasGplusAppID()) {
            return;
        }
        if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            return;
        }
        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }
        PlayGames.getAchievementsClient(activity).unlock(achievementID);
    }

    public void unlockAchievementImmediate(Activity activity, String achievementID, NPAuthListener listener) {
        ToyLog.d("achievementID : " + achievementID);
        if (!hasGplusAppID()) {
            if (listener != null) {
                listener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
        } else if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
        } else if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_GAME_UNLOCK_ACHIEVEMENT_IMMEDIATE_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
        } else {
            // Reported through onUnlockAchievementImmediateComplete, with the unlock-immediate
            // code as the failure fallback.
            PlayGames.getAchievementsClient(activity).unlockImmediate(achievementID)
                    .addOnCompleteListener(activity, task -> onUnlockAchievementImmediateComplete(listener, task));
        }
    }

    /**
     * The branch order differs from the other APIs, but the outcomes are the same. The
     * running-activity case asks the player stats client.
     */
    public void getPlayerStats(Activity activity, boolean forceReload, NPAuthListener listener) {
        if (!hasGplusAppID()) {
            if (listener != null) {
                listener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
        } else if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
        } else if (!NXActivityUtil.isNotRunningActivity(activity)) {
            // forceReload is passed to loadPlayerStats unchanged. The listener is scoped to the
            // activity.
            PlayGames.getPlayerStatsClient(activity).loadPlayerStats(forceReload)
                    .addOnCompleteListener(activity, task -> onGetPlayerStatsComplete(listener, task));
        } else if (listener != null) {
            listener.onResult(NXToyErrorCode.GOOGLE_PLAYER_STATS_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
        }
    }

    public void recordPlayerGameEvent(Activity activity, String eventName, Bundle eventProperties) {
        ToyLog.d("recordPlayerGameEvent eventName : " + eventName);
        if (!hasGplusAppID()) {
            return;
        }
        if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            return;
        }
        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }
        // The name is checked only after the gates above, so a blank name is logged only when the
        // event could otherwise have been sent.
        if (NXStringUtil.isNullOrBlank(eventName)) {
            ToyLog.d(STR_GOOGLEGAME_EVENT_NAME_EMPTY);
            return;
        }
        PlayGames.getGameStatsClient(activity).recordEvent(createPlayerGameEvent(eventName, eventProperties));
    }

    public void recordPlayerGameEvents(Activity activity, List<? extends NUIPlayerGameEvent> eventList) {
        ToyLog.d("recordPlayerGameEvents size : " + (eventList == null ? 0 : eventList.size()));
        if (!hasGplusAppID()) {
            return;
        }
        if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            return;
        }
        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }
        // A null or empty list sends nothing. Bad items are skipped one at a time: for a list of a
        // valid "a", a null and a blank-named event, only "a" is recorded, and recordEvents is not
        // called if none are left.
        if (eventList != null && !eventList.isEmpty()) {
            ArrayList<PlayerGameEvent> playerGameEvents = new ArrayList<>();
            for (NUIPlayerGameEvent event : eventList) {
                if (event == null || NXStringUtil.isNullOrBlank(event.getEventName())) {
                    ToyLog.d(STR_GOOGLEGAME_EVENT_NAME_EMPTY);
                } else {
                    playerGameEvents.add(createPlayerGameEvent(event.getEventName(), event.getEventProperties()));
                }
            }
            if (!playerGameEvents.isEmpty()) {
                PlayGames.getGameStatsClient(activity).recordEvents(playerGameEvents);
            }
        }
    }

    /**
     * Copies only String, Boolean and numeric properties into the event. Other value types, such
     * as nested Bundles or arrays, are logged and dropped.
     */
    private PlayerGameEvent createPlayerGameEvent(String eventName, Bundle eventProperties) {
        PlayerGameEvent.Builder eventBuilder = new PlayerGameEvent.Builder(eventName);
        // With no caller properties, the event carries no properties.
        if (eventProperties == null) {
            return eventBuilder.build();
        }
        // Numbers are split by type. The Double and Float branch comes before the general Number
        // branch so that fractions are kept: 2.5f is added as 2.5, whereas longValue would give 2.
        // Integer 7, Short and Long values are added as longs.
        for (String key : eventProperties.keySet()) {
            Object value = eventProperties.get(key);
            if (value instanceof String) {
                // A String longer than 1024 characters is rejected by the builder.
                eventBuilder.addProperty(key, (String) value);
            } else if (value instanceof Boolean) {
                // Boolean is not a Number, so it needs its own branch. Other types such as
                // Character or arrays fall through to the log below.
                eventBuilder.addProperty(key, (boolean) (Boolean) value);
            } else if ((value instanceof Double) || (value instanceof Float)) {
                eventBuilder.addProperty(key, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                eventBuilder.addProperty(key, ((Number) value).longValue());
            } else {
                ToyLog.d("Unsupported player game event property. key : " + key + ", value : " + value);
            }
        }
        return eventBuilder.build();
    }

    public void requestPlayerGameEventsUpload(Activity activity) {
        ToyLog.d("requestPlayerGameEventsUpload");
        if (!hasGplusAppID()) {
            return;
        }
        if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            return;
        }
        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }
        // Asks the stats client to upload the recorded events. No completion is reported.
        PlayGames.getGameStatsClient(activity).requestEventsUpload();
    }

    public void setStepsAchievement(Activity activity, String achievementID, int steps) {
        ToyLog.d("achievementID : " + achievementID);
        // Fire and forget: failed checks return without any result, and setSteps has no completion
        // listener.
        if (!hasGplusAppID()) {
            return;
        }
        if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            return;
        }
        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }
        PlayGames.getAchievementsClient(activity).setSteps(achievementID, steps);
    }

    public void setStepsAchievementImmediate(Activity activity, String achievementID, int steps, NPAuthListener listener) {
        ToyLog.d("achievementID : " + achievementID);
        if (!hasGplusAppID()) {
            if (listener != null) {
                listener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
            }
        } else if (!isConnected()) {
            ToyLog.e("Play Games Services authentication has been lost. " + STR_GOOGLEGAME_NOT_CONNECTED);
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), STR_GOOGLEGAME_NOT_CONNECTED, null);
            }
        } else if (NXActivityUtil.isNotRunningActivity(activity)) {
            if (listener != null) {
                listener.onResult(NXToyErrorCode.GOOGLE_GAME_SET_STEPS_ACHIEVEMENT_IMMEDIATE_FAIL.getCode(), STR_GOOGLEGAME_ACTIVITY_INVALID, null);
            }
        } else {
            // Reported through onSetStepsAchievementImmediateComplete, with the
            // set-steps-immediate code as the failure fallback.
            PlayGames.getAchievementsClient(activity).setStepsImmediate(achievementID, steps)
                    .addOnCompleteListener(activity, task -> onSetStepsAchievementImmediateComplete(listener, task));
        }
    }

    /**
     * An inner class, so it writes the outer instance's current activity and starts refreshes on
     * it. Only the resumed and destroyed hooks do any work; the private constructor leaves
     * registerAuthenticationRefreshCallbacks as the only place it is created.
     */
    public class AuthenticationRefreshCallbacks implements Application.ActivityLifecycleCallbacks {
        private AuthenticationRefreshCallbacks() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Google Play Services의 자체 화면은 현재 액티비티로 취급하지 않는다.
            if (activity.getClass().getName().startsWith(GMS_ACTIVITY_NAME_PREFIX)) {
                return;
            }

            // The activity is recorded before the refresh so that any reconnect started in the
            // meantime runs on this screen.
            currentActivityWeakReference = new WeakReference<>(activity);
            refreshAuthentication(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears the reference only if the destroyed activity is the one recorded. An older
            // activity destroyed after a newer one has resumed leaves the newer reference in
            // place.
            if (currentActivityWeakReference != null && currentActivityWeakReference.get() == activity) {
                currentActivityWeakReference = null;
            }
        }
    }

    /**
     * Container serialized to JSON under KEY_ACH_LIST by onLoadAchievementDataComplete.
     */
    public class NPGPlusAchievementResult {
        public List<NPGoogleGameAchievement> achievements;
    }

    /**
     * Container serialized to JSON under KEY_PLAYER_SCORE when a current-player score exists.
     */
    public static class NPGPlusLeaderboardScoreResult {
        public NPGoogleGameLeaderboardScore score;
    }
}
