package kr.co.callalin.npaccount.stats.analytics;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import kr.co.callalin.npaccount.stats.analytics.core.NPALogInfo;
import kr.co.callalin.npaccount.stats.analytics.core.NPAMsgHandlerThread;
import kr.co.callalin.npaccount.stats.analytics.core.NPAStateManager;
import kr.co.callalin.npaccount.stats.analytics.feature.logfilter.NPALogFieldFilterType;
import kr.co.callalin.npaccount.stats.analytics.feature.logfilter.NPALogFilterManager;
import kr.co.callalin.npaccount.stats.analytics.feature.sendresult.NPALogProcessingResult;
import kr.co.callalin.npaccount.stats.analytics.log.INPALog;
import kr.co.callalin.npaccount.stats.analytics.log.NPADevLog;
import kr.co.callalin.npaccount.stats.analytics.log.NPAFunnelLog;
import kr.co.callalin.npaccount.stats.analytics.log.NPAInfoUserLog;
import kr.co.callalin.npaccount.stats.analytics.log.NPAInitializeLog;
import kr.co.callalin.npaccount.stats.analytics.log.NPALog;
import kr.co.callalin.npaccount.stats.analytics.log.NPAOnlyOnceLog;
import kr.co.callalin.npaccount.stats.analytics.log.NPARequestLog;
import kr.co.callalin.npaccount.stats.analytics.log.NPAStabilityLog;
import kr.co.callalin.npaccount.stats.analytics.log.NPASystemSnapshotLog;
import kr.co.callalin.npaccount.stats.analytics.log.NPAUserInfoRequestLog;
import kr.co.callalin.npaccount.stats.analytics.util.NPAEmptyUtil;
import kr.co.callalin.npaccount.stats.analytics.util.NPALogger;

/**
 * Enum singleton. INSTANCE is constructed once per class load, so the handler thread below is
 * fetched and started only once, before any method can post to it.
 */
public enum NPAnalytics {
    INSTANCE;

    private NPAMsgHandlerThread msgHandlerThread;

    NPAnalytics() {
        if(msgHandlerThread == null) {
            msgHandlerThread = NPAMsgHandlerThread.getInstance();
            msgHandlerThread.startAndWait();
        }
    }

    public static NPAnalytics getInstance() {
        return NPAnalytics.INSTANCE;
    }

    /**
     * 공통 로그에 넣을 필드를 필터 한다.
     * @param key 로그 필드 이름
     * @param filterType 로그 필터 타입
     * @return 성공한 경우 : true, 실패한 경우 : false
     */
    public boolean presetCommonFieldFilter(String key, NPALogFieldFilterType filterType) {
        // Works in any state; there is no ready check here.
        return NPALogFilterManager.INSTANCE.addFilterKey(key, filterType);
    }

    /**
     * Call this first! Necessary modules for using NexonAnalytics will be prepared.
     * The other enqueue and set methods return false until initialization has finished.
     * @param game : Application
     * @param gameInfo : GameClientInfo is an object. Its customConfig is applied to the initialize log when set.
     * @return initialize result
     */

    public boolean initialize(Application game, NPAGameClientInfo gameInfo) {
        // This runs before the state check, so game must be non-null even on a repeated call.
        NPALogger.initLogcatLevel(game.getApplicationContext());

        // A second call is refused while the ready state holds, which leaves the existing setup
        // untouched.
        if(NPAStateManager.getInstance().isReadyState()) {
            NPALogger.e("NexonAnalytics is already initializing!");
            return false;
        }
        /** SDK state를 INITIALIZE STATE로 변경 */
        NPAStateManager.getInstance().setCurrentState(1);
        NPALogger.i("Initialize() called by NexonAnalytics");

        // If the manager fails, the state becomes -1 and no initialize log is posted.
        if(!NPAnalyticsManager.getInstance().initialize(game, gameInfo)) {
            NPAStateManager.getInstance().setCurrentState(-1);
            return false;
        }

        NPAInitializeLog initializeLog = NPAnalyticsManager.getInstance().getInitializeLog();
        // Evaluates to 0, and becomes 1 only when customConfig is set. It is passed in the slot
        // where the other methods pass a message code. gameInfo must be non-null, since it is
        // dereferenced here.
        int onCustomConfig = false ? 1 : 0;
        if(gameInfo.customConfig != null) {
            initializeLog.setCustomConfig(gameInfo.customConfig);
            onCustomConfig = true ? 1 : 0;
        }
        msgHandlerThread.onHandledLog(onCustomConfig, initializeLog);
        // The ready state is set only after the initialize log has been handed to the handler
        // thread. Enqueue and set methods return false until then.
        NPAStateManager.getInstance().setCurrentState(2);

        return true;
    }

    /**
     * You can send a game stage with this method. If 'comment' isn't required, set NULL.
     * @param stage : a current stage code which is declared in Stage code list.
     * @param comment : a string which is send with stage code (Nullable)
     * @return Enqueue result
     */

    public boolean enqueueStageLog(int stage, String comment) {
        NPALogger.i("EnqueueStageLog() called by NexonAnalyticsSDK");
        // Every enqueue and set method below returns false early until the state is ready.
        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        NPAStabilityLog stageLog = NPAnalyticsManager.getInstance().getStageLog(stage, comment);
        // The log is posted whatever its summary type. The return value only reports whether the
        // summary type is 2, not whether posting succeeded. The error, Nx, custom, funnel and dev
        // methods follow the same pattern, all with code 7.
        msgHandlerThread.onHandledLog(7, stageLog);
        if(stageLog.getSummaryType() == 2) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * You can send an error code with this method.
     * @param code : a current error code you have to send.
     * @param comment : a string which is send with error code.
     * @return Enqueue result
     */

    public boolean enqueueErrorLog(int code, String comment) {
        NPALogger.i("EnqueueErrorLog() called by NexonAnalyticsSDK");

        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        NPAStabilityLog errorLog = NPAnalyticsManager.getInstance().getErrorLog(code, comment);
        msgHandlerThread.onHandledLog(7, errorLog);

        if(errorLog.getSummaryType() == 2) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Nx 로그 추가.
     * @param logData 로그 데이터
     * @return Enqueue result
     */
    public boolean enqueueNxLog(INPALog logData) {
        NPALogger.i("EnqueueNxLog() called by NexonAnalyticsSDK");

        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        NPALog nxLog = NPAnalyticsManager.getInstance().getNxLog(logData);
        msgHandlerThread.onHandledLog(7, nxLog);

        if(nxLog.getSummaryType() == 2) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * You can send game-customized log with this method.
     * @param name : a name of the log.
     * @param body : a map object for use to send a customized log in the game.
     * @return Enqueue result
     */

    public boolean enqueueLog(String name, Map body) {
        NPALogger.i("EnqueueLog() called by NexonAnalyticsSDK");
        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        NPALog customLog = NPAnalyticsManager.getInstance().getCustomLog(name, body);
        msgHandlerThread.onHandledLog(7, customLog);

        if(customLog.getSummaryType() == 2) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 해당 로그는 한 번만 쌓이게 하기 위해 만들어진 기능 입니다.
     * @param name 로그 이름
     * @param body 세부 로그 body
     * @return Enqueue result
     */

    public boolean enqueueLogOnlyOnce(String name, Map body) {
        NPALogger.i("EnqueueLogOnlyOnce() called by NexonAnalyticsSDK");
        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        NPAOnlyOnceLog onlyOnceLog = NPAnalyticsManager.getInstance().getOnlyOnceLog(name, body);
        boolean isPassed = false;
        // Only a log with summary type 2 is checked against the only-once names. Any other log is
        // still posted, and false is returned.
        if(onlyOnceLog.getSummaryType() == 2) {
            isPassed = true;
        }
        //only once type인지 검사
        if(isPassed) {
            // A name already registered returns true without posting, so a repeat looks the same
            // to the caller as a first successful send.
            if (!onlyOnceLog.checkAndSetOnlyOnceType(name)) {
                NPALogger.w("Containers already have that type! Type : " + name);
                return true;
            }
        }
        msgHandlerThread.onHandledLog(7, onlyOnceLog);
        return isPassed;
    }

    /**
     * You can send a funnel log with this method.
     * @param triggerName the name of the funnel trigger.
     * @param body the funnel info to send.
     * @return Enqueue result
     */

    public boolean enqueueFunnelLog(String triggerName, Map<String, Object> body) {
        NPALogger.i("EnqueueFunnelLog() called by NexonAnalyticsSDK");
        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        NPAFunnelLog funnelLog = NPAnalyticsManager.getInstance().getFunnelLog(triggerName, body);
        msgHandlerThread.onHandledLog(7, funnelLog);

        if(funnelLog.getSummaryType() == 2) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * You can send the user's system information snapshot with this method.
     * @param mapInfo extra information sent with the snapshot
     * @return false if the snapshot log couldn't be created
     */

    public boolean enqueueSystemInfoLog(Object mapInfo) {
        NPALogger.i("EnqueueSystemInfoLog() called by NexonAnalyticsSDK");
        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        NPASystemSnapshotLog systemSnapshotLog = NPAnalyticsManager.getInstance().getSystemSnapshotLog(mapInfo);
        // Only a null snapshot is refused. Once posted, the result is true whatever the summary
        // type.
        if(NPAEmptyUtil.isNull(systemSnapshotLog)) {
            return false;
        }
        msgHandlerThread.onHandledLog(7, systemSnapshotLog);

        return true;
    }

    /**
     * This is a log for developers.
     * @param level : one of the DevLogLevel values
     * @param msg : a string you want to be seen in the Dashboard
     * @return Enqueue result
     */

    public boolean enqueueDevLog(int level, String msg) {
        NPALogger.i("EnqueueDevLog() called by NexonAnalyticsSDK");
        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        NPADevLog devLog = NPAnalyticsManager.getInstance().getDevLog(level, msg);
        msgHandlerThread.onHandledLog(7, devLog);
        if(devLog.getSummaryType() == 2) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * You can get current Dev Log level with this method.
     * @return current Dev Log level
     */

    public int getDevLogLevel() {
        return NPALogInfo.getInstance().getDevLogLevel();
    }

    /**
     * You can set the Dev Log level with this method.
     * @param level : Dev Logger level, one of the DevLogLevel values
     * @return always true
     */

    public boolean setDevLogLevel(int level) {
        NPALogger.i("setDevLogLevel() called by NexonAnalyticsSDK, Set Level : " + level);
        // The dev log level is read and set without a ready check, so it can be changed before
        // initialize.
        NPALogInfo.getInstance().setDevLogLevel(level);
        return true;
    }

    /**
     * 공통사항 이외에 추가적으로 사용자의 프리셋을 적재시켜 둔다.
     * @param key
     * @param value
     */

    public boolean assignInfoUser(String key, Object value) {
        NPALogger.i("AssignInfoUser() called by NexonAnalyticsSDK");
        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        NPAInfoUserLog infoUserLog = NPAnalyticsManager.getInstance().getInfoUserLog(key, value);
        if(NPAEmptyUtil.isNull(infoUserLog)) {
            return false;
        }
        // Here the result comes from the handler thread, unlike the enqueue methods.
        boolean isAdded = msgHandlerThread.onHandledLog(10, infoUserLog);
        return isAdded;
    }

    /**
     * 추가적으로 전송하는 사용자 프리셋 로그바디를 지웁니다.
     */

    public boolean removeInfoUserLogBody() {
        NPALogger.i("RemoveInfoUserLogBody() called by NexonAnalyticsSDK");
        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }
        // Removal carries no log object; message code 11 alone selects the action.
        boolean isRemoved = msgHandlerThread.onHandledLog(11, null);
        return isRemoved;
    }

    /**
     * You can set the user (character) id when necessary.
     * @param info NPAUserInfo
     */
    public boolean setUserInfo(NPAUserInfo info) {
        NPALogger.i("SetUserInfo() called by NexonAnalyticsSDK");
        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        NPAUserInfoRequestLog userInfoRequestLog = NPAnalyticsManager.getInstance().getUserInfoRequestLog(info);
        // The return value is whatever the handler thread reports for code 4.
        boolean isReady = msgHandlerThread.onHandledLog(4, userInfoRequestLog);

        return isReady;
    }


    /**
     * Setting the extra user info.
     * @param key : Common Info
     * @param value : Value
     */

    public boolean setUserExtraInfo(String key, String value) {
        NPALogger.i("SetUserExtraInfo() called by NexonAnalyticsSDK");

        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }
        NPAUserInfoRequestLog userExtraInfoLog = NPAnalyticsManager.getInstance().getUserExtraInfoLog(key, value);
        if(NPAEmptyUtil.isNull(userExtraInfoLog)) {
            return false;
        }

        boolean isReady = msgHandlerThread.onHandledLog(5, userExtraInfoLog);

        return isReady;
    }

    /**
     * You can notify a current In-game state to the NA SDK with this method.
     * @param currState : a current state of the game.
     */

    public boolean setCurrGameState(String currState) {
        NPALogger.i("SetCurrGameState() called by NexonAnalyticsSDK");
        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        // The game state is stored under the fixed key "nasdk_gamestate".
        NPARequestLog request = NPAnalyticsManager.getInstance().getExtraBodyInfo("nasdk_gamestate", currState);
        if(NPAEmptyUtil.isNull(request)) {
            return false;
        }
        boolean isReady = msgHandlerThread.onHandledLog(6, request);

        return isReady;
    }

    /**
     * Adds an extra common field.
     * @param key Add Field Name
     * @param value Add Field Value
     */

    public boolean setExtraCommonField(String key, String value) {
        NPALogger.i("SetExtraCommonField() called by NexonAnalyticsSDK");
        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        NPARequestLog request = NPAnalyticsManager.getInstance().getExtraCommonInfo(key, value);
        if(NPAEmptyUtil.isNull(request)) {
            return false;
        }

        boolean isReady = msgHandlerThread.onHandledLog(13, request);

        return isReady;
    }

    /**
     * Removes a field which once was set by the 'setExtraCommonField' method.
     * @param key Remove Field Name
     */
    public boolean removeExtraCommonField(String key) {
        NPALogger.i("RemoveExtraCommonField() called by NexonAnalyticsSDK");
        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        // Uses the one-argument getExtraCommonInfo overload with code 14. setExtraCommonField uses
        // the two-argument overload with code 13.
        NPARequestLog request = NPAnalyticsManager.getInstance().getExtraCommonInfo(key);
        if(NPAEmptyUtil.isNull(request)) {
            return false;
        }

        boolean isReady = msgHandlerThread.onHandledLog(14, request);

        return isReady;
    }

    /**
     * You can set the log send period with this method.
     * @param period : log send period
     * @param unit : Use the TimeUnit class
     */

    public boolean restartLogSender(long period, TimeUnit unit) {
        // Unlike the other setters, nothing is logged before the state check.
        if(!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        NPARequestLog request = NPAnalyticsManager.getInstance().getLogSendInfo(period, unit);
        if(NPAEmptyUtil.isNull(request)){
            return false;
        }

        // The handler result is ignored, so true only means a request was built and posted.
        msgHandlerThread.onHandledLog(12, request);
        NPALogger.i("NexonAnalyticsSDK call to restart LogSender period!");

        return true;
    }

    public String getCommonField(String keyName) {
        // Returns null until the state is ready.
        if(!NPAStateManager.getInstance().isReadyState()) {
            return null;
        }

        return NPAnalyticsManager.getInstance().getFieldValue(keyName);
    }

    /**
     * 로그 처리 결과 값을 반환.
     */
    public Map<String, Object> getProcessingResult() {
        NPALogger.i("getProcessingResult() called by NexonAnalyticsSDK");
        // Available in any state; there is no ready check here.
        return NPALogProcessingResult.getInstance().getProcessingResult();
    }

    public interface DevLogLevel {
        /**
         * Levels rise with severity from TRACE (1) to FATAL (6). OFF sits far above them.
         */
        int TRACE    = 1;
        int DEBUG    = 2;
        int INFO     = 3;
        int WARN     = 4;
        int ERROR    = 5;
        int FATAL    = 6;
        int OFF      = 99999;
    }
}
