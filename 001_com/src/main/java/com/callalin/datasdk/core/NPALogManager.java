/*
 * Builds SDK logs and queues them in the local database, and drives the scheduler that sends them.
 * initialize (or customInitialize, which calls it) creates the scheduler. It then blocks while
 * loading the ADID, the AppSet ID and the country name, and queues the initialize log. Every later
 * enqueue needs that scheduler. enqueueCoreLog checks the ready state and the scheduler, records a
 * summary type and builds the log body. In offline mode it may trim storage, then inserts the log,
 * wakes the sender and reports the result through the log's callback. The request APIs change
 * shared common-field maps held by NPALogInfo and the periodic info-user data held by NPAInfoUser,
 * and start or stop the scheduler together with the state in NPAStateManager.
 */
package com.callalin.datasdk.core;

import android.content.Context;

import com.callalin.datasdk.exception.NXDExceptionManager;
import com.callalin.datasdk.feature.infouser.NPAInfoUser;
import com.callalin.datasdk.feature.offline.NPAOfflineInfo;
import com.callalin.datasdk.feature.sendresult.NPALogProcessingResult;
import com.callalin.datasdk.feature.sensorevent.NPASensorInfo;
import com.callalin.datasdk.internal.NXDInternalStageManager;
import com.callalin.datasdk.log.NPAInfoUserLog;
import com.callalin.datasdk.log.NPAInitializeLog;
import com.callalin.datasdk.log.NPARequestLog;
import com.callalin.datasdk.log.NXPLog;
import com.callalin.datasdk.network.NPAResponse;
import com.callalin.datasdk.storage.NPALogRepository;
import com.callalin.datasdk.storage.NPALogRepositoryImpl;
import com.callalin.datasdk.storage.NPASharedPreference;
import com.callalin.datasdk.util.NPAConvertUtil;
import com.callalin.datasdk.util.NPAEmptyUtil;
import com.callalin.datasdk.util.NPALogger;
import com.callalin.datasdk.util.NPAStringUtil;
import com.callalin.datasdk.util.NXDErrorUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * 로그 생성과 DB Enqueue 작업을 관리하는 매니저 클래스입니다.
 *
 */
public class NPALogManager {

    /**
     * Holder class for the single instance; INSTANCE is built when this nested class is first
     * initialized, which the JVM does once and thread-safely.
     */
    public static class Singleton {
        private static final NPALogManager INSTANCE = new NPALogManager();

        private Singleton() {}

        public static NPALogManager getInstance() {
            return Singleton.INSTANCE;
        }
    }

    /**
     * Stays null until initialize runs; while null, enqueueCoreLog fails with NXLOG_NOT_INITIALIZE
     * and the scheduler request APIs return without effect.
     */
    private NPAScheduler scheduler;
    /**
     * Set in initialize; loadADID, loadAppSet, saveFileAsLoadData and startScheduler read it, so
     * they must not run before initialize.
     */
    private NPALogInfo logInfo;

    public static NPALogManager getInstance() {
        return Singleton.getInstance();
    }

    /*
     * =========================================
     * Core Feature Methods
     * - Write Queue
     * - 내부에서만 사용되는 Manager 클래스입니다.
     * - Enqueue, SummaryType과 같은 기능을 담당합니다.
     * =========================================
     */

    /**
     * save Enqueue Summary Type.
     *
     * @param logType    log type
     * @param summaryType summary type
     */
    public boolean addSummaryInfo(String logType, int summaryType) {
        // Returns false without touching the repository when the SDK is not ready; otherwise it
        // returns whatever the repository insert reports.
        boolean success = false;

        if (!NPAStateManager.getInstance().isReadyState()) {
            return false;
        }

        NPALogRepository logRepository = NPALogRepositoryImpl.getInstance();

        success = logRepository.insertSummaryInfo(logType, summaryType);

        return success;
    }

    /**
     * True only when the summary insert succeeded and the summary type is not 1; a type-1 log is
     * still recorded but then rejected by enqueueCoreLog as a summary failure.
     */
    public boolean checkAndInsertSummaryType(NXPLog log) {
        final String logType = log.getLogType();
        final int sType = log.getSummaryType();

        boolean success = addSummaryInfo(logType, sType);
        if (success == false) {
            return false;
        }

        return sType != 1;
    }


    /**
     * enqueue core log.
     *
     * @param log enqueue will log
     * @return true enqueue success. false enqueue fail
     */
    public synchronized boolean enqueueCoreLog(NXPLog log) {
        // The method is synchronized, so enqueues from several threads pass through these checks
        // and the insert one at a time. Every return path below fires the log's callback exactly
        // once.
        boolean success = false;
        // Counted before any check, so rejected logs are included in the total input count.
        NPALogProcessingResult.getInstance().addTotalInputLogCount();

        if (!NPAStateManager.getInstance().isReadyState()) {
            NXDCallbackManager.INSTANCE.callbackHandler(log.getCallback(), NXDErrorUtil.NXLOG_NOT_INITIALIZE);
            return false;
        }

        if (scheduler == null) {
            NPALogger.e("EnqueueCoreLog(), Scheduler is Null!");
            NXDCallbackManager.INSTANCE.callbackHandler(log.getCallback(), NXDErrorUtil.NXLOG_NOT_INITIALIZE);
            return false;
        }

        // On failure the callback gets the log's own error code, or UNKNOWN_ERROR when that code
        // is still SUCCESS.
        if (!checkAndInsertSummaryType(log)) {
            NPALogger.e("Summary Type Save Fail!");
            NXDErrorUtil error = log.getToyErrorCode() != NXDErrorUtil.SUCCESS
                    ? log.getToyErrorCode() : NXDErrorUtil.UNKNOWN_ERROR;
            NXDCallbackManager.INSTANCE.callbackHandler(log.getCallback(), error);
            return false;
        }

        // This local shadows the field and reads the singleton directly, so it does not depend on
        // initialize having set the field.
        NPALogInfo logInfo = NPALogInfo.getInstance();
        boolean isCreate = log.createLog();
        if (!isCreate) {
            NPALogger.e("log creation Fail! type : " + log.toString());
            NXDErrorUtil error = log.getToyErrorCode() != NXDErrorUtil.SUCCESS
                    ? log.getToyErrorCode() : NXDErrorUtil.UNKNOWN_ERROR;
            NXDCallbackManager.INSTANCE.callbackHandler(log.getCallback(), error);
            return false;
        }

        NPALogRepository repository = NPALogRepositoryImpl.getInstance();

        NPAOfflineInfo offlineInfo = NPAOfflineInfo.getInstance();
        // Only in offline mode with storage over its limit are stored logs removed before the
        // insert; the number removed is added to the deleted count.
        if (offlineInfo.isOfflineModeOn()) {
            if (offlineInfo.isOverMaxStorage()) {
                int deleteCount = repository.removeLogInfo(1, 4);
                NPALogProcessingResult.getInstance().addDeletedLogCount(deleteCount);
            }
        }

        // The log is stored under the current log key. A successful insert wakes the sender at
        // once; a failed insert records summary type 1 for this log type.
        success = repository.insertLog(logInfo.getCurrentLogKey(), log);
        if (success) {
            notifyLogSender();
        } else {
            addSummaryInfo(log.getLogType(), 1);
        }

        // The final callback is SUCCESS or NXLOG_DB_ENQUEUE_FAILED, matching the returned value.
        NXDErrorUtil error = success ? NXDErrorUtil.SUCCESS : NXDErrorUtil.NXLOG_DB_ENQUEUE_FAILED;
        NXDCallbackManager.INSTANCE.callbackHandler(log.getCallback(), error);

        return success;
    }

    /**
     * enqueue internal log. e.g device sensor log
     *
     * @param log enqueue will log
     */
    public void enqueueInnerLog(NXPLog log) {
        // When the SDK is not ready nothing happens at all: no input count, no callback, unlike a
        // direct enqueueCoreLog call.
        if (NPAStateManager.getInstance().isReadyState()) {
            boolean success = enqueueCoreLog(log);
            // A sensor log leaves the sensor event queue only after a successful enqueue, so a
            // failed one stays queued.
            if (success && log.getLogType().equals("NXLog_DeviceSensor")) {
                NPASensorInfo.getInstance().removeEventQueue(log);
            }
        }
    }

    /**
     * enqueue game data log.
     *
     * @param log will enqueue log data
     */
    public void enqueueLog(NXPLog log) {
        // The body is built only when empty, so a body already built by the caller is kept.
        if (log.getLogBody().isEmpty()) {
            log.createLogBody();
        }

        // Incremented before the core enqueue, so logs that later fail are counted here too.
        NPALogProcessingResult.getInstance().addEnqueueLogCount();

        //1. Enqueue Log
        enqueueCoreLog(log);
    }

    /**
     * NXLog SDK intialize.
     *
     * @param initLog will log body object
     */
    public void initialize(NPAInitializeLog initLog) {
        // Order matters: the scheduler must exist before the load steps submit work to it, and the
        // country name must be set before the init log body is built.
        NPALogger.d("NPALogManager init!");

        // Each call creates a new scheduler and replaces any previous one.
        scheduler = new NPAScheduler();
        logInfo = NPALogInfo.getInstance();

        logInfo.loadResourceUserIdentifier();

        // loadADID and loadAppSet block on their futures; loadTimeSync only submits and does not
        // wait.
        loadADID();
        loadAppSet();
        loadTimeSync();

        // May be null when every attempt fails or an exception is caught in loadCountryName.
        String countryName = loadCountryName();
        initLog.setGeoIpSyncInfo(countryName);
        initLog.createLogBody();

        boolean success = enqueueCoreLog(initLog);
        NPALogger.d("initialize enqueue success : " + success);
        // If the init log is not queued, the first-log stage and the exception logs are skipped.
        if (!success) {
            return;
        }

        NXDInternalStageManager.INSTANCE.enqueueInternalStage(NXDInternalStageManager.INTERNAL_STAGE_CODE_ENQUEUE_FIRST_LOG);

        NXDExceptionManager.INSTANCE.postExceptionLogs();

        NPALogger.i("Initialize Completed!");
    }

    private void enqueueGeoIpLog(final NPAResponse response,
            int tryCount,
            long startUpTime,
            long spendMillisecond) {
        // A null response queues nothing, so an offline attempt that produced no response leaves
        // no GeoIP stage.
        if (response == null) {
            NPALogger.e("enqueueGeoIpLog(), Response is null.");
            return;
        }

        String startUpTimeString = NPAConvertUtil.convertToTimeString(startUpTime);
        // Milliseconds become seconds with three decimals in US format: 1234 ms becomes "1.234".
        String spendSecondTimeString = NPAStringUtil.formatWithUSLocale("%.3f", (spendMillisecond / 1000.0));
        HashMap<String, Object> geoIpData = new HashMap<>();
        geoIpData.put("requestCount", tryCount);
        geoIpData.put("requestTime", startUpTimeString);
        geoIpData.put("elapsedTime", spendSecondTimeString);

        // Only non-200 responses add the status code and body as error details.
        if (response.getStatusCode() != 200) {
            geoIpData.put("errorCode", response.getStatusCode());
            geoIpData.put("error", response.getBody());
        }

        NXDInternalStageManager.INSTANCE.enqueueInternalStage(NXDInternalStageManager.INTERNAL_STAGE_CODE_GEOIP_SYNC, geoIpData);
    }

    /**
     * Save the loaded value to Shared Preference, or restore the saved value when loading failed.
     *
     * @param key   preference key
     * @param value loaded value
     */
    private void saveFileAsLoadData(String key, String value) {
        NPALogger.i("NXLog setSharedPreferences, " + key + " = " + value);
        Context context = NPAContextManager.getInstance().getContext();
        NPASharedPreference preference = new NPASharedPreference();

        // "NotLoaded" marks a failed load. The previously saved value is restored instead,
        // defaulting to "NotLoaded", and nothing is written, so the stored value survives.
        if (value.equals("NotLoaded")) {
            // 로드 실패 시 이전에 저장된 값을 사용한다.
            String savedValue = preference.getDataInNPAPreference(context, key, "NotLoaded");
            // Only "adid" and "idfv" are restored; any other key is ignored.
            switch (key) {
                case "adid":
                    logInfo.setAdid(savedValue);
                    break;
                case "idfv":
                    logInfo.setAppSetId(savedValue);
                    break;
                default:
                    break;
            }
            return;
        }

        // A loaded value overwrites the stored one for the next failed load to fall back on.
        preference.setDataInNPAPreference(context, key, value);
    }

    /**
     * NXLog SDK Custom initialize.
     *
     * @param initLog will log body object
     */
    public void customInitialize(NPAInitializeLog initLog) {
        // The stored log count is captured before initialize queues the init log, so it reflects
        // only earlier logs.
        NPALogRepository repository = NPALogRepositoryImpl.getInstance();

        int logCount = repository.getLogCount();
        NPALogProcessingResult.getInstance().setPreviousLogCount(logCount);

        // The test case ID and offline mode are applied before initialize, so the init log enqueue
        // already sees the offline setting.
        Map<String, Object> customEntries = initLog.getCustomConfig();
        if (customEntries != null) {
            long testcaseid = NPAConvertUtil.convertToLong(customEntries.get("testcaseid")); //Testcase
            NPALogInfo.getInstance().setTestcaseid(testcaseid);

            boolean offlineModeFlag = NPAConvertUtil.convertToBoolean(customEntries.get("offlineMode")); //offlineMode
            NPAOfflineInfo.getInstance().setOfflineModeOn(offlineModeFlag);
            if (offlineModeFlag) {
                // 52428800 bytes is 50 × 1024 × 1024, the storage limit used in offline mode.
                repository.setStorageLimitSize(52428800);
            }
        }

        initialize(initLog);

        // Must follow initialize because the scheduler is created there; before it, the scheduler
        // would be null.
        if (customEntries != null) {
            scheduler.setupConfigInfo(customEntries);
        }
    }


    /*
     * =========================================
     * Core Request APIs
     * - Scheduler와 관련된 API 기능을 제공합니다.
     * =========================================
     */

    /**
     * related request api.
     * send and enqueue common field key
     *
     * @param requestLog send and enqueue common field log data object
     */
    public void setExtraBodyCommonInfo(NPARequestLog requestLog) {
        // The value is cast to String, so a non-String value throws ClassCastException here before
        // any callback.
        final String requestKey = requestLog.getKey();
        final String requestValue = (String) requestLog.getValue();

        if (requestKey == null || requestKey.isEmpty()) {
            NXDCallbackManager.INSTANCE.callbackHandler(requestLog.getCallback(), NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE);
            return;
        }

        Map<String, Object> bodyMap = NPALogInfo.getInstance().getCommonBodyInfo();
        // A missing map is replaced by a new one, which the setter below stores.
        if (bodyMap == null) {
            bodyMap = new HashMap<>();
        }

        // A null or empty value removes the key, and absent keys are ignored; both still report
        // SUCCESS.
        if (requestValue == null || requestValue.isEmpty()) {
            if (bodyMap.containsKey(requestKey)) {
                NPALogger.i("Common Body Key : " + requestKey + ", Remove!");
                bodyMap.remove(requestKey);
            }
        } else {
            bodyMap.put(requestKey, requestValue);
            NPALogger.i("Set Common Body Key : " + requestKey + ", Value : " + requestValue);
        }

        NPALogInfo.getInstance().setCommonBodyInfo(bodyMap);

        NXDCallbackManager.INSTANCE.callbackHandler(requestLog.getCallback(), NXDErrorUtil.SUCCESS);
    }

    /**
     * related request api.
     * a key that must have a fixed value in the common field.
     *
     * @param requestLog add extra common field log data
     */
    public void setExtraCommonField(NPARequestLog requestLog) {
        // Unlike setExtraBodyCommonInfo, an empty value is an error here rather than a removal,
        // with its own error code.
        final String requestKey = requestLog.getKey();
        final String requestValue = (String) requestLog.getValue();

        if (requestKey == null || requestKey.isEmpty()) {
            NXDCallbackManager.INSTANCE.callbackHandler(requestLog.getCallback(), NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE);
            return;
        } else if (requestValue == null || requestValue.isEmpty()) {
            NXDCallbackManager.INSTANCE.callbackHandler(requestLog.getCallback(), NXDErrorUtil.NXLOG_INVALID_PARAMETER_VALUE_INFO);
            return;
        }

        Map<String, Object> extraCommonField = NPALogInfo.getInstance().getExtraCommonFieldInfo();
        if (extraCommonField == null) {
            // A ConcurrentHashMap is created when none exists; it rejects null, which the checks
            // above already exclude.
            extraCommonField = new ConcurrentHashMap<>();
        }

        //Valid한 값으로 Key,Value가 들어오면 추가해준다.
        extraCommonField.put(requestKey, requestValue);
        NPALogger.i("Set Extra Common Field Key : " + requestKey + ", Value : " + requestValue);

        NPALogInfo.getInstance().setExtraCommonFieldInfo(extraCommonField);

        NXDCallbackManager.INSTANCE.callbackHandler(requestLog.getCallback(), NXDErrorUtil.SUCCESS);
    }

    /**
     * related request api.
     * remove extra common field
     *
     * @param requestLog remove extra common field log object data
     */
    public void removeExtraCommonField(NPARequestLog requestLog) {
        final String requestKey = requestLog.getKey();

        if (requestKey == null || requestKey.isEmpty()) {
            NXDCallbackManager.INSTANCE.callbackHandler(requestLog.getCallback(), NXDErrorUtil.NXLOG_INVALID_PARAMETER_KEY_TYPE);
            return;
        }

        Map<String, Object> extraCommonField = NPALogInfo.getInstance().getExtraCommonFieldInfo();
        // Nothing to remove counts as success.
        if (extraCommonField == null || extraCommonField.isEmpty()) {
            NXDCallbackManager.INSTANCE.callbackHandler(requestLog.getCallback(), NXDErrorUtil.SUCCESS);
            return;
        }

        // Removes from the map returned by the getter in place; the setter is not called.
        extraCommonField.remove(requestKey);
        NPALogger.i("Remove Extra Common Field Key : " + requestKey);

        NXDCallbackManager.INSTANCE.callbackHandler(requestLog.getCallback(), NXDErrorUtil.SUCCESS);
    }


    /**
     * related request api.
     * add info user data
     *
     * @param infoUser Using the user's inquiry data, start the scheduler.
     */
    public void startPeriodicInfoUser(NPAInfoUserLog infoUser) {
        final String keyName = infoUser.getInfoUserKey();
        Object assignValue = infoUser.getInfoUserValue();

        // Only non-empty strings are parsed into a collection; other values, including empty
        // strings, are stored as given.
        if (assignValue instanceof String && !((String) assignValue).isEmpty()) {
            assignValue = NPAConvertUtil.parseToMultiCollection((String) assignValue);
            NPALogger.i("assign Value Key : " + keyName + ", Value : " + assignValue);
        }

        // While info-user scheduling is on, new keys join the existing data. Otherwise a fresh map
        // is created, the flag is set, and the worker is started once.
        if (NPAInfoUser.getInstance().isScheduledInfoUserFlag()) {
            NPAInfoUser.getInstance().putInfoUserData(keyName, assignValue);
        } else {
            // ConcurrentHashMap rejects null, so a null key or value throws NullPointerException
            // here.
            ConcurrentHashMap<String, Object> infoUserMap = new ConcurrentHashMap<>();
            infoUserMap.put(keyName, assignValue);
            NPAInfoUser.getInstance().setPeriodicInfoUserData(infoUserMap);
            NPAInfoUser.getInstance().setScheduledInfoUserFlag(true);

            if (scheduler != null) {
                scheduler.startInfoUser(scheduler.getInfoUserLogWorker().getInfoUserStart());
            }
        }

        NXDCallbackManager.INSTANCE.callbackHandler(infoUser.getCallback(), NXDErrorUtil.SUCCESS);
    }

    /**
     * related request api.
     * remove all info user data
     *
     * @param infoUser stop scheduler, remoeve all periodic info user
     */
    public void removePeriodicInfoUser(NXPLog infoUser) {
        // Clears the info-user data only; this method itself does not cancel any scheduler task.
        NPAInfoUser.getInstance().clearPeriodicInfoUser();

        NXDCallbackManager.INSTANCE.callbackHandler(infoUser.getCallback(), NXDErrorUtil.SUCCESS);
    }

    /**
     * related request api.
     * start log sender
     *
     * @param scheduleInfo restart log sender user scheduling data
     */
    public void restartLogSender(NPARequestLog scheduleInfo) {
        if (scheduler == null) {
            return;
        }
        // The sender is cancelled even when no request data is present, so a null map leaves it
        // stopped.
        scheduler.cancelLogSender();

        Map<String, Object> bodyMap = scheduleInfo.getRequestData();
        if (bodyMap != null) {
            // The map must hold a Long under "external_period" and a TimeUnit under
            // "external_timeunit"; otherwise the cast or unboxing throws.
            long period = (Long) bodyMap.get("external_period");
            TimeUnit timeUnit = (TimeUnit) bodyMap.get("external_timeunit");

            long periodForSec = scheduler.changePeriodToMillisTimeUnit(period, timeUnit);

            // The converted millisecond value is used as both the initial delay and the period.
            scheduler.setPeriod(periodForSec, TimeUnit.MILLISECONDS, 1);

            scheduler.scheduleLogSender(periodForSec, periodForSec,
                    TimeUnit.MILLISECONDS);
            NPALogger.i("restartLogSender(), LogSender scheduling, TimeUnit : " + TimeUnit.MILLISECONDS
                    + ", Period : "
                    + periodForSec);
        }
    }


    /**
     * related request api.
     * RE status & enqueue & scheduler is stop
     * start scheduler: initialized -> RE, REQ -> RE)
     *
     * @param requestLogData restart log sender user scheduling data
     */
    public void startScheduler(NPARequestLog requestLogData) {
        if (scheduler == null) {
            return;
        }

        // State 4 is set before the scheduler starts; stopScheduler cannot set it.
        NPAStateManager.getInstance().setCurrentState(4);

        try {
            // The country name is fetched, blocking, only when the first-entry flag is still false
            // and no country name is known. The flag is set only after a fetch that did not throw.
            if (!logInfo.isFirstEnterGameScreen()) {
                if (NPAEmptyUtil.isNullOrEmpty(logInfo.getCountryName())) {
                    scheduler.submitCountryName().get();
                    logInfo.setFirstEnterGameScreen(true);
                }
            }
        } catch (Exception e) {
            // A failed fetch is logged and recorded, but the schedulers still start.
            NPALogger.e("startScheduler(), submitCountryName : " + e);

            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }

        boolean isFirstStart = requestLogData.isFirstStartScheduler();
        long firstStartUpTime = requestLogData.getCreateUpTime();

        scheduler.startAllScheduler(isFirstStart, firstStartUpTime);

        NPALogger.i("Started All Scheduler!!");
    }

    /**
     * related request api.
     * RE status & enqueue & caching data. scheduler sleep mode
     * (log request start : initialized -> RE, REQ -> RE)
     *
     * @param currentState stop and shutdown scheduler
     */
    public void stopScheduler(int currentState) {
        // Only states of 3 or below are accepted; for example, 4 is rejected and the state is left
        // unchanged.
        if (currentState > 3) {
            NPALogger.e("stopScheduler(), State setting error. you must set stop and shutdown state.");
            return;
        }

        // The state changes even when the scheduler is null.
        NPAStateManager.getInstance().setCurrentState(currentState);

        NPALogger.d("stopScheduler(), scheduler is null : " + NPAEmptyUtil.isNull(scheduler));

        if (scheduler != null) {
            scheduler.cancelAll();
        }
    }

    /**
     * Notify Log Sender.
     */
    public void notifyLogSender() {
        // Does nothing before initialize.
        if (scheduler != null) {
            scheduler.getLogSendWorker().notifyLogSender();
        }
    }

    /**
     * NXLog SDK Get a ADID and Save to Shared Preference.
     */
    public void loadADID() {
        int tryCount = 0;
        int maxTryCount = 2;
        String errorMsg = null;

        // Two attempts at most. A failed first attempt that returned "NotLoaded" without an
        // exception leads to a second, making tryCount 2; success breaks out early with tryCount
        // 1.
        for (int i = 1; i <= maxTryCount; i++) {
            if (i != 1 && !logInfo.getAdid().equals("NotLoaded")) {
                continue; // 다시 안 가져온다.
            }
            tryCount++;
            try {
                // Blocks until the ADID task finishes, so the value is in logInfo before it is
                // saved below.
                scheduler.submitADID().get(); // ADID 저장을 기다려야 하므로 동기 형식으로 호출

                if (!logInfo.getAdid().equals("NotLoaded")) {
                    break; // 성공했다면 바로 break
                }

            } catch (ExecutionException e) { // future.get()의 실행 중인 예외
                Throwable cause = e.getCause(); // 래핑된 예외 추출

                if (cause != null) {
                    errorMsg = cause.getMessage();
                } else {
                    errorMsg = e.getMessage();
                }

            } catch (Exception e) { // 나머지 예외 모두 처리
                // errorMsg keeps the last exception message, even when a later attempt succeeds.
                errorMsg = e.getMessage();
            }
        }
        // Saves a loaded ADID or restores the stored one when the result is still "NotLoaded".
        saveFileAsLoadData("adid", logInfo.getAdid());

        // The stage log reports how many attempts ran and the last error message, which may be
        // null.
        NXDInternalStageManager.INSTANCE.enqueueGmsInternalLog(NXDInternalStageManager.INTERNAL_STAGE_CODE_GMS_ADID, tryCount, errorMsg);
    }

    /**
     * NXLog SDK Get a AppSetID and Save to Shared Preference.
     */
    public void loadAppSet() {
        int tryCount = 0;
        int maxTryCount = 2;

        String errorMsg = null;

        // Same two-attempt scheme as loadADID, applied to the AppSet ID.
        for (int i = 1; i <= maxTryCount; i++) {
            if (i != 1 && !logInfo.getAppSetId().equals("NotLoaded")) {
                continue; // 다시 안 가져온다.
            }
            tryCount++;
            try {
                scheduler.submitAppSetID().get(); // AppSetID 저장을 기다려야 하므로 동기 형식으로 호출

                if (!logInfo.getAppSetId().equals("NotLoaded")) {
                    break; // 성공했다면 바로 break
                }

            } catch (ExecutionException e) { // future.get()의 실행 중인 예외
                Throwable cause = e.getCause(); // 래핑된 예외 추출

                if (cause != null) {
                    errorMsg = cause.getMessage();
                } else {
                    errorMsg = e.getMessage();
                }

            } catch (Exception e) { // 나머지 예외 모두 처리
                errorMsg = e.getMessage();
            }
        }
        // The AppSet ID is stored under the "idfv" key, which saveFileAsLoadData maps back to
        // setAppSetId.
        saveFileAsLoadData("idfv", logInfo.getAppSetId());

        NXDInternalStageManager.INSTANCE.enqueueGmsInternalLog(NXDInternalStageManager.INTERNAL_STAGE_CODE_GMS_APP_SET_ID, tryCount, errorMsg);
    }

    /**
     * NXLog SDK Get a countryCode.
     *
     * @return countryCode
     */
    public String loadCountryName() {
        String countryCode = null;

        try {
            NPATimeManager timeManager = NPATimeManager.getInstance();

            boolean isSuccess;
            // Up to three blocking attempts; elapsed time is measured from before the first
            // attempt, so it grows across retries.
            final int MAX_TRY = 3;
            final long startupTime = timeManager.getCurrentTimestamp();
            for (int tryCount = 1; tryCount <= MAX_TRY; tryCount++) {
                NPAResponse response = (NPAResponse) scheduler.submitCountryName().get();

                isSuccess = false;

                long currentTime = timeManager.getCurrentTimestamp();
                long spendTime = currentTime - startupTime;

                if (response != null) {
                    // Only status 200 counts as success, and the response body becomes the country
                    // code.
                    isSuccess = response.getStatusCode() == 200;

                    if (isSuccess) {
                        countryCode = response.getBody();
                        enqueueGeoIpLog(response, tryCount, startupTime, spendTime);
                        break;
                    }
                }

                // 네트워크 오프라인이면 큐잉 후 재시도하지 않는다.
                if (NPAOfflineInfo.getInstance().isCurrentNetworkUnavailable()) {
                    enqueueGeoIpLog(response, tryCount, startupTime, spendTime);
                    break;
                }

                // After the third failure the last response is logged, and the method returns
                // null.
                if (tryCount == MAX_TRY) {
                    NPALogger.e("loadCountryName(), Request failed. tryCount :" + tryCount);
                    enqueueGeoIpLog(response, tryCount, startupTime, spendTime);
                }
            }

        } catch (Exception e) {
            NPALogger.e("loadCountryName(), " + e.getMessage());

            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
        return countryCode;
    }

    /**
     * first time sync save. NTP sync request
     */
    public void loadTimeSync() {
        try {
            // Only submission errors are caught; the future is not awaited, so a failed sync task
            // is not seen here.
            scheduler.submitTimeSync();
        } catch (Exception e) {
            NPALogger.e("loadTimeSync(), " + e.getMessage());

            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
    }
}
