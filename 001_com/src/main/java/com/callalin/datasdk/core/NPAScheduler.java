/*
 * Runs the SDK's background jobs. It builds each worker once, places it on one of three shared
 * executors and keeps the Future of each periodic run so that run can be cancelled or replaced.
 * Server replies for configuration, time sync and country lookup come back through callback fields
 * into the parseAndSet methods. These update shared singletons and, when a period string changes,
 * call setPeriod, cancel the old schedule and schedule again. startAllScheduler cancels the
 * running jobs, may re-sync time, stops if the state manager reports -1, and then schedules each
 * enabled worker with a first delay from calculateSchedulingInitTime.
 */
package com.callalin.datasdk.core;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.Tasks;
import com.callalin.datasdk.feature.config.NPAConfigVo;
import com.callalin.datasdk.feature.config.NPAConfigurationWorker;
import com.callalin.datasdk.feature.config.NPACountryNameVo;
import com.callalin.datasdk.feature.config.NPACountryNameWorker;
import com.callalin.datasdk.feature.config.NPATimeSyncVo;
import com.callalin.datasdk.feature.config.NPATimeSyncWorker;
import com.callalin.datasdk.feature.config.callback.NPAConfigurationSetupCallback;
import com.callalin.datasdk.feature.config.callback.NPACountryNameCallback;
import com.callalin.datasdk.feature.config.callback.NPATimeSyncCallback;
import com.callalin.datasdk.feature.infouser.NPAInfoUser;
import com.callalin.datasdk.feature.infouser.NPAInfoUserLogWorker;
import com.callalin.datasdk.feature.inputevent.NPADisplayEventInfo;
import com.callalin.datasdk.feature.inputevent.NPAUserEventWorker;
import com.callalin.datasdk.feature.offline.NPAOfflineInfo;
import com.callalin.datasdk.feature.sensorevent.NPASensorInfo;
import com.callalin.datasdk.feature.sensorevent.NPASensorLogWorker;
import com.callalin.datasdk.feature.sensorevent.callback.NPASensorLogCallback;
import com.callalin.datasdk.feature.summary.NPALogSummaryWorker;
import com.callalin.datasdk.feature.systemsnapshot.NPASnapshotWorker;
import com.callalin.datasdk.feature.systemsnapshot.NPASystemInfo;
import com.callalin.datasdk.storage.NPALogRepository;
import com.callalin.datasdk.storage.NPALogRepositoryImpl;
import com.callalin.datasdk.storage.NPASharedPreference;
import com.callalin.datasdk.util.NPAConvertUtil;
import com.callalin.datasdk.util.NPAEmptyUtil;
import com.callalin.datasdk.util.NPALogger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NPAScheduler {

    /**
     * Worker type keys for setPeriod(long, TimeUnit, int); only LOGSENDER, SNAPSHOT and
     * CONFIGURATION have a case there, so TIMESYNC falls to the default branch and returns false.
     */
    public static final int LOGSENDER = 1;
    public static final int SNAPSHOT = 2;
    public static final int CONFIGURATION = 3;
    public static final int TIMESYNC = 4;

    /**
     * Set to SystemClock.elapsedRealtime() only when startAllScheduler runs with isLogUploaded
     * true; calculateSchedulingInitTime uses it as the reference point whenever a worker's own
     * start time is 0.
     */
    private long schedulerFirstStartUpTime;

    /**
     * The log sender alone uses logExecutorService; the other periodic workers and the country
     * lookup share additionalExecutorService, and the ID fetches and time sync run as one-off
     * tasks on cachedExecutorService.
     */
    public ScheduledExecutorService logExecutorService;
    public ScheduledExecutorService additionalExecutorService;
    public ExecutorService cachedExecutorService;

    /**
     * Workers are created once in the constructor and reused across every cancel and reschedule,
     * so period and time unit changes made through setPeriod survive a restart of the schedules.
     */
    private NPATimeSyncWorker timeSyncWorker;
    private NPALogSendWorker logSendWorker;
    private NPAConfigurationWorker configurationWorker;
    private NPASnapshotWorker snapshotWorker;
    private NPALogSummaryWorker logSummaryWorker;
    private NPAUserEventWorker userEventWorker;
    private NPASensorLogWorker sensorLogWorker;
    private NPAInfoUserLogWorker infoUserLogWorker;
    private NPACountryNameWorker countryNameWorker;

    /**
     * Each Future holds the handle from the latest schedule or submit call; null means this object
     * has nothing pending for that worker, which is what the cancel methods test first.
     */
    private Future logSendFuture;
    private Future configFuture;
    private Future snapshotFuture;
    private Future summaryFuture;
    private Future sensorFuture;
    private Future userEventFuture;
    private Future infoUserFuture;
    private Future timeSyncFuture;
    private Future senderFuture;
    private Future countryNameFuture;

    /**
     * sensorLock guards sensorFuture because the sensor worker can cancel itself through
     * onSensorLogReceiver from its own thread; logSendLock pairs cancelLogSender with
     * scheduleLogSender so the worker's active flag and logSendFuture change together.
     */
    private final Object sensorLock = new Object();
    private final Object logSendLock = new Object();

    /**
     * Instance field initializers run before this body, so the callback fields passed below are
     * already non-null. The log send worker receives the time sync worker here, which links the
     * two.
     */
    public NPAScheduler() {
        final NPAExecutorService execManager = NPAExecutorService.getInstance();
        logExecutorService = execManager.getSendLogExecutorService();
        additionalExecutorService = execManager.getAdditionalExecutorService();
        cachedExecutorService = execManager.getCachedExecutorService();

        // The time sync and configuration workers report back through the callbacks, which parse
        // the reply and update this scheduler's state and schedules.
        timeSyncWorker = new NPATimeSyncWorker(onTimeSyncReceiver);
        logSendWorker = new NPALogSendWorker(timeSyncWorker);
        countryNameWorker = new NPACountryNameWorker(onCountryNameReceiver);
        configurationWorker = new NPAConfigurationWorker(onConfigReceiver);

        snapshotWorker = new NPASnapshotWorker();
        logSummaryWorker = new NPALogSummaryWorker();
        userEventWorker = new NPAUserEventWorker();
        infoUserLogWorker = new NPAInfoUserLogWorker();
        sensorLogWorker = new NPASensorLogWorker(onSensorLogReceiver);
    }

    /**
     * Routes the country lookup reply into parseAndSetWithCountryNameInfo; the boolean result is
     * only logged.
     */
    private NPACountryNameCallback onCountryNameReceiver = new NPACountryNameCallback() {
        @Override
        public void setupCountryNameInfo(String responseString) {
            boolean resultFlag = parseAndSetWithCountryNameInfo(responseString);
            NPALogger.d("Has set up Country Name Info? " + resultFlag);
        }
    };

    /**
     * Passes the reply and its measured duration on; parseAndSetWithTimeSyncInfo adds half of that
     * duration to the server time.
     */
    private NPATimeSyncCallback onTimeSyncReceiver = new NPATimeSyncCallback() {
        @Override
        public void setUpTimeSyncInfo(String responseString, long timeoutDuration) {
            boolean resultFlag = parseAndSetWithTimeSyncInfo(responseString, timeoutDuration);
            NPALogger.d("Has Set Up TimeSync Info? " + resultFlag);
        }
    };

    /**
     * A configuration reply can reschedule the configuration, log sender and snapshot jobs from
     * inside this callback.
     */
    private NPAConfigurationSetupCallback onConfigReceiver = new NPAConfigurationSetupCallback() {
        @Override
        public void setupConfigurationInfo(String responseString) {
            boolean resultFlag = parseAndSetWithConfigInfo(responseString);
            NPALogger.d("Has set up Config Info? " + resultFlag);
        }
    };

    /**
     * Lets the sensor worker stop its own schedule; it returns the result of cancelSensorLog, so
     * false when no sensor schedule is held.
     */
    private NPASensorLogCallback onSensorLogReceiver = new NPASensorLogCallback() {
        @Override
        public boolean cancel() {
            boolean resultFlag = cancelSensorLog();
            return resultFlag;
        }
    };

    /**
     * Blocking call that reaches Google Play services; submitADID runs it on the cached executor
     * instead of the caller's thread.
     */
    public static void fetchAdvertisingId() {
        submitADIDTask();
    }

    public static void fetchAppSetId() {
        submitAppSetIDTask();
    }

    /**
     * Stores the advertising ID only when it is non-null. On a repairable Play services error, or
     * an IOException whose message says Play services is unavailable, the ID is set to
     * "NotSupported" first. Every exception is then rethrown as a RuntimeException, which a caller
     * of submitADID sees as an ExecutionException from Future.get.
     */
    private static void submitADIDTask() {
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(NPAContextManager.getInstance().getContext());
            if (advertisingIdInfo.getId() != null) {
                NPALogInfo.getInstance().setAdid(advertisingIdInfo.getId());
            }
        } catch (GooglePlayServicesRepairableException gooPlaySerRepairE) {
            NPALogInfo.getInstance().setAdid("NotSupported");
            throw new RuntimeException(gooPlaySerRepairE);
        } catch (IOException ioException) {
            String message = ioException.getMessage();
            if(!NPAEmptyUtil.isNullOrEmpty(message) && message.contains("Google Play services not available"))
                NPALogInfo.getInstance().setAdid("NotSupported");
            throw new RuntimeException(ioException);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Tasks.await blocks up to 15000 ms for the app set ID; a timeout or task failure is rethrown
     * as a RuntimeException.
     */
    private static void submitAppSetIDTask() {
        try {
            AppSetIdInfo info = Tasks.await(AppSet.getClient(NPAContextManager.getInstance().getContext()).getAppSetIdInfo(), 15000, TimeUnit.MILLISECONDS);
            NPALogInfo.getInstance().setAppSetId(info.getId());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns how long is left of the current period, or 0 if a full period has already passed.
     * Example: currentTime 10000, startTime 7000, period 5000 gives 3000 elapsed and a delay of
     * 2000; with currentTime 13000 the elapsed time is 6000 and the delay is 0.
     */
    public long calculateSchedulingInitTime(long currentTime, long startTime, long period) {
        long executedTime = (currentTime - (startTime == 0 ? schedulerFirstStartUpTime : startTime));
        long scheduledInitTime = (executedTime < period) ? (period - executedTime) : 0;
        return scheduledInitTime;
    }

    /**
     * Does not cancel the configuration job, so a configuration schedule keeps running across
     * startAllScheduler, which calls this first.
     */
    public void cancelAll() {
        NPALogger.d("start - workers cancel");
        cancelSummaryLog();
        cancelSnapshot();
        cancelLogSender();
        cancelUserEventLog();
        cancelInfoUserLog();
        cancelSensorLog();
        NPALogger.d("finish - workers cancel");
    }

    /**
     * cancel(false) lets a run already in progress finish; the field is cleared so a second call
     * returns false without touching the executor.
     */
    public boolean cancelConfiguration() {
        if(configFuture == null)
            return false;

        NPALogger.d("Cancel Configuration.");
        boolean isCanceled = configFuture.cancel(false);
        configFuture = null;
        return isCanceled;
    }

    public boolean cancelInfoUserLog() {
        if(infoUserFuture == null)
            return false;

        NPALogger.d("Cancel Info User.");
        boolean isCanceled = infoUserFuture.cancel(false);
        infoUserFuture = null;
        return isCanceled;
    }

    /**
     * Besides cancelling, wakes the log send worker and marks it inactive while holding
     * logSendLock, so a concurrent scheduleLogSender cannot leave a stale active flag or Future.
     */
    public boolean cancelLogSender() {
        synchronized (logSendLock) {
            if (logSendFuture == null)
                return false;

            NPALogger.d("Cancel Log Sender.");
            boolean isCanceled = logSendFuture.cancel(false);
            logSendFuture = null;

            if(logSendWorker != null) {
                logSendWorker.notifyLogSender();
                logSendWorker.setActiveLogSender(false);
            }
            return isCanceled;
        }
    }

    /**
     * Can be entered from the sensor worker's own thread through onSensorLogReceiver;
     * cancel(false) does not interrupt that running pass.
     */
    public boolean cancelSensorLog() {
        synchronized (sensorLock) {
            if(sensorFuture == null)
                return false;

            NPALogger.d("Cancel SensorLog.");
            boolean isCanceled = sensorFuture.cancel(false);
            sensorFuture = null;
            return isCanceled;
        }
    }

    public boolean cancelSnapshot() {
        if(snapshotFuture == null)
            return false;

        NPALogger.d("Cancel System Snapshot.");
        boolean isCanceled = snapshotFuture.cancel(false);
        snapshotFuture = null;
        return isCanceled;
    }

    public boolean cancelSummaryLog() {
        if(summaryFuture == null)
            return false;

        NPALogger.d("Cancel SummaryLog.");
        boolean isCanceled = summaryFuture.cancel(false);
        summaryFuture = null;
        return isCanceled;
    }

    public boolean cancelUserEventLog() {
        if(userEventFuture == null)
            return false;

        NPALogger.d("Cancel User Event Log.");
        boolean isCanceled = userEventFuture.cancel(false);
        userEventFuture = null;
        return isCanceled;
    }

    /**
     * Converts to milliseconds by multiplication. Example: 2 MINUTES gives 2 * 1000 * 60 = 120000.
     * Units outside the four listed, such as DAYS or NANOSECONDS, give 0.
     */
    public long changePeriodToMillisTimeUnit(long period, TimeUnit unit) {  // default : millis second
        long changedPeriod;
        switch (unit) {
            case MILLISECONDS: changedPeriod = period; break;
            case SECONDS:      changedPeriod = period * 1000; break;
            case MINUTES:      changedPeriod = period * 1000 * 60; break;
            case HOURS:        changedPeriod = period * 1000 * 60 * 60; break;
            default:           changedPeriod = 0; break;
        }
        return changedPeriod;
    }

    public NPAInfoUserLogWorker getInfoUserLogWorker() {
        return infoUserLogWorker;
    }

    public NPALogSendWorker getLogSendWorker() {
        return logSendWorker;
    }

    /**
     * Returns false only when parsing fails or yields null; after that it returns true even if
     * every section is absent.
     */
    public boolean parseAndSetWithConfigInfo(String responseString) {
        NPAConfigVo configInfo;
        try {
            configInfo = NPAConvertUtil.gson.fromJson(responseString, NPAConfigVo.class);
        } catch (Exception exception) {
            NPALogger.e("Config Info parse Error : " + exception.toString());
            return false;
        }

        if (configInfo == null) {
            NPALogger.e("Config DTO is " + configInfo);
            return false;
        }

        // configServerInfo
        NPAConfigVo.ConfigServerVo configServerInfo;
        // Only the first entry of the address list is used; a missing or empty list leaves the
        // domain null, and that null is still passed to the worker.
        if ((configServerInfo = configInfo.getConfigSever()) != null) {
            String protocol, domain;
            protocol = configServerInfo.getProtocol();
            String[] addressList = configServerInfo.getAddressList();

            try {
                domain = addressList[0];
            } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
                domain = null;
                NPALogger.e("logServer AddressList Error : "+e.toString());
            }
            NPALogger.d("Config Server protocol : " + protocol);
            NPALogger.d("Config Server address : " + domain);
            configurationWorker.setProtocol(protocol);
            configurationWorker.setDomain(domain);
        }

        // logServerInfo
        NPAConfigVo.LogServerVo logServerInfo = null;
        // The log server protocol and first address are read and logged here; this block passes
        // nothing to a worker.
        if ((logServerInfo = configInfo.getLogServer()) != null) {
            String protocol, domain;
            protocol = logServerInfo.getProtocol();
            String[] addressList = logServerInfo.getAddressList();

            try {
                domain = addressList[0];
            } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
                domain = null;
                NPALogger.e("logServer AddressList Error : "+e.toString());
            }
            NPALogger.d("Log Server protocol : " + protocol);
            NPALogger.d("Log Server address : " + domain);
        }

        // environmentInfo
        NPAConfigVo.EnvironmentVo environmentInfo;
        // The storage limit and chunk count are applied every time this section is present, while
        // each period reschedules only when setPeriod reports a change.
        if ((environmentInfo = configInfo.getEnvironment()) != null) {
            int storageLimitSize, chunkCount;
            String sendPeriod, configPeriod, snapshotPeriod;

            storageLimitSize = environmentInfo.getStorageCapacity();
            chunkCount = environmentInfo.getChunkCount();
            sendPeriod = environmentInfo.getLogPeriod();
            configPeriod = environmentInfo.getReloadPeriod();
            snapshotPeriod = environmentInfo.getSnapshotPeriod();
            NPALogger.d("Environment, mobile storage capacity : " + storageLimitSize);
            NPALogger.d("Environment, mobile chunk count : " + chunkCount);
            NPALogger.d("Environment, mobile log send Period : " + sendPeriod);
            NPALogger.d("Environment, reload Period : " + configPeriod);
            NPALogger.d("Environment, snapshot : " + snapshotPeriod);

            // storage limited size
            NPALogRepository logRepository = NPALogRepositoryImpl.getInstance();
            // Applied as received here, unlike setupConfigInfo, which multiplies by 1024 in
            // offline mode.
            logRepository.setStorageLimitSize(storageLimitSize);

            // set send Period
            if (setPeriod(configPeriod, CONFIGURATION)) {
                cancelConfiguration();
                scheduleConfiguration(configurationWorker.getConfigPeriod(), configurationWorker.getConfigPeriod(), configurationWorker.getConfigTimeType());
            }

            // log chunk count
            logSendWorker.setSendLimitCount(chunkCount);

            // logSender timeUnit
            if (setPeriod(sendPeriod, LOGSENDER)) {
                cancelLogSender();
                scheduleLogSender(logSendWorker.getSenderPeriod(), logSendWorker.getSenderPeriod(), logSendWorker.getSendTimeType());
            }

            //check system snapshot allow
            if(NPASystemInfo.getInstance().isSystemSnapshotOn()) {
                // When snapshots are off, the snapshot period from the server is not stored at
                // all.
                if (setPeriod(snapshotPeriod, SNAPSHOT)) {
                    cancelSnapshot();
                    scheduleSnapshot(snapshotWorker.getSnapshotPeriod(), snapshotWorker.getSnapshotPeriod(), snapshotWorker.getSnapshotTimeType());
                }
            }
        }

        return true;
    }

    /**
     * The country code is stored in the log info and the repository only when non-empty. The
     * install country preference is written whenever the current log key is 1, even with a null or
     * empty code.
     */
    public boolean parseAndSetWithCountryNameInfo(String responseString) {
        NPACountryNameVo countryNameVo;
        try { countryNameVo = NPAConvertUtil.gson.fromJson(responseString, NPACountryNameVo.class); }
        catch (Exception exception) {
            NPALogger.e("Country Name Info parse Error : " +exception.toString());
            return false;
        }

        if(NPAEmptyUtil.isNull(countryNameVo)) {
            NPALogger.e("CountryName DTO is " + countryNameVo);
            return false;
        }

        NPALogInfo logInfo = NPALogInfo.getInstance();
        String countryCode = countryNameVo.getCountryCode();
        if(!NPAEmptyUtil.isNullOrEmpty(countryCode)) {
            logInfo.setCountryName(countryCode);
            NPALogRepositoryImpl.getInstance().updateCountryName(countryCode, logInfo.getCurrentLogKey());
        }

        if(logInfo.getCurrentLogKey() == 1L) {
            Context context = NPAContextManager.getInstance().getContext();
            NPASharedPreference sharedPreference = new NPASharedPreference();
            sharedPreference.setDataInNPAPreference(context, "installcountryname", countryNameVo.getCountryCode());
        }
        return true;
    }

    /**
     * startTime is the duration handed to the time sync callback. Example: server time converts to
     * 1000000 ms and startTime is 200, giving 1000100; with a local timestamp of 999900 the stored
     * difference is 200.
     */
    public boolean parseAndSetWithTimeSyncInfo(String responseString, long startTime) {
        NPATimeSyncVo timeSyncToLoad;
        try { timeSyncToLoad = NPAConvertUtil.gson.fromJson(responseString, NPATimeSyncVo.class); }
        catch (Exception exception) {
            NPALogger.e("TimeSync Info Parse Error : " + exception.toString());
            return false;
        }

        if (timeSyncToLoad == null) {
            NPALogger.e("TimeSync DTO is " + timeSyncToLoad);
            return false;
        }

        boolean nxlogFlag = timeSyncToLoad.isNxlogFlag();
        String syncedTime = timeSyncToLoad.getSyncedTime();
        String ipAddress = timeSyncToLoad.getIpAddress();
        NPALogger.i("NxLog Flag Value : " + nxlogFlag);
        NPALogger.i("Synced Time Value : " + syncedTime);
        NPALogger.i("Ip Address Value : " + ipAddress);

        // The client IP is stored even when the synced time is missing, although that case still
        // returns false.
        if(!NPAEmptyUtil.isNullOrEmpty(ipAddress))
            NPALogInfo.getInstance().setClientIPAddress(ipAddress);

        if(!NPAEmptyUtil.isNullOrEmpty(syncedTime)) {
            long result = NPAConvertUtil.convertToUnixTime(syncedTime);
            NPALogger.d("Sync Time before add offset : " + result);
            long timeOut = startTime / 2;   // set time - offset
            long timeSyncResult = result + timeOut;
            NPALogger.i("Sync Time after add offset : " + timeSyncResult + " ms, offset : " + timeOut);

            // calc millis second
            long currentTime = NPATimeManager.getInstance().getCurrentTimestamp();
            long timeDiff = timeSyncResult - currentTime;
            NPATimeManager.getInstance().setTimeDiff(timeDiff);
            NPALogger.d("Current Sync Time : " + timeSyncResult + ", and Time Diff : " + timeDiff);
            // The difference is applied in memory and then written to the repository under the
            // current log key, so both hold the same value.
            NPATimeManager.getInstance().setTimeSync(true);

            // update in db
            NPALogRepositoryImpl.getInstance().updateTimeDiffAndTimeSync(timeDiff, true, NPALogInfo.getInstance().getCurrentLogKey());

            // A false flag sets state -1, which makes startAllScheduler return before scheduling
            // any worker.
            NPAStateManager.getInstance().setCurrentState(nxlogFlag? 4 : -1);
            return true;
        }
        return false;
    }

    /**
     * scheduleWithFixedDelay counts each delay from the end of the previous run, and an exception
     * thrown by a run stops all later runs of that schedule. None of the schedule methods cancels
     * an existing Future, so callers cancel first, as the parse methods and startAllScheduler do.
     */
    public Future scheduleConfiguration(long initDelay, long period, TimeUnit timeUnit) {
        NPALogger.i("Configuration scheduling. initDelay : " +initDelay+", period : " +period+", TimeUnit : "+timeUnit);
        configFuture = additionalExecutorService.scheduleWithFixedDelay(configurationWorker, initDelay, period, timeUnit);
        return configFuture;
    }

    public Future scheduleInfoUserLog(long initDelay, long period, TimeUnit timeUnit) {
        NPALogger.i("InfoUserLog scheduling. initDelay : " +initDelay+", period : " +period+", TimeUnit : "+timeUnit);
        infoUserFuture = additionalExecutorService.scheduleWithFixedDelay(infoUserLogWorker, initDelay, period, timeUnit);
        return infoUserFuture;
    }

    /**
     * Marks the worker active before scheduling, under the same lock that cancelLogSender uses to
     * mark it inactive.
     */
    public Future scheduleLogSender(long initDelay, long period, TimeUnit timeUnit) {
        synchronized (logSendLock) {
            logSendWorker.setActiveLogSender(true);
            NPALogger.i("Log Sender scheduling. initDelay : " +initDelay+", period : " +period+", TimeUnit : "+timeUnit);
            logSendFuture = logExecutorService.scheduleWithFixedDelay(logSendWorker, initDelay, period, timeUnit);
            return logSendFuture;
        }
    }

    public Future scheduleSensorLog(long initDelay, long period, TimeUnit timeUnit) {
        NPALogger.i("SensorLog scheduling. initDelay : " +initDelay+", period : " +period+", TimeUnit : "+timeUnit);
        sensorFuture = additionalExecutorService.scheduleWithFixedDelay(sensorLogWorker, initDelay, period, timeUnit);
        return sensorFuture;
    }

    public Future scheduleSnapshot(long initDelay, long period, TimeUnit timeUnit) {
        NPALogger.i("Snapshot scheduling. initDelay : " +initDelay+", period : " +period+", TimeUnit : "+timeUnit);
        snapshotFuture = additionalExecutorService.scheduleWithFixedDelay(snapshotWorker, initDelay, period, timeUnit);
        return snapshotFuture;
    }

    public Future scheduleSummaryLog(long initDelay, long period, TimeUnit timeUnit) {
        NPALogger.i("SummaryLog scheduling. initDelay : " +initDelay+", period : " +period+", TimeUnit : "+timeUnit);
        summaryFuture = additionalExecutorService.scheduleWithFixedDelay(logSummaryWorker, initDelay, period, timeUnit);
        return summaryFuture;
    }

    public Future scheduleUserEventLog(long initDelay, long period, TimeUnit timeUnit) {
        NPALogger.i("UserEventLog scheduling. initDelay : " +initDelay+", period : " +period+", TimeUnit : "+timeUnit);
        userEventFuture = additionalExecutorService.scheduleWithFixedDelay(userEventWorker, initDelay, period, timeUnit);
        return userEventFuture;
    }

    /**
     * Splits a trimmed string into leading digits and the rest. Example: "30s" gives 30 SECONDS,
     * "500" and "500ms" give MILLISECONDS, and "10 m" leaves " m" as the suffix, which hits the
     * default branch and returns false. A null or empty string returns false at once.
     */
    public boolean setPeriod(String timeUnitString, int workerType) {
        if(NPAEmptyUtil.isNullOrEmpty(timeUnitString))
            return false;

        timeUnitString = timeUnitString.trim();
        String isNumber = "", isString = "";
        for(int i = 0; i < timeUnitString.length();i++) {
            char ch = timeUnitString.charAt(i);
            if('0' <= ch && ch <= '9') {
                isNumber += ch;
            } else {
                isString = timeUnitString.substring(i, timeUnitString.length());
                break;
            }
        }

        int period = Integer.valueOf(isNumber);
        TimeUnit timeUnit;
        switch(isString) {
            case "s": timeUnit = TimeUnit.SECONDS; break;
            case "m": timeUnit = TimeUnit.MINUTES; break;
            case "h": timeUnit = TimeUnit.HOURS; break;
            case "ms": case "": timeUnit = TimeUnit.MILLISECONDS; break;
            default:
                NPALogger.e("Type is not correct!");
                return false;
        }

        // The result is false when the value matches the worker's current period and unit, so
        // callers reschedule only on a real change.
        boolean isSetPeriod = setPeriod(period, timeUnit, workerType);

        NPALogger.i("Period set Period!");
        return isSetPeriod;
    }

    /**
     * Both the period and the unit must match for the value to count as the same; 60 SECONDS and 1
     * MINUTES are treated as different and trigger a reschedule.
     */
    public boolean setPeriod(long period, TimeUnit timeUnit, int workerType) {
        switch (workerType) {
            case LOGSENDER:
                if(period == logSendWorker.getSenderPeriod() && timeUnit == logSendWorker.getSendTimeType()) {
                    NPALogger.d("Same period value!");
                    return false;
                }
                logSendWorker.setSenderPeriod(period);
                logSendWorker.setSendTimeType(timeUnit);
                break;
            case SNAPSHOT:
                if(period == snapshotWorker.getSnapshotPeriod() && timeUnit == snapshotWorker.getSnapshotTimeType()) {
                    NPALogger.d("Same period value!");
                    return false;
                }
                snapshotWorker.setSnapshotPeriod(period);
                snapshotWorker.setSnapshotTimeType(timeUnit);
                break;
            case CONFIGURATION:
                if(period == configurationWorker.getConfigPeriod() && timeUnit == configurationWorker.getConfigTimeType()) {
                    NPALogger.d("Same period value!");
                    return false;
                }
                configurationWorker.setConfigPeriod(period);
                configurationWorker.setConfigTimeType(timeUnit);
                break;
            default:
                NPALogger.e("Worker Type not exist!");
                return false;
        }

        return true;
    }

    /**
     * set Scheme Initialize Config Info
     */
    public void setupConfigInfo(Map<String, Object> configInfo) {
        if (configInfo == null) {
            NPALogger.e("URL Scheme value is Null!");
            return;
        }

        NPALogger.i("Set Custom Initialize Config Info : " + configInfo);

        String logServerDomain = (String) configInfo.get("logServerDomain");
        String sendProtocol = (String) configInfo.get("logServerProtocol");
        int sendRetryDelayTime = NPAConvertUtil.convertToInt(configInfo.get("sendRetryDelayTime"));
        int chunkCount = NPAConvertUtil.convertToInt(configInfo.get("chunkCount"));
        int storageLimitedSize = NPAConvertUtil.convertToInt(configInfo.get("storageCapacity"));
        long sendPeriod = NPAConvertUtil.convertToLong(configInfo.get("sendPeriod"));

        NPALogSendWorker.setProtocol(sendProtocol);
        NPALogSendWorker.setDomain(logServerDomain, NPALogSendWorker.PRIORITY_HIGH_LEVEL);
        logSendWorker.setRetryDelayTime(sendRetryDelayTime);
        logSendWorker.setSendLimitCount(chunkCount);
        // A value of 0 or less leaves the repository's limit unchanged; in offline mode the value
        // is multiplied by 1024 before it is stored.
        if(storageLimitedSize > 0) {
            NPALogRepository logRepository = NPALogRepositoryImpl.getInstance();
            if(NPAOfflineInfo.getInstance().isOfflineModeOn())
                logRepository.setStorageLimitSize(storageLimitedSize * 1024);
            else
                logRepository.setStorageLimitSize(storageLimitedSize);
        }

        // sendPeriod is taken as seconds. Example: 5 becomes 5000 MILLISECONDS. The check on the
        // product skips zero or negative values, and the reschedule happens only if setPeriod
        // reports a change.
        if(sendPeriod * 1000 > 0 && setPeriod(sendPeriod * 1000, TimeUnit.MILLISECONDS, LOGSENDER)) {
            cancelLogSender();
            scheduleLogSender(logSendWorker.getSenderPeriod(), logSendWorker.getSenderPeriod(), logSendWorker.getSendTimeType());
        }

        NPALogger.i("Completed URLScheme Value Setting!");
    }

    /**
     * Cancelling first keeps a repeated call from leaving two schedules of the same worker. With
     * isLogUploaded true, snapshot, sensor and user event jobs start at once, the summary and
     * sender jobs wait one full period, and the info user job uses the worker's start delay.
     * Otherwise each delay comes from the remaining part of the period since that worker's last
     * tick.
     */
    public void startAllScheduler(boolean isLogUploaded, long nexonDataNPkValue) {
        cancelAll();

        if(isLogUploaded) {
            schedulerFirstStartUpTime = SystemClock.elapsedRealtime();
        }

        try {
            // re-sync time after staying in background for an hour or more
            if (NPATimeManager.getInstance().getBackgroundStayTime() >= 3600000L) {
                timeSyncWorker.setRetryLimit(1);
                timeSyncWorker.setFirstStart(isLogUploaded);
                submitTimeSync();
            }
            NPALogger.i("Completed Time Sync!");
        } catch(Exception e) {
            NPALogger.e("StartAll : " + e.getMessage());
        }

        // A state of -1, set for example by parseAndSetWithTimeSyncInfo, stops the method here, so
        // no worker is scheduled.
        if(NPAStateManager.getInstance().getCurrentState() == -1) {
            NPALogger.w("Nexon analytics Shutdown! current state" + NPAStateManager.getInstance().getCurrentStateToString());
            return;
        }

        //check system snapshot allow
        if(NPASystemInfo.getInstance().isSystemSnapshotOn()) {
            // The second argument is passed in as the current time and measured against each
            // worker's static executeTickTime, or against schedulerFirstStartUpTime when that tick
            // time is 0.
            long scheduledInitTime = calculateSchedulingInitTime(nexonDataNPkValue, NPASnapshotWorker.executeTickTime, snapshotWorker.getSnapshotPeriod());
            scheduleSnapshot(isLogUploaded ? 0 : scheduledInitTime, snapshotWorker.getSnapshotPeriod(), snapshotWorker.getSnapshotTimeType());
        }

        //check sensor allow
        NPASensorInfo sensorInfo = NPASensorInfo.getInstance();
        // Sensor logging needs both the collection setting and an available sensor.
        if(sensorInfo.isSensorCollectionOn() && sensorInfo.isSensorAvailable()) {
            long scheduledInitTime = calculateSchedulingInitTime(nexonDataNPkValue, NPASensorLogWorker.executeTickTime, sensorLogWorker.getSensorPeriod());
            scheduleSensorLog(isLogUploaded ? 0 : scheduledInitTime, sensorLogWorker.getSensorPeriod(), sensorLogWorker.getSensorTimeType());
        }

        // The summary job is scheduled on every call that passes the state check, with no setting
        // to turn it off.
        long scheduledInitTime = calculateSchedulingInitTime(nexonDataNPkValue, NPALogSummaryWorker.executeTickTime, logSummaryWorker.getSummaryPeriod());
        scheduleSummaryLog(isLogUploaded ? logSummaryWorker.getSummaryPeriod() : scheduledInitTime, logSummaryWorker.getSummaryPeriod(), logSummaryWorker.getSummaryTimeType());

        if(NPADisplayEventInfo.getInstance().isTouchEventOn()) {
            scheduledInitTime = calculateSchedulingInitTime(nexonDataNPkValue, NPAUserEventWorker.executeTickTime, userEventWorker.getUserEventPeriod());
            scheduleUserEventLog(isLogUploaded ? 0 : scheduledInitTime, userEventWorker.getUserEventPeriod(), userEventWorker.getUserEventTimeType());
        }

        if(NPAInfoUser.getInstance().isScheduledInfoUserFlag()) {
            scheduledInitTime = calculateSchedulingInitTime(nexonDataNPkValue, NPAInfoUserLogWorker.executeTickTime, infoUserLogWorker.getInfoUserPeriod());
            startInfoUser(isLogUploaded ? infoUserLogWorker.getInfoUserStart() : scheduledInitTime);
        }

        // The log sender is scheduled last, after the other workers.
        scheduledInitTime = calculateSchedulingInitTime(nexonDataNPkValue, NPALogSendWorker.executeTickTime, logSendWorker.getSenderPeriod());
        scheduleLogSender(isLogUploaded ? logSendWorker.getSenderPeriod() : scheduledInitTime, logSendWorker.getSenderPeriod(), logSendWorker.getSendTimeType());

        NPALogger.d("Workers Started!");
    }

    /**
     * Uses the worker's own period and time unit; only the first delay comes from the caller.
     */
    public void startInfoUser(long startDelay) {
        scheduleInfoUserLog(startDelay, infoUserLogWorker.getInfoUserPeriod(), infoUserLogWorker.getInfoUserTimeType());
    }

    /**
     * The Future completes with null on success and with the wrapped exception from
     * fetchAdvertisingId on failure.
     */
    public Future submitADID() {
        return cachedExecutorService.submit(() -> fetchAdvertisingId());
    }

    public Future submitAppSetID() {
        return cachedExecutorService.submit(() -> fetchAppSetId());
    }

    /**
     * The country name worker reports its reply through onCountryNameReceiver; the Future is kept
     * but not cancelled by cancelAll.
     */
    public Future submitCountryName() {
        countryNameFuture = additionalExecutorService.submit(countryNameWorker);
        return countryNameFuture;
    }

    /**
     * Runs on the cached executor and returns at once; the sync result reaches this class later
     * through onTimeSyncReceiver.
     */
    public Future submitTimeSync() {
        timeSyncFuture = cachedExecutorService.submit(timeSyncWorker);
        return timeSyncFuture;
    }
}
