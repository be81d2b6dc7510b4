/*
 * Drains stored logs to the collection server in batches, then parks the worker thread until
 * another thread calls notifyLogSender. Each run reads the log count and, when offline mode is
 * off, trims the store to its size limit. It then picks a log key (the oldest stored one, or the
 * current one registered on the spot) and loads up to sendLimitCount logs for it. The logs are
 * checked by NPALogVerify, the passing ones are posted as NDJSON, and the sent ones are deleted.
 * The loop runs for at most retryLimitCount passes and stops on an empty store, no network, no
 * further key or a failed post; counts go to the shared NPALogProcessingResult singleton.
 */
package com.callalin.datasdk.core;

import android.os.SystemClock;

import com.callalin.datasdk.feature.config.NPATimeSyncWorker;
import com.callalin.datasdk.feature.offline.NPAOfflineInfo;
import com.callalin.datasdk.feature.sendresult.NPALogProcessingResult;
import com.callalin.datasdk.feature.systemsnapshot.NPASystemInfo;
import com.callalin.datasdk.internal.NXDInternalStageManager;
import com.callalin.datasdk.network.NPANetwork;
import com.callalin.datasdk.storage.NPALogModel;
import com.callalin.datasdk.storage.NPALogRepository;
import com.callalin.datasdk.storage.NPALogRepositoryImpl;
import com.callalin.datasdk.storage.mapper.NPALogMapper;
import com.callalin.datasdk.util.NPAConvertUtil;
import com.callalin.datasdk.util.NPAEmptyUtil;
import com.callalin.datasdk.util.NPALogger;
import com.callalin.datasdk.util.NPAStringUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class NPALogSendWorker implements Runnable {

    NPATimeSyncWorker timeSyncWorker;
    /**
     * Caps the passes one run makes; with the default 10, a run sends at most ten batches even
     * when more logs remain.
     */
    private int retryLimitCount;
    /**
     * Most logs loaded per batch; default 500, and setSendLimitCount ignores values of zero or
     * less.
     */
    private int sendLimitCount;
    /**
     * False while the thread is parked in waitLogSender and true after notifyLogSender, so callers
     * can tell whether the sender is idle.
     */
    private boolean activeLogSender;
    /**
     * Flips after every successful post; in offline mode this makes batches alternate between the
     * newest logs and the chosen key's logs.
     */
    private boolean isSentLatestLog;
    /**
     * Stays true once the first successful post has been reported, so the first-log stage is
     * enqueued once per worker.
     */
    private boolean sendFirstlyOk;
    /**
     * Read from NPALogInfo at the start of each run; removeOtherLogKey never deletes it, and it is
     * the fallback key when no older key is stored.
     */
    private long curLogKey;
    /**
     * Default 10 * 1000 = 10,000 ms; only stored and handed back through the getters, together
     * with sendTimeType.
     */
    private long senderPeriod;
    private TimeUnit sendTimeType;

    /**
     * Monitor for the waitLogSender/notifyLogSender handshake; logNotified is read and written
     * only while holding it.
     */
    private Object lock = new Object();
    /**
     * Set by notifyLogSender and cleared by the woken waiter, so a notify that lands before the
     * wait begins is not lost.
     */
    private boolean logNotified;


    /**
     * Static and starts at 0; setDomain accepts only a priority at or above this and then stores
     * it, so a host set at PRIORITY_HIGH_LEVEL cannot be replaced from a lower level.
     */
    public static int priorityLevel;
    public static int PRIORITY_LOW_LEVEL = 1;
    public static int PRIORITY_MIDDLE_LEVEL = 2;
    public static int PRIORITY_HIGH_LEVEL = 3;

    /**
     * Milliseconds networkFailure sleeps after a failed post; static, so setRetryDelayTime changes
     * it for every instance.
     */
    public static int retryDelayTime = 500;
    /**
     * elapsedRealtime at the start of the latest sendNxLog call; monotonic, so wall-clock changes
     * do not affect it.
     */
    public static long executeTickTime;


    /**
     * Parts of the send URL; getDomain never puts logSendNewEndPoint into the URL, and setDomain
     * uses it only to strip a path suffix.
     */
    public static String logProtocol = "https";
    public static String logSendEndPoint = "client.all.secure";
    public static String logSendHostUri = "public.api.example/stream-processor-proxy/ap-northeast-1";
    public static String logSendNewEndPoint = "api/v2/nxlogs";

    public static String getDomain() {
        return NPAStringUtil.formatWithUSLocale(logSendURLFormat, logProtocol, logSendHostUri, logSendEndPoint);
    }

    public static String logSendURLFormat = "%s://%s/%s";

    public NPALogSendWorker(NPATimeSyncWorker timeSyncWorker) {
        this.timeSyncWorker = timeSyncWorker;
        this.retryLimitCount = 10;
        this.sendLimitCount = 500;
        this.sendFirstlyOk = false;

        this.curLogKey = 0;
        this.senderPeriod = 10 * 1000;
        this.sendTimeType = TimeUnit.MILLISECONDS;
    }

    /**
     * Accepts only the exact lowercase strings "http" and "https"; anything else, including
     * "HTTPS", leaves logProtocol unchanged and returns false.
     */
    public static boolean setProtocol(String protocol) {
        if (NPAEmptyUtil.isNullOrEmpty(protocol)) {
            return false;
        }
        if (!protocol.equals("http") && !protocol.equals("https")) {
            return false;
        }
        logProtocol = protocol;
        return true;
    }

    public static boolean setDomain(String domain, int priority) {
        if (NPAEmptyUtil.isNullOrEmpty(domain)) {
            return false;
        }
        // A lower priority than the one already set is refused; an equal one replaces it.
        if(NPALogSendWorker.priorityLevel > priority){
            return false;
        }
        if (domain.contains("://")) { // parsing domain
            String[] array = domain.split("://");
            String protocol = array[0];
            domain = array[1];
            if (!setProtocol(protocol)) {
                return false;
            }
        }

        // Keeps the text before "/endpoint"; a value that is only the endpoint path leaves an
        // empty host, which is rejected below.
        if (domain.contains(logSendEndPoint)) {
            domain = domain.split("/" + logSendEndPoint, -1)[0];
        }else if(domain.contains(logSendNewEndPoint)){
            domain = domain.split("/" + logSendNewEndPoint, -1)[0];
        }
        if (NPAEmptyUtil.isNullOrEmpty(domain)) {
            return false;
        }

        NPALogSendWorker.priorityLevel = priority;
        logSendHostUri = domain;
        return true;
    }

    @Override
    public void run() {
        // Sends only when NPALogInfo reports that sending is allowed; otherwise the run does
        // nothing apart from logging that the time sync has not completed.
        if (NPALogInfo.getInstance().isSendLog()) {

            sendNxLog();
        } else {
            NPALogger.d("TimeSync API response was not completed.");
        }
    }

    /**
     * Any exception inside the loop is caught and logged and ends the run without parking, so the
     * next run starts over.
     */
    private void sendNxLog() {
        NPALogger.d("LogSenderWorker.run() start.");
        executeTickTime = SystemClock.elapsedRealtime();

        try {
            NPALogInfo logInfo = NPALogInfo.getInstance();
            NPAOfflineInfo offlineInfo = NPAOfflineInfo.getInstance();
            NPALogRepository logRepository = NPALogRepositoryImpl.getInstance();
            NPALogProcessingResult logProcessingResult = NPALogProcessingResult.getInstance();

            // Reset each run, so in offline mode the first batch is taken from the newest logs
            // when more than sendLimitCount are waiting.
            isSentLatestLog = false;
            curLogKey = logInfo.getCurrentLogKey();
            // Holds the count read at the top of the last pass; after the loop it decides whether
            // to park.
            int remainTotalCount = 0;
            int loadedCount = 0;
            long loadedLogKey = 0L;
            List<NPALogModel> loadedLogs;

            for (int i = 0; i < retryLimitCount; i++) {
                remainTotalCount = logRepository.getLogCount();
                NPALogger.d("Get Log count : " + remainTotalCount);
                if (remainTotalCount == 0) {
                    NPALogger.d("Remain Log count is 0. Loop break.");
                    break;
                }

                // Example: 1,200 stored with a limit of 1,000 asks the repository to remove 200,
                // and the pass continues as if 1,000 remain; in offline mode no trimming happens.
                if (!offlineInfo.isOfflineModeOn()) {
                    int storageLimit = logRepository.getStorageLimitSize();
                    remainTotalCount = remainLogsInMaxSize(logRepository, remainTotalCount, storageLimit);
                }

                // Marks the first send try complete and ends the run; it does not park, because
                // the count read above is non-zero.
                if (NPASystemInfo.getInstance().isCurrentNetworkUnavailable()) {
                    NPALogger.d("Network OFF state. Loop break.");
                    logProcessingResult.setFirstSendTryCompletedFlag(true);
                    break;
                }
                NPATimeManager timeManager = NPATimeManager.getInstance();
                // Runs the time sync on another thread but blocks until it ends, so a key inserted
                // below gets the refreshed time difference and sync state.
                if (timeManager.isRetryTimeSync()) {
                    NPALogger.d("Retry TimeSync API.");
                    retryTimeSyncAPI();
                    timeManager.setRetryTimeSync(false);
                }

                // Load Oldest Next LogKey
                if (loadedLogKey == 0L) {
                    // 0 means no key is chosen yet, either on the first pass or after a key was
                    // deleted; the oldest stored key is used, and if none exists the current key
                    // is registered with the time difference, sync flag and country.
                    loadedLogKey = logRepository.getOldestLogKey();
                    if (loadedLogKey == 0L) {
                        loadedLogKey = curLogKey;
                        logRepository.insertLogKeyWithInfo(loadedLogKey,
                                NPATimeManager.getInstance().getTimeDiff(),
                                NPATimeManager.getInstance().isTimeSync(),
                                NPALogInfo.getInstance().getCountryName());
                    }
                }
                NPALogger.d("loaded Logkey : " + loadedLogKey);

                // Example with limit 500 and 1,200 stored offline: pass 1 sends the newest 500,
                // pass 2 sends logs for the key, and pass 3 sends the newest again.
                if (offlineInfo.isOfflineModeOn() && !isSentLatestLog) {
                    if (remainTotalCount > sendLimitCount) {
                        loadedLogs = logRepository.getLatestLogInfo(sendLimitCount);
                    } else {
                        loadedLogs = logRepository.getLogInfo(loadedLogKey, sendLimitCount);
                    }
                } else {
                    loadedLogs = logRepository.getLogInfo(loadedLogKey, sendLimitCount);
                }

                // A null result is treated as an empty batch.
                loadedCount = (loadedLogs != null) ? loadedLogs.size() : 0;
                logProcessingResult.setRequestedLogCount(loadedCount);
                if (loadedCount == 0) {
                    NPALogger.d("Loaded Log Count 0.");
                    // An empty non-current key is dropped, and the loop restarts with loadedLogKey
                    // 0, which looks up the next oldest key.
                    if (removeOtherLogKey(logRepository, loadedLogKey, curLogKey)) {
                        loadedLogKey = 0;
                        continue;
                    }
                    // -1 means no other key exists; any other value is loaded on the next pass.
                    loadedLogKey = logRepository.getExistLogKeyExceptFor(curLogKey);
                    if (loadedLogKey != -1) {
                        continue;
                    }
                    // Reached only when the current key has no logs and no other key exists; the
                    // run then breaks.
                    logRepository.removeLogNotExistLogKey();     // Remove LogKey. (not exist Log in DB.)
                } else {
                    // Log Verify
                    Map<String, List<NPALogModel>> logModelMap = NPALogVerify.getInstance().logVerify(loadedLogs);
                    List<NPALogModel> failedLogModels = logModelMap.get("failedLogModels");
                    // Failed logs are deleted even when the post below fails, so a malformed log
                    // cannot stop later batches from going out.
                    if (failedLogModels.size() > 0) {
                        int deletedLogCount = logRepository.removeLogInfo(failedLogModels, 4);
                        NPALogger.d("Verification Failed, Deleted Log Count : " + deletedLogCount);
                    }
                    List<NPALogModel> successLogModels = logModelMap.get("successLogModels");
                    // tryNetwork returns false for an empty list, so a batch in which nothing
                    // passed verification ends the run like a failed post.
                    boolean networkErrorType = tryNetwork(successLogModels);

                    // Recorded before the success check, so the result shows this pass even when
                    // the loop then breaks.
                    sendSuccessResult(logProcessingResult, networkErrorType);

                    sendFirstlyOk = sendFirstlyStability(networkErrorType, sendFirstlyOk);
                    // On success only the verified logs are deleted; logs that logVerify left out
                    // for size stay stored and are loaded on a later pass.
                    if (!networkFailure(networkErrorType)) {
                        isSentLatestLog = !isSentLatestLog;
                        int deletedLogCount = logRepository.removeLogInfo(successLogModels, 3);

                        NPALogger.d("Log Send OK! So Transmitted Logs Delete! Sent Success Count : " + successLogModels.size() + ", Deleted LogCount : " + deletedLogCount);
                        logProcessingResult.addSentLogCount(successLogModels.size());
                        continue;
                    }
                }
                // No more log keys to try, or sending failed
                break;
            } // End for loop

            // Parks only when the last count read was 0; a run that ends on a failed post, no
            // network or after retryLimitCount passes returns without waiting.
            if (remainTotalCount == 0) {
                NPALogger.d("Remain Log count is 0. wait logSender....");
                waitLogSender();
            }

        } catch (Exception e) {
            NPALogger.e("NxLogSendWorker.run(), Error : " + e.toString());
        }
        NPALogger.d("LogSenderWorker.run() completed!");
    }

    /**
     * Returns true when the passed flag is false, after sleeping retryDelayTime so the caller's
     * break is delayed; an interrupted sleep is logged and still returns true.
     */
    public boolean networkFailure(boolean networkErrorType) {
        if (!networkErrorType) {
            try {
                NPALogger.d("Log not sent. delay sleeping.....time(ms) : " + retryDelayTime);
                Thread.sleep(retryDelayTime);
            } catch (InterruptedException e) {
                NPALogger.e("Interrupt Exception : " + e.getMessage());
            }
            return true;
        }
        return false;
    }

    public void setSendLimitCount(int count) {
        if (count <= 0)
            return;
        this.sendLimitCount = count;
    }

    public boolean isActiveLogSender() {
        return activeLogSender;
    }

    public void setActiveLogSender(boolean activeLogSender) {
        this.activeLogSender = activeLogSender;
    }

    public void setRetryDelayTime(Integer delayTime) {
        if (delayTime != null)
            retryDelayTime = delayTime;
    }

    public void setSenderPeriod(long period) {
        this.senderPeriod = period;
    }

    public long getSenderPeriod() {
        return this.senderPeriod;
    }

    public void setSendTimeType(TimeUnit timeType) {
        this.sendTimeType = timeType;
    }

    public TimeUnit getSendTimeType() {
        return sendTimeType;
    }

    public void sendSuccessResult(
            NPALogProcessingResult logProcessingResult,
            boolean isTrue) {
        if (!logProcessingResult.isFirstSendTryCompletedFlag()) {
            logProcessingResult.setFirstSendTryCompletedFlag(true);
        }

        logProcessingResult.setSendSuccess(isTrue);
    }

    /**
     * Returns true and enqueues the first-log stage only on a false-to-true change; otherwise it
     * returns previousNetworkState, so once true the result stays true.
     */
    public boolean sendFirstlyStability(boolean curNetworkState, boolean previousNetworkState) {
        if (!previousNetworkState && curNetworkState) {
            NPALogger.d("Succeeded to send NXLog for the first time.");
            NXDInternalStageManager.INSTANCE.enqueueInternalStage(NXDInternalStageManager.INTERNAL_STAGE_CODE_SEND_FIRST_LOG);
            return true;
        }
        return previousNetworkState;
    }

    /**
     * Deletes a key only when it differs from curKey and returns the repository's delete result;
     * for the current key it returns false without touching the store.
     */
    public boolean removeOtherLogKey(NPALogRepository logRepository, long loadedLogKey, long curKey) {
        if (loadedLogKey != curKey) {
            boolean isDeletedLogKey = logRepository.deleteLogKey(loadedLogKey);
            NPALogger.d("Loaded Log Key is previous Log Key.");
            return isDeletedLogKey;
        }
        return false;
    }
    /**
     * Returns storageLimit when logs were removed and the count unchanged otherwise. The deleted
     * count added to NPALogProcessingResult is the repository's reported figure, which can differ
     * from the requested one.
     */
    public int remainLogsInMaxSize(NPALogRepository logRepository,
                                   int remainTotalCount,
                                   int storageLimit) {
        if (remainTotalCount > storageLimit) {
            int deletedCount = remainTotalCount - storageLimit;
            NPALogger.d("LogCount better than Limit Count. Will delete log Count : " + deletedCount);
            long removeLogCnt = logRepository.removeLogInfo(deletedCount, 4);

            NPALogger.d("NxLogCreator is Deleted! NxLogCreator is only remained until " + storageLimit);
            NPALogProcessingResult.getInstance().addDeletedLogCount(removeLogCnt);
            remainTotalCount = storageLimit;
        }
        return remainTotalCount;
    }

    /**
     * Limits the worker to one attempt and then waits on the future; any exception, including a
     * failed sync, is only logged so the send loop carries on.
     */
    public void retryTimeSyncAPI() {
        ExecutorService executorService = NPAExecutorService.getInstance().getCachedExecutorService();
        try {
            timeSyncWorker.setRetryLimit(1);
            executorService.submit(timeSyncWorker).get();
        }catch (Exception e){
            NPALogger.e("retryTimeSyncAPI(), Exception : " + e.getMessage());
        }

    }

    /**
     * Maps the models to their contents and converts them to NDJSON, one JSON object per line,
     * before posting to getDomain(); the post's result is returned unchanged.
     */
    public boolean tryNetwork(List<NPALogModel> sendLogData) {
        boolean returnVal = false;
        if (!sendLogData.isEmpty()) {
            String logData = NPAConvertUtil.convertJsonToNdjson(NPALogMapper.INSTANCE.mapToLogContents(sendLogData));
            returnVal = NPANetwork.getInstance().postNxLog(logData, getDomain());
        }
        return returnVal;
    }

    /**
     * The while loop re-checks logNotified, so a spurious wakeup goes back to waiting, and
     * clearing the flag afterwards makes the next call block until a new notify; an interrupt ends
     * the wait and marks the sender active.
     */
    public void waitLogSender() {
        NPALogger.i("Wait LogSender!");
        try {
            synchronized (lock) {
                while (!logNotified) {
                    setActiveLogSender(false);
                    lock.wait();
                }
                logNotified = false;
            }
        } catch (InterruptedException e) {
            NPALogger.e("waitLogSender(), InterruptedException : " + e.getMessage());
            setActiveLogSender(true);
        }
    }

    /**
     * Sets the flag under the lock before notifyAll, so a waiter that has not yet reached wait
     * sees it and returns at once.
     */
    public void notifyLogSender() {
        NPALogger.i("Notify LogSender!");
        try {
            synchronized (lock) {
                setActiveLogSender(true);
                logNotified = true;
                lock.notifyAll();
            }
        } catch (Exception e) {
            NPALogger.e("notifyLogSender(), Exception : " + e.getMessage());
            setActiveLogSender(false);
        }
    }

}
