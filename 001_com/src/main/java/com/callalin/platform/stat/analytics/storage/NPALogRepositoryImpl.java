package com.callalin.platform.stat.analytics.storage;

import com.callalin.platform.stat.analytics.core.NPAExecutorService;
import com.callalin.platform.stat.analytics.core.NPALogFileInteractor;
import com.callalin.platform.stat.analytics.core.NPALogInfo;
import com.callalin.platform.stat.analytics.core.NPALogManager;
import com.callalin.platform.stat.analytics.core.NPATimeManager;
import com.callalin.platform.stat.analytics.delivery.NPADeliveryManager;
import com.callalin.platform.stat.analytics.exception.NPADatabaseException;
import com.callalin.platform.stat.analytics.exception.NPAExceptionManager;
import com.callalin.platform.stat.analytics.feature.offline.NPAOfflineInfo;
import com.callalin.platform.stat.analytics.log.NPALog;
import com.callalin.platform.stat.analytics.storage.mapper.NPALogMapper;
import com.callalin.platform.stat.analytics.util.NPAFileManager;
import com.callalin.platform.stat.analytics.util.NPALogger;
import com.callalin.platform.stat.analytics.util.NPAStringUtil;

import java.util.List;
import java.util.Map;

/**
 * Most database failures here stop the scheduler with -1, record the exception and return a
 * default (0, false, -1 or null), so callers cannot tell a failure from an empty result.
 */
public class NPALogRepositoryImpl implements NPALogRepository {
    private static final int STORAGE_LIMIT_SIZE_ONLINE_MODE = 1000;
    /**
     * 50 * 1024 * 1024 = 52,428,800, against 1000 when online.
     */
    private static final int STORAGE_LIMIT_SIZE_OFFLINE_MODE = 50 * 1024 * 1024;

    private static NPALogRepository INSTANCE = null;

    private NPADatabase database;
    private int storageLimitSize = STORAGE_LIMIT_SIZE_ONLINE_MODE;

    public NPALogRepositoryImpl(NPADatabase database) {
        this.database = database;

        // Offline mode is read only once, here. Later changes take effect only through
        // setStorageLimitSize.
        if (NPAOfflineInfo.getInstance().isOfflineModeOn()) {
            storageLimitSize = STORAGE_LIMIT_SIZE_OFFLINE_MODE;
        }
    }

    static public NPALogRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The first call wins. Later calls keep the existing instance even if they pass another
     * database, and getInstance returns null until this has run.
     */
    static public void initialize(NPADatabase database) {
        if (INSTANCE == null) {
            synchronized (NPALogRepositoryImpl.class) {
                INSTANCE = new NPALogRepositoryImpl(database);
            }
        }
    }

    @Override
    public long createLogKey() {
        // -1 is returned when the insert or the key lookup fails. Unlike the other methods, a
        // failure here does not stop the scheduler.
        long createdLogKey = -1;
        try {
            String sql = NPAStringUtil.formatWithUSLocale("INSERT INTO log_common_info " +
                    "(time_diff) VALUES ( %d );", 0L);
            database.executeSqlQuery(sql);
            createdLogKey = database.getLatestLogKey();
        } catch (NPADatabaseException e) {
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
        return createdLogKey;
    }

    @Override
    public void vacuumDatabase() {
        try {
            database.vacuumDatabase();
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
    }

    @Override
    public long getOldestLogKey() {
        // 0 is returned when the lookup fails.
        long logKey = 0;
        try {
            logKey = database.getOldestLogKey();
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
        return logKey;
    }

    @Override
    public long getExistLogKeyExceptFor(long logKey) {
        long existLogKey = 0;
        try {
            existLogKey = database.getExistLogKeyExceptFor(logKey);
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
        return existLogKey;
    }

    @Override
    public int getLogCount() {
        int logCount = 0;
        try {
            logCount = database.getLogCount();
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
        return logCount;
    }

    @Override
    public boolean insertLog(long logKey, NPALog log) {
        long logTime = NPATimeManager.getInstance().getCurrentTimestamp();
        String nxLogName = NPAFileManager.getInstance().createNxLogFileName(log.getSequenceNo(), log.getSessionId(), logTime);
        boolean isSuccess = NPALogFileInteractor.INSTANCE.writeLogFileInSync(NPAExecutorService.getInstance().getInputDiskIoExecutorService(), nxLogName, log);
        if (!isSuccess) {
            NPALogger.e("enqueue core log fail! Database insert isn't");
            return false;
        }

        // The file has already been written. When the key is not positive or the type name is null
        // or empty, the file stays on disk, no row is inserted and false is returned.
        if (logKey > 0 && log.getTypeName() != null && !log.getTypeName().isEmpty()) {
            long timeDiff = NPATimeManager.getInstance().getTimeDiff();
            boolean isTimeSync = NPATimeManager.getInstance().isTimeSync();
            String countryName = NPALogInfo.getInstance().getCountryName();

            // Delivery happens before the database insert, so a log is delivered even if the
            // insert then returns false.
            NPADeliveryManager.getInstance().deliveryNXLog(logTime, log, isTimeSync, timeDiff, countryName);
            return database.insertLog(nxLogName, logKey, logTime, log.getTypeName(), log.isExternalUserLog(), timeDiff, isTimeSync, countryName);
        }
        return false;
    }

    @Override
    public boolean insertInternalStageLog(NPALog log) {

        long logKey = NPALogInfo.getInstance().getCurrentLogKey();
        // This uses the log's own creation time and the current log key from NPALogInfo, and skips
        // delivery, unlike insertLog.
        long logTime = log.getCreateLogTime();
        String nxLogName = NPAFileManager.getInstance().createNxLogFileName(log.getSequenceNo(), log.getSessionId(), logTime);
        boolean isSuccess = NPALogFileInteractor.INSTANCE.writeLogFileInSync(NPAExecutorService.getInstance().getInputDiskIoExecutorService(), nxLogName, log);
        if (!isSuccess) {
            NPALogger.e("enqueue internal stage log fail! Database insert isn't");
            return false;
        }

        if (logKey > 0 && log.getTypeName() != null && !log.getTypeName().isEmpty()) {
            long timeDiff = NPATimeManager.getInstance().getTimeDiff();
            boolean isTimeSync = NPATimeManager.getInstance().isTimeSync();
            String countryName = NPALogInfo.getInstance().getCountryName();
            return database.insertLog(nxLogName, logKey, logTime, log.getTypeName(), log.isExternalUserLog(), timeDiff, isTimeSync, countryName);
        }
        return false;
    }

    @Override
    public boolean insertLogKeyWithInfo(long logKey, long timeDiff, boolean isTimeSync, String countryName) {
        boolean isSuccess = false;
        try {
            database.insertLogKeyWithInfo(logKey, timeDiff, isTimeSync, countryName);
            isSuccess = true;
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
        return isSuccess;
    }

    @Override
    public void updateTimeDiffAndTimeSync(long timeDiff, boolean isTimeSync, long logKey) {
        try {
            String sql = NPAStringUtil.formatWithUSLocale("UPDATE log_common_info SET time_diff = %d, time_sync = %d " +
                    " WHERE log_key = %d;", timeDiff, isTimeSync ? 1 : 0, logKey);
            database.executeSqlQuery(sql);
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
    }

    @Override
    public void updateCountryName(String countryName, long logKey) {
        try {
            // Escape single quotes so the value stays inside the SQL string literal
            String escapedCountryName = countryName != null ? countryName.replace("'", "''") : null;
            // String.format writes a null name as the text null inside the quotes.
            String sql = NPAStringUtil.formatWithUSLocale("UPDATE log_common_info SET country_name = '%s' " +
                    " WHERE log_key = %d;", escapedCountryName, logKey);
            database.executeSqlQuery(sql);
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
    }

    @Override
    public List<NPALogModel> getLatestLogInfo(int logCount) {
        List<NPALogModel> logList = null;
        try {
            logList = database.getLatestLogInfo(logCount);
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
        return getLogModels(logList);
    }

    @Override
    public List<NPALogModel> getLogInfo(long logKey, int logCount) {
        List<NPALogModel> logList = null;
        try {
            logList = database.getLogInfo(logKey, logCount);
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
        return getLogModels(logList);
    }

    /**
     * A null list is returned as null. A model whose file cannot be read still gets null contents,
     * and the time sync and country fields are mapped only when contents exist.
     */
    private List<NPALogModel> getLogModels(List<NPALogModel> nxLogModelList) {
        if (nxLogModelList != null) {
            Map<String, Object> contents;
            for (NPALogModel nxLogModel : nxLogModelList) {
                contents = NPALogFileInteractor.INSTANCE.readLogFileInSync(NPAExecutorService.getInstance().getOutputDiskIoExecutorService(), nxLogModel.getLogFileName());
                if (contents != null) {
                    NPALogMapper.INSTANCE.mapTimeSyncAndCurrentTime(contents, nxLogModel.isTimeSync(), nxLogModel.getCurrentTime());
                    NPALogMapper.INSTANCE.mapToCountryName(contents, nxLogModel.getCountryName());
                }
                nxLogModel.setLogContents(contents);
            }
        }
        return nxLogModelList;
    }

    @Override
    public List<NPALogModel> getLogInfo(int logCount) {
        List<NPALogModel> logList = null;
        try {
            logList = database.getLogInfo(logCount);
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
        // Unlike the other queries, these rows are returned without reading their log files.
        return logList;
    }

    @Override
    public boolean deleteLogKey(long logKey) {
        boolean isDeleted = false;
        try {
            String whereClause = NPAStringUtil.formatWithUSLocale("log_key = %d", logKey);
            int deletedKeyCount = database.deleteSqlQuery("log_common_info", whereClause);
            // A delete is successful only when exactly one row was removed, so a missing key gives
            // false.
            isDeleted = deletedKeyCount == 1;
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
        return isDeleted;
    }

    @Override
    public int removeLogInfo(List<NPALogModel> logs, int sendResult) {
        int deletedLogCount = 0;

        if (logs != null) {
            try {
                // The summary is recorded first, file deletion is only queued on the output
                // executor, and then the rows are deleted. The value returned is the row count
                // from deleteLog, or 0 when the list is null or a step throws.
                database.insertBulkSummaryInfo(logs, sendResult);
                NPALogFileInteractor.INSTANCE.deleteLogFileInAsync(
                        NPAExecutorService.getInstance().getOutputDiskIoExecutorService(),
                        NPALogMapper.INSTANCE.mapToLogFileName(logs));
                return database.deleteLog(NPALogMapper.INSTANCE.mapToLogId(logs));
            } catch (NPADatabaseException e) {
                NPALogManager.getInstance().stopScheduler(-1);
                NPAExceptionManager.getInstance().writeUncaughtException(e);
            }
        }

        return deletedLogCount;
    }

    @Override
    public int removeLogInfo(int removeLogCount, int sendResult) {
        List<NPALogModel> logList = null;
        try {
            logList = database.getLogInfo(removeLogCount);
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
        if (logList != null) {
            return removeLogInfo(logList, sendResult);
        }
        return 0;
    }

    @Override
    public int removeLogNotExistLogKey() {
        List<NPALogModel> logList = null;
        try {
            logList = database.getLogNotExistLogKey();
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
        if (logList != null) {
            // Rows whose log key no longer exists are summarised with result code 4 and then
            // removed.
            return removeLogInfo(logList, 4);
        }
        return 0;
    }

    @Override
    public boolean insertSummaryInfo(String typeName, int sendResult) {
        boolean isSuccess = false;
        try {
            // Escape single quotes so the value stays inside the SQL string literal
            String escapedTypeName = typeName != null ? typeName.replace("'", "''") : null;
            // A null type name is stored as the text null, in the same way as the country name.
            String sql = NPAStringUtil.formatWithUSLocale("INSERT INTO summary_info ( log_type, summary_type ) VALUES ( '%s', %d )", escapedTypeName, sendResult);
            database.executeSqlQuery(sql);
            isSuccess = true;
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
        return isSuccess;
    }

    @Override
    public NPASummaryTimeModel fetchAndUpdateSummaryTime() {
        NPASummaryTimeModel summaryTimeModel = null;
        try {
            long beginTime = database.getSummaryBeginTime();
            long endTime = NPATimeManager.getInstance().getFixedCurrentTime();
            // A begin time of 0 means no summary row exists yet, so one is inserted; otherwise row
            // 1 is overwritten. The returned window runs from the stored begin time to now, and
            // now becomes the next begin time. For example, stored 1000 and now 5000 gives (1000,
            // 5000) and stores 5000. The first call yields a begin time of 0.
            if (beginTime == 0) {
                String sql = NPAStringUtil.formatWithUSLocale("INSERT INTO summary_sub_info ( summary_begin_time ) VALUES ( %d )", endTime);
                database.executeSqlQuery(sql);
            } else {
                String sql = NPAStringUtil.formatWithUSLocale("UPDATE summary_sub_info SET summary_begin_time = %d WHERE ROWID = 1", endTime);
                database.executeSqlQuery(sql);
            }
            summaryTimeModel = new NPASummaryTimeModel(beginTime, endTime);
        } catch (NPADatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NPAExceptionManager.getInstance().writeUncaughtException(e);
        }
        return summaryTimeModel;
    }

    @Override
    public Map<String, Object> popSummaryInfo() {
        // Database exceptions are not caught here, unlike in the other methods.
        return database.popSummaryInfo();
    }

    @Override
    public int getStorageLimitSize() {
        return storageLimitSize;
    }

    @Override
    public void setStorageLimitSize(int storageLimitSize) {
        this.storageLimitSize = storageLimitSize;
    }
}
