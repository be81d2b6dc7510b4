/*
 * Accumulates send statistics in one shared object. Counters are either added to or overwritten by
 * setters, and getProcessingResult copies them into a new map together with a live repository
 * count and the test case id from NPALogInfo. Callers reach the object through getInstance, and
 * fields keep their values until a setter replaces them, so counts add up across many sends unless
 * reset.
 */
package com.callalin.datasdk.feature.sendresult;

import com.callalin.datasdk.core.NPALogInfo;
import com.callalin.datasdk.storage.NPALogRepository;
import com.callalin.datasdk.storage.NPALogRepositoryImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Provide log processing result statistics.</br>
 * (Log sent count, log sent result, remaining log count, etc.)</br>
 * Statistic information is provided as a Map format Object.</br>
 */
public class NPALogProcessingResult {
    /**
     * Created on the first getInstance call and reused afterwards; the constructor is not private,
     * so new can still make separate instances.
     */
    private static NPALogProcessingResult INSTANCE;
    private boolean sendSuccess;
    private boolean firstSendTryCompletedFlag;
    private long totalInputLogCount;
    private long enqueueLogCount;
    private long requestedLogCount;
    private long sentLogCount;
    private long deletedLogCount;
    /**
     * Only reported here; it holds whatever setPreviousLogCount last stored.
     */
    private long previousLogCount;
    private long remainLogCount;

    public static NPALogProcessingResult getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new NPALogProcessingResult();
        }
        return INSTANCE;
    }

    /**
     * Adds to the running total, for example 5 then 3 gives 8, whereas setDeletedLogCount replaces
     * the total.
     */
    public void addDeletedLogCount(long deletedLogCount) {
        this.deletedLogCount += deletedLogCount;
    }

    public void addEnqueueLogCount() {
        this.enqueueLogCount += 1;
    }

    public void addSentLogCount(long sentLogCount) {
        this.sentLogCount += sentLogCount;
    }

    public void addTotalInputLogCount() {
        this.totalInputLogCount += 1;
    }

    /**
     * You can get results of log sending as Map format.
     */
    public Map<String, Object> getProcessingResult() {
        // A fresh map is built on each call, so callers can change it without touching these
        // counters; long counters are boxed as Long and flags as Boolean.
        HashMap<String, Object> processingResultMap = new HashMap<>();
        // Read from the repository at call time instead of from the remainLogCount field.
        processingResultMap.put("remainLogCount", getRemainLogCount());
        processingResultMap.put("requestedLogCount", this.requestedLogCount);
        processingResultMap.put("sentLogCount", this.sentLogCount);
        processingResultMap.put("deletedLogCount", this.deletedLogCount);
        processingResultMap.put("previousLogCount", this.previousLogCount);
        processingResultMap.put("totalInputLogCount", this.totalInputLogCount);
        processingResultMap.put("enqueueLogCount", this.enqueueLogCount);
        processingResultMap.put("sendSuccess", this.sendSuccess);
        processingResultMap.put("firstSendTryCompleted", this.firstSendTryCompletedFlag);
        processingResultMap.put("testcaseid", NPALogInfo.getInstance().getTestcaseid());
        return processingResultMap;
    }

    /**
     * This is number of current remained logs in the repository.
     */
    public long getRemainLogCount() {
        NPALogRepository repository = NPALogRepositoryImpl.getInstance();
        // Returns 0 when no repository instance is available, so the report can still be built.
        if (repository == null) {
            return 0;
        }
        return repository.getLogCount();
    }

    public boolean isFirstSendTryCompletedFlag() {
        return this.firstSendTryCompletedFlag;
    }

    public boolean isSendSuccess() {
        return this.sendSuccess;
    }

    public void setDeletedLogCount(long deletedLogCount) {
        this.deletedLogCount = deletedLogCount;
    }

    public void setFirstSendTryCompletedFlag(boolean firstSendTryCompletedFlag) {
        this.firstSendTryCompletedFlag = firstSendTryCompletedFlag;
    }

    public void setPreviousLogCount(long previousLogCount) {
        this.previousLogCount = previousLogCount;
    }

    public void setRequestedLogCount(long requestedLogCount) {
        this.requestedLogCount = requestedLogCount;
    }

    public void setSendSuccess(boolean sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    public void setSentLogCount(long sentLogCount) {
        this.sentLogCount = sentLogCount;
    }
}
