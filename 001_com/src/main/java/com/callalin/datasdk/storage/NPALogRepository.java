package com.callalin.datasdk.storage;

import com.callalin.datasdk.log.NXPLog;

import java.util.List;
import java.util.Map;

/**
 * Storage of queued logs, log keys and summary counts. NPALogRepositoryImpl keeps them in NPADatabase.
 */
public interface NPALogRepository {
    long createLogKey();

    void vacuumDatabase();

    long getOldestLogKey();

    long getExistLogKeyExceptFor(long logKey);

    int getLogCount();

    boolean insertLog(long logKey, NXPLog log);

    boolean insertLogKeyWithInfo(long logKey, long timeDiff, boolean isTimeSync, String countryName);

    void updateTimeDiffAndTimeSync(long timeDiff, boolean isTimeSync, long logKey);

    void updateCountryName(String countryName, long logKey);

    List<NPALogModel> getLatestLogInfo(int logCount);

    List<NPALogModel> getLogInfo(long logKey, int logCount);

    List<NPALogModel> getLogInfo(int logCount);

    boolean deleteLogKey(long logKey);

    int removeLogInfo(List<NPALogModel> logs, int sendResult);

    int removeLogInfo(int removeLogCount, int sendResult);

    int removeLogNotExistLogKey();

    boolean insertSummaryInfo(String typeName, int sendResult);

    NPASummaryTimeModel fetchAndUpdateSummaryTime();

    Map<String, Object> popSummaryInfo();

    int getStorageLimitSize();

    void setStorageLimitSize(int storageLimitSize);
}
