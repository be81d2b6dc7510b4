/*
 * Fronts the Google game provider held by NXPProviderManager for connection, player events, stats,
 * leaderboards and achievements, turning each provider callback into an NXToyResult with a request
 * tag for a legacy listener. Every public call looks the provider up afresh. connect, logout and
 * disconnect report code 90200 when it is absent, while the game-service calls also need it
 * connected and either return quietly or report GOOGLE_NOT_CONNECTED. Provider callbacks come back
 * through static handle* methods, reached from lambdas here or from the small callback classes,
 * and these delegate to private *Result builders. The manager keeps no state of its own.
 */
package com.callalin.platform.ui.auth.sns;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.provider.NXPProviderManager;
import com.callalin.platform.ui.auth.provider.google.NPGoogleGame;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.support.stats.NUIPlayerGameEvent;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.List;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.auth.result.NXToyAchievementsResult;
import kr.co.callalin.npaccount.auth.result.NXToyGooglePlayerStatsResult;
import kr.co.callalin.npaccount.auth.result.NXToyLeaderboardScoreResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyGooglePlayerStats;

@ExcludeFromDocs
public class NXPGameCenterManager {
    /**
     * Holder for the single manager instance; the static field is created when this nested class
     * is first initialized, which the JVM does once and under its own class-initialization lock.
     */
    public static class Singleton {
        private static final NXPGameCenterManager instance = new NXPGameCenterManager();

        private Singleton() {}

        public static NXPGameCenterManager getInstance() {
            return instance;
        }
    }

    /**
     * Same object as Singleton.getInstance(); the instance methods below read no fields, so
     * sharing it carries no per-caller state.
     */
    public static NXPGameCenterManager getInstance() {
        return NXPGameCenterManager.Singleton.getInstance();
    }

    /**
     * Treats a missing provider and a disconnected one the same, so each game-service call needs a
     * single guard; the null test comes first so isConnected is never called on null.
     */
    private boolean isNotConnected(NPGoogleGame npGoogleGame) {
        return null == npGoogleGame || false == npGoogleGame.isConnected();
    }

    // Entry points invoked by the callback and runnable classes.
    public static void handleConnectLogin(NPGoogleGame googleGame, Activity activity, NUILegacyListener listener) {
        // Reached from connect on the UI thread; the provider's login outcome is routed to
        // handleConnect, which tags it ConnectGamePlatform.
        connectLogin(googleGame, activity, listener);
    }

    private static void connectLogin(NPGoogleGame googleGame, Activity activity, NUILegacyListener listener) {
        // The lambda adapts the provider's three-argument callback to the legacy listener; the
        // bundle is passed along but the connect builder does not read it.
        googleGame.login(activity, (errorCode, errorDetail, bundle) -> handleConnect(listener, errorCode, errorDetail, bundle));
    }

    /**
     * Looks the provider up on every call instead of caching it, so the answer follows whatever
     * NXPProviderManager holds now; an absent provider gives false.
     */
    public boolean isConnected() {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        boolean result = null != googleGame && googleGame.isConnected();
        ToyLog.d("NPGoogleGame:" + googleGame + ", isEnabledGamePlatform " + result);
        return result;
    }

    /**
     * Unlike the game-service calls, this does not check whether the provider is already
     * connected; it only needs the provider to exist, and otherwise starts a login.
     */
    public void connect(Activity activity, NUILegacyListener listener) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (null == googleGame) {
            ToyLog.d("Unsupported type. NPGoogleGame provider not found.");
            if (null != listener) {
                // Missing provider: code 90200 with an empty detail, tagged ConnectGamePlatform;
                // with a null listener the failure is only logged.
                NXToyResult toyResult = new NXToyResult(90200,
                        "Google play game service is not supported.",
                        "",
                        NXToyRequestTag.ConnectGamePlatform.getValue());
                listener.onResult(toyResult);
            }
            return;
        }

        // runOnUiThread runs the login at once when already on the UI thread and posts it
        // otherwise, so activity must be non-null whenever a provider exists.
        activity.runOnUiThread(() -> handleConnectLogin(googleGame, activity, listener));
    }

    public static void handleConnect(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        connectResult(listener, errorCode, errorDetail, bundle);
    }

    /**
     * The provider's detail string fills both errorText and errorDetail; the bundle is ignored. A
     * null listener leaves the outcome visible only in the log.
     */
    private static void connectResult(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        ToyLog.d("errorCode: " + errorCode + ", errorDetail:" + errorDetail);

        if (null != listener) {
            NXToyResult toyResult = new NXToyResult(errorCode,
                    errorDetail,
                    errorDetail,
                    NXToyRequestTag.ConnectGamePlatform.getValue());
            listener.onResult(toyResult);
        }
    }

    public static void handleDisconnect(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        disconnectResult(listener, errorCode, errorDetail, bundle);
    }

    /**
     * Same shape as connectResult but tagged DisconnectGamePlatform; reached through
     * DisconnectCallback.onResult.
     */
    private static void disconnectResult(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        ToyLog.d("errorCode:" + errorCode + ", errorDetail:" + errorDetail);

        if (null != listener) {
            NXToyResult toyResult = new NXToyResult(errorCode,
                    errorDetail,
                    errorDetail,
                    NXToyRequestTag.DisconnectGamePlatform.getValue());
            listener.onResult(toyResult);
        }
    }


    @Deprecated
    public void logout(Activity activity, NUILegacyListener listener) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (null == googleGame) {
            ToyLog.d("Unsupported type. NPGoogleGame provider not found.");
            if (null != listener) {
                NXToyResult toyResult = new NXToyResult(90200,
                        "Google play game service is not supported.",
                        "",
                        NXToyRequestTag.LogoutGamePlatform.getValue());
                listener.onResult(toyResult);
            }
            return;
        }

        googleGame.logout(activity, new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String errorDetail, Bundle bundle) {
                ToyLog.d("errorCode:" + errorCode + ", errorDetail:" + errorDetail);

                if (null != listener) {
                    NXToyResult toyResult = new NXToyResult(errorCode,
                            errorDetail,
                            errorDetail,
                            NXToyRequestTag.LogoutGamePlatform.getValue());
                    listener.onResult(toyResult);
                }
            }
        });
    }

    @Deprecated
    public void disconnect(NUILegacyListener listener) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (null == googleGame) {
            ToyLog.d("Unsupported type. NPGoogleGame provider not found.");
            if (null != listener) {
                NXToyResult toyResult = new NXToyResult(90200,
                        "Google play game service is not supported.",
                        "",
                        NXToyRequestTag.DisconnectGamePlatform.getValue());
                listener.onResult(toyResult);
            }
            return;
        }

        googleGame.disconnect(new DisconnectCallback(listener));
    }


    /**
     * Fire-and-forget: with no listener, a missing or disconnected provider means the event is
     * dropped and only a debug line is logged.
     */
    public void recordPlayerGameEvent(Activity activity, String eventName, Bundle params) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            ToyLog.d("Not connected to google play game service.");
            return;
        }
        googleGame.recordPlayerGameEvent(activity, eventName, params);
    }

    /**
     * Same guard as the single-event call; the list is handed to the provider unchanged, so an
     * empty list is passed through as is.
     */
    public void recordPlayerGameEvents(Activity activity, List<? extends NUIPlayerGameEvent> events) {

        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            ToyLog.d("Not connected to google play game service.");
            return;
        }
        googleGame.recordPlayerGameEvents(activity, events);
    }

    /**
     * Asks the provider to send what the record calls queued; nothing is uploaded and nothing is
     * reported when not connected.
     */
    public void requestPlayerGameEventsUpload(Activity activity) {

        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            ToyLog.d("Not connected to google play game service.");
            return;
        }
        googleGame.requestPlayerGameEventsUpload(activity);
    }

    /**
     * The listener may receive an NXToyGooglePlayerStatsResult (not connected, or success) or a
     * plain NXToyResult (provider failure), so listeners must check the type before casting.
     */
    public void getPlayerStats(Activity activity, boolean forceRefresh, NUILegacyListener listener) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            if (null != listener) {
                NXToyGooglePlayerStatsResult toyResult = new NXToyGooglePlayerStatsResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(),
                        "Not connected to google play game service.",
                        "");
                // The three-argument constructor takes no tag, so requestTag is set separately to
                // keep it matching the success path.
                toyResult.requestTag = NXToyRequestTag.GetPlayerStats.getValue();
                listener.onResult(toyResult);
            }
            return;
        }
        // PlayerStatsCallback routes the provider's reply back to handleGetPlayerStats with this
        // same listener.
        googleGame.getPlayerStats(activity, forceRefresh, new PlayerStatsCallback(listener));
    }

    public static void handleGetPlayerStats(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        playerStatsResult(listener, errorCode, errorDetail, bundle);
    }

    /**
     * On success the bundle must be non-null, since getString is called on it directly; the stats
     * JSON is read from the KEY_PLAYER_STATS entry.
     */
    private static void playerStatsResult(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            NXToyGooglePlayerStatsResult toyResult = new NXToyGooglePlayerStatsResult(errorCode, errorDetail, errorDetail);
            toyResult.requestTag = NXToyRequestTag.GetPlayerStats.getValue();
            String json = bundle.getString("KEY_PLAYER_STATS");
            ToyLog.d("playerStats json:" + json);
            // A stats string that fails NXStringUtil.isNotNull leaves googlePlayerStats unset, and
            // the listener still gets a success code.
            if (NXStringUtil.isNotNull(json)) {
                toyResult.result.googlePlayerStats = NXJsonUtil.fromObject(json, NXToyGooglePlayerStats.class);
            }
            if (null != listener)
                listener.onResult(toyResult);
            return;
        }

        // Failure keeps the provider's code and puts its detail in both text fields, tagged
        // GetPlayerStats.
        if (null != listener) {
            NXToyResult toyResult = new NXToyResult(errorCode,
                    errorDetail,
                    errorDetail,
                    NXToyRequestTag.GetPlayerStats.getValue());
            listener.onResult(toyResult);
        }
    }

    /**
     * No listener and no result: when not connected the score is dropped after a debug log.
     */
    public void submitScore(Activity activity, String leaderboardID, long score) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();

        if (isNotConnected(googleGame)) {
            ToyLog.d("Not connected to google play game service.");
            return;
        }

        googleGame.submitScore(activity, leaderboardID, score);
    }

    /**
     * Unlike submitScore, the caller learns both the not-connected case (GOOGLE_NOT_CONNECTED) and
     * the provider's outcome through the listener.
     */
    public void submitScoreImmediate(Activity activity, String leaderboardID, long score, final NUILegacyListener listener) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            if (null != listener) {
                NXToyResult toyResult = new NXToyResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(),
                        "Not connected to google play game service.",
                        "",
                        NXToyRequestTag.SubmitScoreImmediate.getValue());
                listener.onResult(toyResult);
            }
            return;
        }
        googleGame.submitScoreImmediate(activity, leaderboardID, score, (errorCode, errorDetail, bundle) -> handleSubmitScoreImmediate(listener, errorCode, errorDetail, bundle));
    }

    public static void handleSubmitScoreImmediate(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        submitScoreImmediateResult(listener, errorCode, errorDetail, bundle);
    }

    /**
     * Passes the provider's code through unchanged, with the detail copied into both text fields.
     */
    private static void submitScoreImmediateResult(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        if (null != listener) {
            NXToyResult toyResult = new NXToyResult(errorCode,
                    errorDetail,
                    errorDetail,
                    NXToyRequestTag.SubmitScoreImmediate.getValue());
            listener.onResult(toyResult);
        }
    }

    /**
     * span and leaderboardCollection go to the provider unchanged; the reply is wrapped in a
     * LegacyAuthListener around the caller's listener.
     */
    public void loadCurrentPlayerLeaderboardScore(Activity activity, String leaderboardID, int span, int leaderboardCollection, NUILegacyListener listener) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            if (null != listener) {
                // The not-connected result is built field by field on an
                // NXToyLeaderboardScoreResult, so it has the same type as a successful reply.
                NXToyLeaderboardScoreResult toyResult = new NXToyLeaderboardScoreResult();
                toyResult.errorCode = NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode();
                toyResult.errorText = "Not connected to google play game service.";
                toyResult.errorDetail = "";
                toyResult.requestTag = NXToyRequestTag.LoadCurrentPlayerScore.getValue();
                listener.onResult(toyResult);
            }
            return;
        }

        googleGame.loadCurrentPlayerLeaderboardScore(activity, leaderboardID, span, leaderboardCollection, new LegacyAuthListener(listener));
    }

    public static void handleLoadCurrentPlayerLeaderboardScore(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        loadCurrentPlayerScoreResult(listener, errorCode, errorDetail, bundle);
    }

    /**
     * On success the KEY_PLAYER_SCORE JSON, when present, replaces toyResult.result with the
     * parsed ResultSet; the error fields are set after parsing, so the parse cannot overwrite
     * them.
     */
    private static void loadCurrentPlayerScoreResult(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            NXToyLeaderboardScoreResult toyResult = new NXToyLeaderboardScoreResult();
            toyResult.requestTag = NXToyRequestTag.LoadCurrentPlayerScore.getValue();
            String json = bundle.getString("KEY_PLAYER_SCORE");
            ToyLog.d("score json:" + json);
            if (NXStringUtil.isNotNull(json)) {
                toyResult.result = NXJsonUtil.fromObject(json, NXToyLeaderboardScoreResult.ResultSet.class);
            }
            toyResult.errorCode = errorCode;
            toyResult.errorText = errorDetail;
            toyResult.errorDetail = errorDetail;
            if (null != listener)
                listener.onResult(toyResult);
            return;
        }

        // Failure sends a plain NXToyResult, not the leaderboard subtype, so only the success and
        // not-connected paths carry a ResultSet.
        if (null != listener) {
            NXToyResult toyResult = new NXToyResult();
            toyResult.errorCode = errorCode;
            toyResult.errorText = errorDetail;
            toyResult.errorDetail = errorDetail;
            toyResult.requestTag = NXToyRequestTag.LoadCurrentPlayerScore.getValue();
            listener.onResult(toyResult);
        }
    }

    /**
     * Tagged GameServiceScreen, the same tag used by showAllLeaderBoard and showAchievement, so
     * the tag alone does not tell a listener which screen answered.
     */
    public void showLeaderBoard(Activity activity, String leaderboardID, final NUILegacyListener listener) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            if (null != listener) {
                NXToyResult toyResult = new NXToyResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(),
                        "Not connected to google play game service.",
                        "",
                        NXToyRequestTag.GameServiceScreen.getValue());
                listener.onResult(toyResult);
            }
            return;
        }

        googleGame.showLeaderBoard(activity, leaderboardID, (errorCode, errorDetail, bundle) -> handleShowLeaderBoard(listener, errorCode, errorDetail, bundle));
    }

    public static void handleShowLeaderBoard(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        showLeaderBoardResult(listener, errorCode, errorDetail, bundle);
    }

    /**
     * The provider's code and detail go out unchanged; the bundle is not read.
     */
    private static void showLeaderBoardResult(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        if (null != listener) {
            NXToyResult toyResult = new NXToyResult(errorCode,
                    errorDetail,
                    errorDetail,
                    NXToyRequestTag.GameServiceScreen.getValue());
            listener.onResult(toyResult);
        }
    }

    public void showAllLeaderBoard(Activity activity, NUILegacyListener listener) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            if (null != listener) {
                NXToyResult toyResult = new NXToyResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(),
                        "Not connected to google play game service.",
                        "",
                        NXToyRequestTag.GameServiceScreen.getValue());
                listener.onResult(toyResult);
            }
            return;
        }
        // The reply comes back through AllLeaderBoardCallback.onResult into
        // handleShowAllLeaderBoard.
        googleGame.showAllLeaderBoard(activity, new AllLeaderBoardCallback(listener));
    }

    public static void handleShowAllLeaderBoard(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        showAllLeaderBoardResult(listener, errorCode, errorDetail, bundle);
    }

    private static void showAllLeaderBoardResult(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        if (null != listener) {
            NXToyResult toyResult = new NXToyResult(errorCode,
                    errorDetail,
                    errorDetail,
                    NXToyRequestTag.GameServiceScreen.getValue());
            listener.onResult(toyResult);
        }
    }

    /**
     * Both the not-connected and the provider paths hand the listener an NXToyAchievementsResult
     * tagged LoadAchievementData.
     */
    public void loadAchievementData(Activity activity, boolean forceUpdate, NUILegacyListener listener) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            if (null != listener) {
                NXToyAchievementsResult toyResult = new NXToyAchievementsResult();
                toyResult.errorCode = NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode();
                toyResult.errorText = "Not connected to google play game service.";
                toyResult.errorDetail = "";
                toyResult.requestTag = NXToyRequestTag.LoadAchievementData.getValue();
                listener.onResult(toyResult);
            }
            return;
        }

        // The activity is captured in the lambda because the failure message is localized from its
        // application context.
        googleGame.loadAchievementData(activity, forceUpdate, (errorCode, errorDetail, bundle) -> handleLoadAchievementData(activity, listener, errorCode, errorDetail, bundle));
    }

    public static void handleLoadAchievementData(Activity activity, NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        loadAchievementDataResult(activity, listener, errorCode, errorDetail, bundle);
    }

    /**
     * The result object is created before the branch so both outcomes share its type and tag;
     * success leaves errorCode as the object was constructed.
     */
    private static void loadAchievementDataResult(Activity activity, NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        NXToyAchievementsResult toyResult = new NXToyAchievementsResult();
        toyResult.requestTag = NXToyRequestTag.LoadAchievementData.getValue();

        if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            // The achievement list comes from the KEY_ACH_LIST bundle entry and is parsed into
            // ResultSet, replacing toyResult.result.
            String json = bundle.getString("KEY_ACH_LIST");
            toyResult.result = NXJsonUtil.fromObject(json, NXToyAchievementsResult.ResultSet.class);
        } else {
            // Failure path needs a non-null activity. The provider's own code is replaced by
            // GOOGLE_GAME_LOAD_ACHEIVE_FAIL; only its detail string survives in errorDetail.
            Context context = activity.getApplicationContext();
            toyResult.errorCode = NXToyErrorCode.GOOGLE_GAME_LOAD_ACHEIVE_FAIL.getCode();
            // errorText is the localized npres_load_achievement_data_fail string, so its wording
            // follows NUILocaleManager's locale rather than the provider's message.
            toyResult.errorText = NUILocaleManager.localizedContext(context).getString(R.string.npres_load_achievement_data_fail);
            toyResult.errorDetail = errorDetail;
        }

        if (null != listener)
            listener.onResult(toyResult);
    }

    /**
     * Opens the achievements screen; the reply is tagged GameServiceScreen, like both leaderboard
     * screens.
     */
    public void showAchievement(Activity activity, NUILegacyListener listener) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            if (null != listener) {
                NXToyResult toyResult = new NXToyResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(),
                        "Not connected to google play game service.",
                        "",
                        NXToyRequestTag.GameServiceScreen.getValue());
                listener.onResult(toyResult);
            }
            return;
        }

        googleGame.showAchievement(activity, (errorCode, errorDetail, bundle) -> handleShowAchievement(listener, errorCode, errorDetail, bundle));
    }

    public static void handleShowAchievement(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        showAchievementResult(listener, errorCode, errorDetail, bundle);
    }

    private static void showAchievementResult(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        if (null != listener) {
            NXToyResult toyResult = new NXToyResult(errorCode,
                    errorDetail,
                    errorDetail,
                    NXToyRequestTag.GameServiceScreen.getValue());
            listener.onResult(toyResult);
        }
    }

    /**
     * Fire-and-forget: when not connected, the step count is dropped after a debug log, and
     * numSteps is passed to the provider unchanged.
     */
    public void setStepsAchievement(Activity activity, String achievementID, int numSteps) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            ToyLog.d("Not connected to google play game service.");
            return;
        }

        googleGame.setStepsAchievement(activity, achievementID, numSteps);
    }

    /**
     * Listener variant of setStepsAchievement: it reports GOOGLE_NOT_CONNECTED, or the provider's
     * outcome tagged SetStepsAchievementImmediate.
     */
    public void setStepsAchievementImmediate(Activity activity, String achievementID, int numSteps, NUILegacyListener listener) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            if (null != listener) {
                NXToyResult toyResult = new NXToyResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(),
                        "Not connected to google play game service.",
                        "",
                        NXToyRequestTag.SetStepsAchievementImmediate.getValue());
                listener.onResult(toyResult);
            }
            return;
        }
        googleGame.setStepsAchievementImmediate(activity, achievementID, numSteps, (errorCode, errorDetail, bundle) -> handleSetStepsAchievementImmediate(listener, errorCode, errorDetail, bundle));
    }

    public static void handleSetStepsAchievementImmediate(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        setStepsAchievementImmediateResult(listener, errorCode, errorDetail, bundle);
    }

    private static void setStepsAchievementImmediateResult(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        if (null != listener) {
            NXToyResult toyResult = new NXToyResult(errorCode,
                    errorDetail,
                    errorDetail,
                    NXToyRequestTag.SetStepsAchievementImmediate.getValue());
            listener.onResult(toyResult);
        }
    }

    /**
     * Fire-and-forget unlock: nothing is reported when the provider is missing or disconnected.
     */
    public void unlockAchievement(Activity activity, String achievementID) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            ToyLog.d("Not connected to google play game service.");
            return;
        }

        googleGame.unlockAchievement(activity, achievementID);
    }

    /**
     * Listener variant of unlockAchievement; both the not-connected result and the provider's
     * reply are tagged UnlockAchievementImmediate.
     */
    public void unlockAchievementImmediate(Activity activity, String achievementID, NUILegacyListener listener) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            if (null != listener) {
                NXToyResult toyResult = new NXToyResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(),
                        "Not connected to google play game service.",
                        "",
                        NXToyRequestTag.UnlockAchievementImmediate.getValue());
                listener.onResult(toyResult);
            }
            return;
        }

        googleGame.unlockAchievementImmediate(activity, achievementID, (errorCode, errorDetail, bundle) -> handleUnlockAchievementImmediate(listener, errorCode, errorDetail, bundle));
    }

    public static void handleUnlockAchievementImmediate(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        unlockAchievementImmediateResult(listener, errorCode, errorDetail, bundle);
    }

    private static void unlockAchievementImmediateResult(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        if (null != listener) {
            NXToyResult toyResult = new NXToyResult(errorCode,
                    errorDetail,
                    errorDetail,
                    NXToyRequestTag.UnlockAchievementImmediate.getValue());
            listener.onResult(toyResult);
        }
    }

    /**
     * Fire-and-forget increment: when not connected the steps are dropped, and numSteps goes to
     * the provider unchanged.
     */
    public void incrementAchievement(Activity activity, String achievementID, int numSteps) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            ToyLog.d("Not connected to google play game service.");
            return;
        }

        googleGame.incrementAchievement(activity, achievementID, numSteps);
    }

    /**
     * Listener variant of incrementAchievement; both the not-connected result and the provider's
     * reply are tagged IncrementAchievementImmediate.
     */
    public void incrementAchievementImmediate(Activity activity, String achievementID, int numSteps, NUILegacyListener listener) {
        NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (isNotConnected(googleGame)) {
            if (null != listener) {
                NXToyResult toyResult = new NXToyResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(),
                        "Not connected to google play game service.",
                        "",
                        NXToyRequestTag.IncrementAchievementImmediate.getValue());
                listener.onResult(toyResult);
            }
            return;
        }

        googleGame.incrementAchievementImmediate(activity, achievementID, numSteps, (errorCode, errorDetail, bundle) -> handleIncrementAchievementImmediate(listener, errorCode, errorDetail, bundle));
    }

    public static void handleIncrementAchievementImmediate(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        incrementAchievementImmediateResult(listener, errorCode, errorDetail, bundle);
    }

    private static void incrementAchievementImmediateResult(NUILegacyListener listener, int errorCode, String errorDetail, Bundle bundle) {
        if (null != listener) {
            NXToyResult toyResult = new NXToyResult(errorCode,
                    errorDetail,
                    errorDetail,
                    NXToyRequestTag.IncrementAchievementImmediate.getValue());
            listener.onResult(toyResult);
        }
    }
}
