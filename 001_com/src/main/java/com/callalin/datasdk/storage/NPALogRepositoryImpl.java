/*
 * Stores, reads and removes SDK log rows and summary records through an NPADatabase, building SQL
 * strings here for some writes and delegating the rest to the database object. One shared instance
 * is created by initialize and handed out by getInstance. A caller first obtains a key from
 * createLogKey, then inserts logs under it with insertLog. Later it reads batches back with their
 * JSON contents parsed, and removes them with removeLogInfo, which records a summary before
 * deleting. Most methods catch NXDDatabaseException, stop the NPALogManager scheduler with -1,
 * record the exception and return a fallback such as 0, -1, false or null.
 */
package com.callalin.datasdk.storage;

import com.callalin.datasdk.core.NPALogInfo;
import com.callalin.datasdk.core.NPALogManager;
import com.callalin.datasdk.core.NPATimeManager;
import com.callalin.datasdk.delivery.NXDDeliveryManager;
import com.callalin.datasdk.exception.NXDDatabaseException;
import com.callalin.datasdk.exception.NXDExceptionManager;
import com.callalin.datasdk.feature.offline.NPAOfflineInfo;
import com.callalin.datasdk.log.NXPLog;
import com.callalin.datasdk.storage.mapper.NPALogMapper;
import com.callalin.datasdk.util.NPAConvertUtil;
import com.callalin.datasdk.util.NPALogger;
import com.callalin.datasdk.util.NPAStringUtil;

import java.util.List;
import java.util.Map;

public class NPALogRepositoryImpl implements NPALogRepository {
    /**
     * The offline limit evaluates to 50 * 1024 * 1024 = 52,428,800.
     */
    private static final int STORAGE_LIMIT_SIZE_ONLINE_MODE = 1000;
    private static final int STORAGE_LIMIT_SIZE_OFFLINE_MODE = 50 * 1024 * 1024;

    /**
     * Stays null until initialize runs, so getInstance returns null before then.
     */
    private static NPALogRepository INSTANCE = null;

    private NPADatabase database;
    /**
     * Starts at the online limit and is raised in the constructor only when offline mode is on;
     * setStorageLimitSize can replace it later.
     */
    private int storageLimitSize = STORAGE_LIMIT_SIZE_ONLINE_MODE;

    public NPALogRepositoryImpl(NPADatabase database) {
        this.database = database;

        // Offline mode is read once here, so a later change of mode does not alter the limit
        // unless the setter is called.
        if (NPAOfflineInfo.getInstance().isOfflineModeOn()) {
            storageLimitSize = STORAGE_LIMIT_SIZE_OFFLINE_MODE;
        }
    }

    static public NPALogRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Only a call made while INSTANCE is null creates the repository; later calls keep the first
     * database and ignore the argument.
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
        // Stays -1 when the insert or the key lookup throws; insertLog rejects any key that is not
        // positive, so a failed key cannot receive logs.
        long createdLogKey = -1;
        try {
            // Inserts a bare row with time_diff 0, and getLatestLogKey is then read to learn the
            // key that row received, so the two steps must run in this order.
            String sql = NPAStringUtil.formatWithUSLocale("INSERT INTO log_common_info " +
                    "(time_diff) VALUES ( %d );", 0L);
            database.executeSqlQuery(sql);
            createdLogKey = database.getLatestLogKey();
        } catch (NXDDatabaseException e) {
            // Unlike the other failure paths, this one records the exception without stopping the
            // scheduler.
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
        return createdLogKey;
    }

    @Override
    public void vacuumDatabase() {
        try {
            database.vacuumDatabase();
        } catch (NXDDatabaseException e) {
            // A failed vacuum stops the scheduler with -1 before recording the exception, the same
            // handling the later methods use.
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
    }

    @Override
    public long getOldestLogKey() {
        // Returns 0 when the database call throws.
        long logKey = 0;
        try {
            logKey = database.getOldestLogKey();
        } catch (NXDDatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
        return logKey;
    }

    @Override
    public long getExistLogKeyExceptFor(long logKey) {
        // Returns whatever key the database reports apart from logKey, or 0 when the call throws.
        long existLogKey = 0;
        try {
            existLogKey = database.getExistLogKeyExceptFor(logKey);
        } catch (NXDDatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
        return existLogKey;
    }

    @Override
    public int getLogCount() {
        int logCount = 0;
        try {
            logCount = database.getLogCount();
        } catch (NXDDatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
        return logCount;
    }

    @Override
    public boolean insertLog(long logKey, NXPLog log) {
        long logTime = NPATimeManager.getInstance().getCurrentTimestamp();
        // Contents are converted before the key is checked, so a map that cannot be converted
        // fails the call without any delivery or insert.
        String contents = NPAConvertUtil.convertMapToString((Map) log.getLog());
        if (contents == null) {
            NPALogger.e("enqueue core log fail! Database insert isn't");
            return false;
        }

        // When the key is not positive or the type name is null or empty, no row is inserted and
        // false is returned.
        if (logKey > 0 && log.getLogType() != null && !log.getLogType().isEmpty()) {
            // Time diff, sync flag and country are read once so that the delivery manager and the
            // database row receive identical values.
            long timeDiff = NPATimeManager.getInstance().getTimeDiff();
            boolean isTimeSync = NPATimeManager.getInstance().isTimeSync();
            String countryName = NPALogInfo.getInstance().getCountryName();

            // The log is handed to delivery before the database write, so delivery happens even
            // when database.insertLog returns false.
            NXDDeliveryManager.INSTANCE.deliveryNXLog(logTime, log, isTimeSync, timeDiff, countryName);
            return database.insertLog(contents, logTime, logKey, log.getLogType(), log.isExternalLog(), timeDiff, isTimeSync, countryName);
        }
        return false;
    }

    @Override
    public boolean insertLogKeyWithInfo(long logKey, long timeDiff, boolean isTimeSync, String countryName) {
        // True only when insertLogKeyWithInfo completes without throwing.
        boolean isSuccess = false;
        try {
            database.insertLogKeyWithInfo(logKey, timeDiff, isTimeSync, countryName);
            isSuccess = true;
        } catch (NXDDatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
        return isSuccess;
    }

    @Override
    public void updateTimeDiffAndTimeSync(long timeDiff, boolean isTimeSync, long logKey) {
        try {
            // The sync flag is stored as an integer, e.g. timeDiff 300, sync true and key 7 give
            // time_diff = 300, time_sync = 1 WHERE log_key = 7.
            String sql = NPAStringUtil.formatWithUSLocale("UPDATE log_common_info SET time_diff = %d, time_sync = %d " +
                    " WHERE log_key = %d;", timeDiff, isTimeSync ? 1 : 0, logKey);
            database.executeSqlQuery(sql);
        } catch (NXDDatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
    }

    @Override
    public void updateCountryName(String countryName, long logKey) {
        try {
            // Escape single quotes so the value stays inside the SQL string literal
            String escapedCountryName = countryName != null ? countryName.replace("'", "''") : null;
            String sql = NPAStringUtil.formatWithUSLocale("UPDATE log_common_info SET country_name = '%s' " +
                    " WHERE log_key = %d;", escapedCountryName, logKey);
            database.executeSqlQuery(sql);
        } catch (NXDDatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
    }

    @Override
    public List<NPALogModel> getLatestLogInfo(int logCount) {
        List<NPALogModel> logList = null;
        try {
            // When the query throws, the null list passes through getLogModels and null is
            // returned.
            logList = database.getLatestLogInfo(logCount);
        } catch (NXDDatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
        return getLogModels(logList);
    }

    @Override
    public List<NPALogModel> getLogInfo(long logKey, int logCount) {
        List<NPALogModel> logList = null;
        try {
            logList = database.getLogInfo(logKey, logCount);
        } catch (NXDDatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
        return getLogModels(logList);
    }

    /**
     * A null list is returned as null. A model whose stored contents cannot be parsed gets null contents,
     * and the time sync and country fields are mapped only when contents exist.
     */
    private List<NPALogModel> getLogModels(List<NPALogModel> nxLogModelList) {
        if (nxLogModelList != null) {
            Map<String, Object> contents;
            for (NPALogModel nxLogModel : nxLogModelList) {
                // The JSON text is parsed from the value returned by getLogFileName, not from a
                // separate contents field.
                contents = NPAConvertUtil.fromJson(nxLogModel.getLogFileName());
                if (contents != null) {
                    // The parsed map is passed to the mapper together with the row's sync flag,
                    // current time and country name.
                    NPALogMapper.INSTANCE.mapTimeSyncAndCurrentTime(contents, nxLogModel.isTimeSync(), nxLogModel.getCurrentTime());
                    NPALogMapper.INSTANCE.mapToCountryName(contents, nxLogModel.getCountryName());
                }
                // Every model gets its contents set, including null when parsing failed.
                nxLogModel.setLogContents(contents);
            }
        }
        return nxLogModelList;
    }

    @Override
    public List<NPALogModel> getLogInfo(int logCount) {
        List<NPALogModel> logList = null;
        try {
            // removeLogInfo(int, int) reads its rows through this same query, so those rows also
            // go to the summary unparsed.
            logList = database.getLogInfo(logCount);
        } catch (NXDDatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
        // Unlike the other queries, these rows are returned without parsing their contents.
        return logList;
    }

    @Override
    public boolean deleteLogKey(long logKey) {
        boolean isDeleted = false;
        try {
            // For logKey 42 the clause is "log_key = 42".
            String whereClause = NPAStringUtil.formatWithUSLocale("log_key = %d", logKey);
            int deletedKeyCount = database.deleteSqlQuery("log_common_info", whereClause);
            // True only when exactly one row was deleted; zero or several deleted rows both give
            // false.
            isDeleted = deletedKeyCount == 1;
        } catch (NXDDatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
        return isDeleted;
    }

    @Override
    public int removeLogInfo(List<NPALogModel> logs, int sendResult) {
        // Remains 0 and is returned for a null list or when either database step throws.
        int deletedLogCount = 0;

        if (logs != null) {
            try {
                // The summary is recorded first, and then the rows are deleted. The value returned is the row count
                // from deleteLog, or 0 when the list is null or a step throws.
                database.insertBulkSummaryInfo(logs, sendResult);
                // Row ids for deletion are taken from the models by the mapper.
                return database.deleteLog(NPALogMapper.INSTANCE.mapToLogId(logs));
            } catch (NXDDatabaseException e) {
                NPALogManager.getInstance().stopScheduler(-1);
                NXDExceptionManager.INSTANCE.writeUncaughtException(e);
            }
        }

        return deletedLogCount;
    }

    @Override
    public int removeLogInfo(int removeLogCount, int sendResult) {
        List<NPALogModel> logList = null;
        try {
            // Selects up to removeLogCount rows, then summarizes them with sendResult and deletes
            // them through the list overload.
            logList = database.getLogInfo(removeLogCount);
        } catch (NXDDatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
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
        } catch (NXDDatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
        if (logList != null) {
            // Rows returned by getLogNotExistLogKey are summarized with result code 4 and deleted
            // like any other batch.
            return removeLogInfo(logList, 4);
        }
        return 0;
    }

    @Override
    public boolean insertSummaryInfo(String typeName, int sendResult) {
        // Writes one summary row per call and reports true only when the insert completes without
        // throwing.
        boolean isSuccess = false;
        try {
            // Escape single quotes so the value stays inside the SQL string literal
            String escapedTypeName = typeName != null ? typeName.replace("'", "''") : null;
            String sql = NPAStringUtil.formatWithUSLocale("INSERT INTO summary_info ( log_type, summary_type ) VALUES ( '%s', %d )", escapedTypeName, sendResult);
            database.executeSqlQuery(sql);
            isSuccess = true;
        } catch (NXDDatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
        return isSuccess;
    }

    @Override
    public NPASummaryTimeModel fetchAndUpdateSummaryTime() {
        NPASummaryTimeModel summaryTimeModel = null;
        try {
            // A begin time of 0 means no summary_sub_info row exists yet, so the first call
            // inserts one and later calls update it.
            long beginTime = database.getSummaryBeginTime();
            long endTime = NPATimeManager.getInstance().getFixedCurrentTime();
            if (beginTime == 0) {
                String sql = NPAStringUtil.formatWithUSLocale("INSERT INTO summary_sub_info ( summary_begin_time ) VALUES ( %d )", endTime);
                database.executeSqlQuery(sql);
            } else {
                // Only the row with ROWID 1 is updated, which is the row inserted on the first
                // call.
                String sql = NPAStringUtil.formatWithUSLocale("UPDATE summary_sub_info SET summary_begin_time = %d WHERE ROWID = 1", endTime);
                database.executeSqlQuery(sql);
            }
            // The model spans the previous begin time to now, e.g. a first call at T gives (0, T)
            // and a call at T2 then gives (T, T2); it is built only when both queries succeed,
            // else null is returned.
            summaryTimeModel = new NPASummaryTimeModel(beginTime, endTime);
        } catch (NXDDatabaseException e) {
            NPALogManager.getInstance().stopScheduler(-1);
            NXDExceptionManager.INSTANCE.writeUncaughtException(e);
        }
        return summaryTimeModel;
    }

    @Override
    public Map<String, Object> popSummaryInfo() {
        // Passes the database result straight through, with no exception handling in this method.
        return database.popSummaryInfo();
    }

    @Override
    public int getStorageLimitSize() {
        return storageLimitSize;
    }

    @Override
    public void setStorageLimitSize(int storageLimitSize) {
        // Any value, including zero or a negative one, is stored as given and replaces the
        // constructor's choice.
        this.storageLimitSize = storageLimitSize;
    }
}
