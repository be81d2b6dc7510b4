/*
 * Runs an analytics logging pipeline as a process-wide singleton. initialize loads the advertising
 * and app set ids (falling back to values saved in shared preferences), starts a time sync and
 * fetches a country name with retries. It then enqueues the initialization log and any saved
 * exception logs. The enqueue methods feed the synchronized enqueueCoreLog, which checks state,
 * records a summary row, builds the log from the shared NPALogInfo, stores it and wakes the send
 * worker, reporting through the log's callback. scheduler and logInfo are assigned only in
 * initialize, so methods that use them need it to have run first.
 */
package com.callalin.platform.stat.analytics.core;

import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Tasks;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core_ktx.core.NXPErrorCode;
import com.callalin.platform.stat.analytics.NPAUserInfo;
import com.callalin.platform.stat.analytics.exception.NPAExceptionManager;
import com.callalin.platform.stat.analytics.feature.infouser.NPAInfoUser;
import com.callalin.platform.stat.analytics.feature.offline.NPAOfflineInfo;
import com.callalin.platform.stat.analytics.feature.sendresult.NPALogProcessingResult;
import com.callalin.platform.stat.analytics.feature.sensorevent.NPASensorInfo;
import com.callalin.platform.stat.analytics.feature.stage.NPAInternalStage;
import com.callalin.platform.stat.analytics.log.NPAExceptionLog;
import com.callalin.platform.stat.analytics.log.NPAInfoUserLog;
import com.callalin.platform.stat.analytics.log.NPAInitializeLog;
import com.callalin.platform.stat.analytics.log.NPALog;
import com.callalin.platform.stat.analytics.log.NPARequestLog;
import com.callalin.platform.stat.analytics.log.NPAUserInfoRequestLog;
import com.callalin.platform.stat.analytics.network.NPAResponse;
import com.callalin.platform.stat.analytics.storage.NPALogRepository;
import com.callalin.platform.stat.analytics.storage.NPALogRepositoryImpl;
import com.callalin.platform.stat.analytics.storage.NPASharedPreference;
import com.callalin.platform.stat.analytics.util.NPAConvertUtil;
import com.callalin.platform.stat.analytics.util.NPAEmptyUtil;
import com.callalin.platform.stat.analytics.util.NPALogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Holder-class singleton: INSTANCE is built when Singleton is first loaded, on the first
 * getInstance call, and JVM class initialization runs that construction once.
 */
public class NPALogManager {
    private static class Singleton {
        private static final NPALogManager INSTANCE = new NPALogManager();
    }

    public static NPALogManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Assigned from NPALogInfo.getInstance() in initialize and null before that; loadADID,
     * loadAppSet, setUserInfo and startScheduler dereference it, so they must follow initialize.
     */
    private NPALogInfo logInfo;
    /**
     * Replaced by a new instance on each initialize call; restartLogSender, startScheduler and
     * startPeriodicInfoUser skip work while it is null, and enqueueCoreLog answers
     * NXLOG_NOT_INITIALIZE.
     */
    private NPAScheduler scheduler;

    public void customInitialize(NPAInitializeLog initializeLog) {
        // 해당 카운트는 다른 로직에 영향이 있다.
        // initialize 이전에 선언해야한다.
        int prevLogCount = NPALogRepositoryImpl.getInstance().getLogCount();
        // initialize can insert the initialization, stage and exception logs into the same
        // repository, so the count has to be read first to reflect only logs left from before.
        NPALogProcessingResult.getInstance().setPreviousLogCount(prevLogCount);

        initialize(initializeLog);

        // The custom config can only be applied after initialize, because the scheduler it is
        // handed to is created there.
        Map<String, Object> configInfo = initializeLog.getCustomConfig();
        if(configInfo != null) {
            NPALogger.d("Set Initialize Config Info!");
            scheduler.setupConfigInfo(configInfo);
        }
    }

    /**
     * Steps run one after another and block the caller: ADID futures, an app set wait of up to
     * 15000 ms and up to three country requests all finish before the log body is built.
     */
    public void initialize(NPAInitializeLog initializeLog) {
        NPALogger.d("NPALogManager init!");

        // Both fields are set before any load step because each load method below reads scheduler
        // or logInfo.
        this.scheduler = new NPAScheduler();
        this.logInfo = NPALogInfo.getInstance();

        loadADID();
        loadAppSet();
        loadTimeSync();

        // May be null when every attempt fails, the network is unavailable or an exception occurs;
        // the null is passed on to setGeoIpSyncInfo unchanged.
        String countryName = loadCountryName();

        initializeLog.setGeoIpSyncInfo(countryName);
        initializeLog.createLogBody();
        boolean initializeLogEnqueueSuccess = enqueueCoreLog(initializeLog);
        NPALogger.d("initialize enqueue success : "+ initializeLogEnqueueSuccess);
        // A rejection here (not ready, summary failure, creation failure or failed insert) ends
        // initialization, so neither the first-enqueue stage event nor the saved exception logs
        // are enqueued.
        if(!initializeLogEnqueueSuccess) {
            return;
        }

        // DB에 해당 로그가 정상 enqueue 되었을 때만 최초 접속 이벤트를 enqueue 해야 한다.
        NPAInternalStage.getInstance().enqueueInternalStage(6,
                "The NXLog enqueued for the first time.");
        // Saved exception files are turned into regular logs only after the repository has
        // accepted the initialization log.
        enqueueExceptionLogs();
        NPALogger.i("Initialize Completed!");
    }

    /**
     * At most two blocking submitADID attempts are made while the id still equals the "NotLoaded"
     * marker, then saveFileAsLoadData persists a loaded id or restores the saved one. An exception
     * from either get skips the preference step and is only logged and recorded, so initialize
     * carries on.
     */
    public void loadADID() {
        try {
            // 로드되지 않은 경우 한 번 더 시도한다.
            if(logInfo.getAdid().equals("NotLoaded")) {
                // get() waits for the scheduler task; success is judged by rechecking logInfo
                // afterwards, not by the future's value.
                scheduler.submitADID().get();
                if(logInfo.getAdid().equals("NotLoaded")) {
                    scheduler.submitADID().get();
                }
            }

            saveFileAsLoadData("adid", logInfo.getAdid());
        } catch (ExecutionException e) {
            NPALogger.e("loadADID(), ExecutionException : "+e.getMessage());
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        } catch (Exception e) {
            NPALogger.e("loadADID(), Exception : "+e.getMessage());
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
    }

    /**
     * Waits up to 15000 ms for the AppSet client's id and saves it under the "idfv" key. On
     * timeout or failure the exception is logged and recorded, and no saved value is restored
     * here, so logInfo keeps whatever app set id it already had.
     */
    public void loadAppSet() {
        Context context = NPAContextManager.getInstance().getContext();
        try {
            AppSetIdInfo appSetIdInfo = Tasks.await(AppSet.getClient(context).getAppSetIdInfo(), 15000L, TimeUnit.MILLISECONDS);
            logInfo.setAppSetId(appSetIdInfo.getId());
            saveFileAsLoadData("idfv", logInfo.getAppSetId());
        } catch (ExecutionException e) {
            NPALogger.e("loadAppSet(), ExecutionException : " + e.getMessage());
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        } catch (InterruptedException e) {
            NPALogger.e("loadAppSet(), InterruptedException : " + e.getMessage());
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        } catch (TimeoutException e) {
            NPALogger.e("loadAppSet(), TimeoutException : " + e.getMessage());
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        } catch (Exception e) {
            NPALogger.e("loadAppSet(), Exception : " + e.getMessage());
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
    }

    // 값이 로드되지 않았으면 저장된 값을 불러오고, 로드되었으면 저장한다.
    private void saveFileAsLoadData(String dataKey, String data) {
        Context context = NPAContextManager.getInstance().getContext();
        NPASharedPreference sharedPreference = new NPASharedPreference();

        // Example: with data "NotLoaded" and key "adid", the saved adid, or "NotLoaded" if none
        // was saved, goes into logInfo; a key other than "adid" or "idfv" matches no case and
        // changes nothing.
        if (data.equals("NotLoaded")) {
            String preferenceData = sharedPreference.getDataInNPAPreference(context, dataKey, "NotLoaded");

            switch (dataKey) {
                case "adid":
                    logInfo.setAdid(preferenceData);
                    break;
                case "idfv":
                    logInfo.setAppSetId(preferenceData);
                    break;
            }
        } else {
            // A loaded value overwrites the saved one, so a later run whose load fails can restore
            // the most recent id.
            sharedPreference.setDataInNPAPreference(context, dataKey, data);
        }
    }

    /**
     * Unlike the ADID and country requests, nothing here waits for the sync to finish; only
     * exceptions thrown while submitting are caught.
     */
    public void loadTimeSync() {
        try {
            scheduler.submitTimeSync();
        } catch (Exception e) {
            NPALogger.e("loadTimeSync(), " + e.getMessage());
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
    }

    /**
     * Makes up to three blocking requests and stops at the first 200 response, whose body is
     * returned. After a null or non-200 response, retrying stops at once if the network is
     * unavailable, and after the third failure an error message is recorded. Any exception ends
     * the loop without a retry. Example: 500 then 200 returns the second body; three 500s return
     * null.
     */
    public String loadCountryName() {
        String countryName = null;
        for (int retryCount = 1; retryCount <= 3; retryCount++) {
            try {
                NPAResponse response = scheduler.submitCountryName().get();

                if (response != null && response.getStatusCode() == 200) {
                    countryName = response.getBody();
                    break;
                } else {//Response is null or StatusCode != 200
                    // 네트워크를 사용할 수 없는 상태라면 재시도하지 않는다.
                    if (NPAOfflineInfo.getInstance().isCurrentNetworkUnavailable()) {
                        break;
                    }

                    if (retryCount == 3) {
                        NPALogger.e("loadCountryName(), Request failed. tryCount :" + retryCount);
                        if(response == null) {
                            // createErrorMessage is always given a response, so a missing one is
                            // replaced by UNKNOWN_ERROR with a null body.
                            response = new NPAResponse(NXPErrorCode.UNKNOWN_ERROR.getCode(), null);
                        }

                        NPAExceptionManager.getInstance().createErrorMessage("Because loading failed, countryname is null", response);
                        break;
                    }
                }
            } catch (Exception e) {
                NPALogger.e("loadCountryName(), " + e.getMessage());
                NPAExceptionManager.getInstance().writeUncaughtException(e);
                break;
            }
        }

        return countryName;
    }

    /**
     * 일반적인 로그(이벤트 및 기타)가 요청된 경우 호출되는 내부 함수
     */
    public void enqueueLog(NPALog nxLog) {
        // The body is built only when it is missing or empty, so a body the caller already built
        // is kept.
        if(nxLog.getNXLogBody() == null || nxLog.getNXLogBody().isEmpty()) {
            nxLog.createLogBody();
        }

        // Counted before enqueueCoreLog runs, so the figure includes logs that are later rejected;
        // the boolean result is not used here.
        NPALogProcessingResult.getInstance().addEnqueueLogCount();
        enqueueCoreLog(nxLog);
    }

    /**
     * While not ready the log is dropped with no callback, unlike enqueueCoreLog, which reports
     * NXLOG_NOT_INITIALIZE.
     */
    public void enqueueInnerLog(NPALog nxLog) {
        if (!NPAStateManager.getInstance().isReadyState()) {
            return;
        }

        enqueueCoreLog(nxLog);
    }

    public void enqueueSensorLog(NPALog nxLog) {
        if (!NPAStateManager.getInstance().isReadyState()) {
            return;
        }

        boolean insertResult = enqueueCoreLog(nxLog);
        // The log is removed from NPASensorInfo's event queue only after a successful insert; a
        // failed one is not removed here.
        if (insertResult) {
            NPASensorInfo.getInstance().removeEventQueue(nxLog);
        }
    }


    /**
     * enqueue 함수 안에서 주로 사용하는 내부 함수.
     * 모든 실패 경로에서 로그의 callback으로 에러 코드를 전달한다.
     */
    public synchronized boolean enqueueCoreLog(NPALog nxLog) {
        // Counted before any check, so rejected logs are part of the total.
        NPALogProcessingResult.getInstance().addTotalInputLogCount();

        //NXLOG 시스템이 초기화되지 않은 상태
        if (!NPAStateManager.getInstance().isReadyState()) {
            NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(), NXToyErrorCode.NXLOG_NOT_INITIALIZE);
            return false;
        }

        //내부에서 스케쥴러가 널인경우(오류발생.)
        if (scheduler == null) {
            NPALogger.e("EnqueueCoreLog(), Scheduler is Null!");
            NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(), NXToyErrorCode.NXLOG_NOT_INITIALIZE);
            return false;
        }

        // 요약 정보 저장에 실패했거나 요약 로그로만 처리되는 경우.
        if (!checkAndInsertSummaryType(nxLog)) {
            NPALogger.e("Summary Type Save Fail!");

            NXToyErrorCode errorCode = nxLog.getToyErrorCode() != NXToyErrorCode.SUCCESS ?
                    nxLog.getToyErrorCode() : NXToyErrorCode.UNKNOWN_ERROR;

            NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(), errorCode);
            return false;
        }

        // 로그 형태에 맞지 않는 경우,
        NPALogInfo logInfo = NPALogInfo.getInstance();
        // createLog fills the log from the shared logInfo, and the same instance supplies the key
        // used for the insert below.
        if(!nxLog.createLog(logInfo)) {
            NPALogger.e("log creation Fail! type : "+ nxLog.toString());

            NXToyErrorCode errorCode = nxLog.getToyErrorCode() != NXToyErrorCode.SUCCESS ?
                    nxLog.getToyErrorCode() : NXToyErrorCode.UNKNOWN_ERROR;

            NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(), errorCode);
            return false;
        }

        // Database에 data insert
        NPALogRepository logRepository = NPALogRepositoryImpl.getInstance();
        NPAOfflineInfo offlineInfo = NPAOfflineInfo.getInstance();
        // offline 모드가 활성화 되어있고, 로그 store 최대 값이라면 기존 로그를 삭제한다.
        if (offlineInfo.isOfflineModeOn() && offlineInfo.isOverMaxStorage()) {
            // The two arguments are passed through to the repository; the returned number of
            // removed rows is added to the deleted-log statistic.
            int delResult = logRepository.removeLogInfo(1, 4);

            NPALogProcessingResult.getInstance().addDeletedLogCount(delResult);
        }

        // The key is read from logInfo at the moment of the insert, so it reflects the user
        // identifiers loaded at that point.
        boolean result = logRepository.insertLog(logInfo.getCurrentLogKey(), nxLog);

        if (result) {
            // 로그가 저장되었음을 LogSender에 알린다.
            scheduler.getLogSendWorker().notifyLogSender();
        } else {
            // insert에 실패한 경우 요약로그 형태로 저장
            addSummaryInfo(nxLog.getTypeName(), 1);
        }

        // Example: an insert returning true gives SUCCESS to the callback and true to the caller;
        // false gives NXLOG_DB_ENQUEUE_FAILED and false.
        NXToyErrorCode errorCode = result ? NXToyErrorCode.SUCCESS :
                NXToyErrorCode.NXLOG_DB_ENQUEUE_FAILED;

        NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(), errorCode);
        return result;
    }

    /**
     * Each string from readException is parsed as a JSON list of maps and becomes one exception
     * log. Stored crash dumps are deleted only after that log is enqueued, so a failed enqueue
     * deletes none. A parse or cast error in one entry is logged and the loop moves to the next.
     */
    public void enqueueExceptionLogs() {
        // Exception 로그를 읽어서, 일반 로그에 넣는다.
        List<String> exceptionFileList = NPAExceptionManager.getInstance().readException();
        if (exceptionFileList == null) {
            NPALogger.i("Exception Log is empty!");
            return;
        }

        for (String exceptionFile : exceptionFileList) {
            try {
                List<Map<String, Object>> info = NPAConvertUtil.fromListJson(exceptionFile);

                NPAExceptionLog exceptionLog = new NPAExceptionLog();
                exceptionLog.setExceptionInfo(info);

                if(exceptionLog.createLogBody()) {
                    boolean result = enqueueCoreLog(exceptionLog);

                    if(result) {
                        // The "crashdumps" entry is cast unchecked to a list of strings; only its
                        // size is used, as the count of stored messages to delete.
                        List<String> crashDumps = (List<String>)exceptionLog.getNXLogBody().get("crashdumps");
                        if(!NPAEmptyUtil.isNull(crashDumps)) {
                            NPAExceptionManager.getInstance().deleteExceptionMessage(crashDumps.size());
                        }
                    }
                }
            } catch (Exception e) {
                NPALogger.e("enqueueExceptionLog(), " + e.toString() + ", exception:" + exceptionFile);
            }
        }
    }

    /**
     * A non-empty string value is first parsed by parseToMultiCollection. If periodic sending is
     * already flagged, the pair is merged into the existing data. Otherwise a new map holding only
     * this pair replaces the data, the flag is set, and the info-user schedule starts if a
     * scheduler exists. Both branches report SUCCESS.
     */
    public void startPeriodicInfoUser(NPAInfoUserLog nxLog) {
        String resultKey = nxLog.getInfoUserKey();
        Object resultValue = nxLog.getInfoUserValue();

        if (resultValue instanceof String
                && !((String) resultValue).isEmpty()) {
            resultValue = NPAConvertUtil.parseToMultiCollection((String) resultValue);
            NPALogger.i("assign Value Key : " + resultKey + ", Value : " + resultValue);
        }

        if (NPAInfoUser.getInstance().isScheduledInfoUserFlag()) {
            //이미 등록된Info User가 정기적으로 전송되는경우
            NPAInfoUser.getInstance().putInfoUserData(resultKey, resultValue);
        } else {
            // ConcurrentHashMap accepts no null keys or values, so the key and value must be
            // non-null here or put throws NullPointerException.
            Map<String, Object> nxPeriodicInfoUser = new ConcurrentHashMap<>();
            nxPeriodicInfoUser.put(resultKey, resultValue);

            NPAInfoUser.getInstance().setPeriodicInfoUserData(nxPeriodicInfoUser);
            //유저 등록처리
            NPAInfoUser.getInstance().setScheduledInfoUserFlag(true);
            // Without a scheduler the flag is still set, so later calls take the merge branch and
            // no schedule is started from this method.
            if (scheduler != null) {
                scheduler.startInfoUser(scheduler.getInfoUserLogWorker().getInfoUserStart());
            }
        }

        NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(), NXToyErrorCode.SUCCESS);
    }

    /**
     * Clears the periodic data and reports SUCCESS without checking ready state or touching the
     * scheduler.
     */
    public void removePeriodicInfoUser(NPALog nxLog) {
        //등록된 UserInfo 지워주기.
        NPAInfoUser.getInstance().clearPeriodicInfoUser();

        //콜백처리
        NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(), NXToyErrorCode.SUCCESS);
    }

    /**
     * A null user clears the current user, the periodic info-user data and the extra info.
     * Otherwise the new user is compared with the previous one, and identifiers are reloaded and
     * the user replaced only when they differ, so a repeat call with an equal user changes
     * nothing. No callback is sent from this method.
     */
    public void setUserInfo(NPAUserInfoRequestLog nxLog) {
        NPAUserManager userManager = NPAUserManager.getInstance();
        NPAUserInfo userInfo = nxLog.getUserInfo();
        if (userInfo == null) {//remove.
            NPALogger.i("Current User Info is Null, Remove User Info!");
            userManager.setUserInfo(null);
            logInfo.loadResourceUserIdentifier(); //to properly get current user info after UserInfo getting changed.

            //유저가 없어졌을 때는 기존에 설정된 Info User Field값들을 날려줘야한다.
            NPAInfoUser.getInstance().clearPeriodicInfoUser();
            userManager.clearUserExtraInfo();
            return;
        }

        NPAUserInfo prevCurrentUserInfo = userManager.getUserInfo();

        boolean isEquals;
        if (prevCurrentUserInfo == null) {
            // setFirstLogin(true) keeps this stage event from being enqueued again while the flag
            // stays set.
            if(!userManager.isFirstLogin()) {
                NPAInternalStage.getInstance().enqueueInternalStage(10, "Account Login for the first time.");
                userManager.setFirstLogin(true);
            }
            isEquals = false;
            NPALogger.i("Prev UserInfo is Null!");
        } else {
            isEquals = prevCurrentUserInfo.isEquals(userInfo);
        }

        if (!isEquals) {
            //change user_auth_info
            NPALogger.i("Change User Info!");
            // Reloading before the user is replaced blocks the caller on the ADID futures and the
            // app set wait of up to 15000 ms.
            loadADID();
            loadAppSet();

            userManager.setUserInfo(userInfo);
            logInfo.loadResourceUserIdentifier(); //to properly get current user info after UserInfo getting changed.
        }
    }

    public void setUserExtraInfo(NPAUserInfoRequestLog nxLog) {
        String key = nxLog.getUserInfoExtraKey();
        Object value = nxLog.getUserInfoExtraValue();

        NPALogger.i("User Extra Key : " + key + ", Value : " + value);
        boolean result = NPAUserManager.getInstance().setUserExtraInfo(key, value);
        if (!result) {
            NPALogger.e("Can't set Extra User Info. Because UserInfo is empty.");
        }

        // A false result from NPAUserManager.setUserExtraInfo maps to NXLOG_USER_NOT_LOGIN; true
        // maps to SUCCESS.
        NXToyErrorCode errorCode = result ? NXToyErrorCode.SUCCESS :
                NXToyErrorCode.NXLOG_USER_NOT_LOGIN;

        NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(), errorCode);
    }

    /**
     * A null or empty key is rejected with NXLOG_INVALID_PARAMETER_KEY_TYPE. Otherwise a null or
     * empty value removes the key and a non-empty one sets it; both report SUCCESS, even when the
     * key to remove was absent. Example: key "lv" with value "" removes "lv".
     */
    public void setExtraBodyCommonInfo(NPARequestLog nxLog) {
        String key = nxLog.getKey();
        String value = (String) nxLog.getValue();

        if (key == null || key.isEmpty()) {
            NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(), NXToyErrorCode.NXLOG_INVALID_PARAMETER_KEY_TYPE);
        }else {
            Map<String, Object> currentCommonBodyInfo = NPALogInfo.getInstance().getCommonBodyInfo();
            if (currentCommonBodyInfo == null) {
                currentCommonBodyInfo = new HashMap<>();
            }

            if (value == null || value.isEmpty()) {
                if (currentCommonBodyInfo.containsKey(key)) {
                    NPALogger.i("Common Body Key : " + key + ", Remove!");
                    currentCommonBodyInfo.remove(key);
                }
            } else {
                currentCommonBodyInfo.put(key, value);
                NPALogger.i("Set Common Body Key : " + key + ", Value : " + value);
            }

            // Written back so that a map newly created for a null one becomes the stored common
            // body info.
            NPALogInfo.getInstance().setCommonBodyInfo(currentCommonBodyInfo);
            NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(), NXToyErrorCode.SUCCESS);
        }
    }

    /**
     * Unlike setExtraBodyCommonInfo, an empty value is rejected with
     * NXLOG_INVALID_PARAMETER_VALUE_INFO instead of removing the key; removal goes through
     * removeExtraCommonField.
     */
    public void setExtraCommonField(NPARequestLog nxLog) {
        String key = nxLog.getKey();
        String value = (String) nxLog.getValue();
        if (key == null || key.isEmpty()) {
            NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(),
                    NXToyErrorCode.NXLOG_INVALID_PARAMETER_KEY_TYPE);
            return;
        }
        if (value == null || value.isEmpty()) {
            NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(),
                    NXToyErrorCode.NXLOG_INVALID_PARAMETER_VALUE_INFO);
            return;
        }

        Map<String, Object> currentExtraCommonFieldInfo = NPALogInfo.getInstance().getExtraCommonFieldInfo();
        if (currentExtraCommonFieldInfo == null) {
            currentExtraCommonFieldInfo = new ConcurrentHashMap<>();
        }
        currentExtraCommonFieldInfo.put(key, value);

        NPALogger.i("Set Extra Common Field Key : " + key + ", Value : " + value);
        NPALogInfo.getInstance().setExtraCommonFieldInfo(currentExtraCommonFieldInfo);
        NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(), NXToyErrorCode.SUCCESS);
    }

    /**
     * A null or empty map, or an absent key, still reports SUCCESS. The map is changed in place
     * and, unlike in setExtraCommonField, not passed back to a setter.
     */
    public void removeExtraCommonField(NPARequestLog nxLog) {
        String key = nxLog.getKey();

        if (key == null || key.isEmpty()) {
            NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(),
                    NXToyErrorCode.NXLOG_INVALID_PARAMETER_KEY_TYPE);
            return;
        }

        Map<String, Object> currentExtraCommonFieldInfo = NPALogInfo.getInstance().getExtraCommonFieldInfo();

        if (currentExtraCommonFieldInfo == null
                || currentExtraCommonFieldInfo.isEmpty()) {
            NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(), NXToyErrorCode.SUCCESS);
            return;
        }

        currentExtraCommonFieldInfo.remove(key);
        NPALogger.i("Remove Extra Common Field Key : " + key);
        NPACallbackManager.getInstance().callbackHandler(nxLog.getCallback(), NXToyErrorCode.SUCCESS);
    }


    /**
     * @DESC: NXLog 관련 타입을 DB에 저장되어 있는 요약로그를 위한 Table에 넣기 위한 함수
     * @return boolean - 준비 상태가 아니거나 저장에 실패하면 false
     */
    public boolean addSummaryInfo(String typeName, int logType) {
        if (!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        NPALogRepository logRepository = NPALogRepositoryImpl.getInstance();
        return logRepository.insertSummaryInfo(typeName, logType);
    }

    /**
     * The current sender is cancelled before the request data is read, so a null data map leaves
     * it cancelled with no new schedule. The converted period goes to setPeriod and, in
     * milliseconds, as both timing arguments of scheduleLogSender.
     */
    public void restartLogSender(NPARequestLog nxLog) {
        if (scheduler == null) {
            return;
        }

        scheduler.cancelLogSender();
        Map<String, Object> resultInfo = nxLog.getRequestData();
        if (resultInfo == null) {
            return;
        }

        // "external_period" must hold a Long and "external_timeunit" a TimeUnit: another type
        // throws ClassCastException, and a missing period throws NullPointerException on unboxing.
        long resultPeriod = (long) resultInfo.get("external_period");
        TimeUnit resultTimeUnit = (TimeUnit) resultInfo.get("external_timeunit");

        long periodToMillis = scheduler.changePeriodToMillisTimeUnit(resultPeriod, resultTimeUnit);
        TimeUnit millisTimeUnit = TimeUnit.MILLISECONDS;

        scheduler.setPeriod(periodToMillis, millisTimeUnit, 1);
        scheduler.scheduleLogSender(periodToMillis, periodToMillis, millisTimeUnit);
        NPALogger.i("restartLogSender(), LogSender scheduling, TimeUnit : " + millisTimeUnit
                + ", Period : " + periodToMillis);
    }

    /**
     * @DESC: 로그 타입을 Summary Table에 기록하고, 현재 로그를 일반 로그로 저장해야 하는지 검사하는 내부함수.
     * @return boolean - Summary Table 기록에 실패했거나 summary type이 1인 로그인 경우 false, 그 외에는 true.
     */
    public boolean checkAndInsertSummaryType(NPALog nxLog) {
        String logType = nxLog.getTypeName();
        int checkSummaryType = nxLog.getSummaryType();

        // The summary row is attempted for every log. Example: type 1 with a successful insert
        // returns false, type 2 with a successful insert returns true, and any failed insert
        // returns false.
        boolean result = addSummaryInfo(logType, checkSummaryType);

        //Check Summary Table Success and summary type is not 1
        return result && checkSummaryType != 1;
    }

    /**
     * The country name is fetched at most once here, only while the first-enter flag is unset and
     * no country is stored. The flag is set only when the request completes without an exception,
     * so a failure lets the next call try again. The future's value is not read.
     */
    public void startScheduler(NPARequestLog nxLog) {
        if (scheduler == null) {
            return;
        }

        NPAStateManager.getInstance().setCurrentState(4);

        try {
            if (!logInfo.isFirstEnterGameScreen() && NPAEmptyUtil.isNullOrEmpty(logInfo.getCountryName())) {
                scheduler.submitCountryName().get();
                logInfo.setFirstEnterGameScreen(true);
            }
        } catch (Exception e) {
            NPALogger.e("startScheduler(), submitCountryName : " + e);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }

        long currentTime = nxLog.getCreateUpTime();
        boolean resultFlush = nxLog.isFirstStartScheduler();

        // The request's create-up time and first-start flag are handed to startAllScheduler
        // unchanged.
        scheduler.startAllScheduler(resultFlush, currentTime);

        NPALogger.i("Started All Scheduler!!");
    }

    /**
     * A rejected flag leaves both the state and the scheduler untouched. An accepted flag is
     * stored even without a scheduler, and then nothing is cancelled.
     */
    public void stopScheduler(int flag) {
        // stop 및 shutdown 상태(3 이하)만 허용한다.
        if (flag > 3) {
            NPALogger.e("stopScheduler(), State setting error. you must set stop and shutdown state.");
            return;
        }

        NPAStateManager.getInstance().setCurrentState(flag);

        NPALogger.d("stopScheduler(), scheduler is null : " + NPAEmptyUtil.isNull(scheduler));
        if (scheduler != null) {
            scheduler.cancelAll();
        }
    }
}
