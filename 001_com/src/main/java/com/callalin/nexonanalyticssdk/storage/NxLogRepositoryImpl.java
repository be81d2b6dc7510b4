/*
 * Stores each log in two places: a database row holding its key and metadata, and a file holding
 * its body, which is written, read and deleted through the file interactor. initialize must run
 * before getInstance, which otherwise returns null; it opens the database and reports the result
 * as an internal stage log. Most methods catch database failures, stop the log scheduler and
 * record the exception, then return a neutral value such as false, 0 or null. Removal and summary
 * pops run inside database transactions.
 */
package com.callalin.nexonanalyticssdk.storage;

import com.callalin.nexonanalyticssdk.core.NxExecutorService;
import com.callalin.nexonanalyticssdk.core.NxLogFileInteractor;
import com.callalin.nexonanalyticssdk.core.NxLogManager;
import com.callalin.nexonanalyticssdk.core.NxTimeManager;
import com.callalin.nexonanalyticssdk.exception.NxDatabaseException;
import com.callalin.nexonanalyticssdk.exception.NxExceptionManager;
import com.callalin.nexonanalyticssdk.feature.stage.NxInternalStage;
import com.callalin.nexonanalyticssdk.log.NxLog;
import com.callalin.nexonanalyticssdk.storage.mapper.NxLogMapper;
import com.callalin.nexonanalyticssdk.util.NxFileManager;
import com.callalin.nexonanalyticssdk.util.NxLogcat;
import com.callalin.nexonanalyticssdk.util.NxStringUtils;

import java.util.List;
import java.util.Map;

public class NxLogRepositoryImpl implements NxLogRepository {
    private static NxLogRepositoryImpl instance;
    private NxDatabase database;
    /**
     * Defaults to 1000; the getter and setter only read and store it.
     */
    private int storageLimitCount = 1000;

    private NxLogRepositoryImpl(NxDatabase database) {
        this.database = database;
    }

    public static NxLogRepositoryImpl getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls return without touching the database.
     * A failed connect is recorded and reported, but the instance stays in place.
     */
    public static void initialize(NxDatabase database) {
        if (instance == null) {
            synchronized (NxLogRepositoryImpl.class) {
                instance = new NxLogRepositoryImpl(database);
                try {
                    database.connect();
                    NxInternalStage.getInstance().sendInternalStageLog(3, "The Database has been opened.");
                } catch (NxDatabaseException e) {
                    NxExceptionManager.getInstance().writeException(e);
                    NxInternalStage.getInstance().sendInternalStageLog(4, NxStringUtils.formatWithUSLocale("Failed to open database:(%s)", e.getMessage()));
                }
            }
        }
    }

    @Override
    public int getStorageLimitCount() {
        return storageLimitCount;
    }

    @Override
    public void setStorageLimitCount(int storageLimitCount) {
        this.storageLimitCount = storageLimitCount;
    }

    /**
     * Inserting a time-difference row of 0 and then reading the latest key gives the key for a new
     * log. Returns -1 on failure, which insertLog rejects because it requires a key above 0.
     * Unlike most other methods here, a failure does not stop the scheduler.
     */
    @Override
    public long createLogKey() {
        long logKey = -1;
        try {
            database.insertTimeDiff(0L);
            logKey = database.getLatestLogKey();
        } catch (NxDatabaseException e) {
            NxExceptionManager.getInstance().writeException(e);
        }
        return logKey;
    }

    @Override
    public long getOldestLogKey() {
        long result = 0;
        try {
            result = database.getOldestLogKey();
        } catch (NxDatabaseException e) {
            NxLogManager.getInstance().stopScheduler(-1);
            NxExceptionManager.getInstance().writeException(e);
        }
        return result;
    }

    @Override
    public int getLogCount() {
        int logCount = 0;
        try {
            logCount = database.getLogCount();
        } catch (NxDatabaseException e) {
            NxLogManager.getInstance().stopScheduler(-1);
            NxExceptionManager.getInstance().writeException(e);
        }
        return logCount;
    }

    @Override
    public boolean insertLog(long logKey, NxLog log) {
        boolean isComplete = false;
        try {
            long createdate = NxTimeManager.getInstance().getCurrentTimestamp();
            // The creation time is taken once, used in the file name together with the sequence
            // number and session id, and stored in the row as well.
            String logFileName = NxFileManager.getInstance().createNxLogFileName(log.getSequenceNo(), log.getSessionId(), createdate);
            // A key of -1 from a failed createLogKey, or a log with no type name, skips both the
            // file and the row.
            if (logKey > 0 && log.getTypeName() != null && !log.getTypeName().isEmpty()) {
                // The file is written first and the row is inserted only after the write succeeds,
                // so a failed write leaves no row behind.
                boolean isFilesavingComplete = NxLogFileInteractor.INSTANCE.writeLogFileInSync(NxExecutorService.getInstance().getInputDiskIoExecutorService(), logFileName, log);
                if (isFilesavingComplete) {
                    database.insertLog(logFileName, logKey, createdate, log.getTypeName(), log.isNxlogType());
                    isComplete = true;
                } else {
                    NxLogcat.e("enqueue core log fail! Database insert isn't");
                }
            }
        } catch (NxDatabaseException e) {
            NxLogManager.getInstance().stopScheduler(-1);
            NxExceptionManager.getInstance().writeException(e);
        }
        return isComplete;
    }

    @Override
    public void updateTimeDiffAndTimeSync(long timeDiff, boolean timeSync, long logKey) {
        try {
            database.updateTimeDiffAndTimeSync(timeDiff, timeSync, logKey);
        } catch (NxDatabaseException e) {
            NxLogManager.getInstance().stopScheduler(-1);
            NxExceptionManager.getInstance().writeException(e);
        }
    }

    @Override
    public void updateCountryName(String countryName, long logKey) {
        try {
            database.updateCountryName(countryName, logKey);
        } catch (NxDatabaseException e) {
            NxLogManager.getInstance().stopScheduler(-1);
            NxExceptionManager.getInstance().writeException(e);
        }
    }

    /**
     * Loads the rows the database returns for startLogKey and queryLimit. Each row gets its
     * logContents from its file, with the row's time sync, time and country mapped into that
     * content. Returns null when the query fails.
     */
    @Override
    public List<NxLogModel> getLogInfo(long startLogKey, int queryLimit) {
        List<NxLogModel> result = null;
        try {
            result = database.getLogInfo(startLogKey, queryLimit);
        } catch (NxDatabaseException e) {
            NxLogManager.getInstance().stopScheduler(-1);
            NxExceptionManager.getInstance().writeException(e);
        }

        if (result != null) {
            for (NxLogModel oneLogModel : result) {
                // Each file is read on the output disk pool while this thread waits, one row at a
                // time; a failed read gives null content, which is passed to the mappers
                // unchanged.
                Map<String, Object> logFileData = NxLogFileInteractor.INSTANCE.readLogFileInSync(NxExecutorService.getInstance().getOutputDiskIoExecutorService(), oneLogModel.getLogFileName());
                NxLogMapper.INSTANCE.mapTimeSyncAndCurrentTime(logFileData, oneLogModel.isTimeSync(), oneLogModel.getCurrentTime());
                NxLogMapper.INSTANCE.mapToCountryName(logFileData, oneLogModel.getCountryName());
                oneLogModel.setLogContents(logFileData);
            }
        }
        return result;
    }

    /**
     * Unlike the overload above, this one loads no file contents into the rows.
     */
    @Override
    public List<NxLogModel> getLogInfo(int queryLimit) {
        List<NxLogModel> result = null;
        try {
            result = database.getLogInfo(queryLimit);
        } catch (NxDatabaseException e) {
            NxLogManager.getInstance().stopScheduler(-1);
            NxExceptionManager.getInstance().writeException(e);
        }
        return result;
    }

    @Override
    public boolean deleteLogKey(long logId) {
        boolean isSuccess = false;
        try {
            isSuccess = database.deleteLogKey(logId);
        } catch (NxDatabaseException e) {
            NxLogManager.getInstance().stopScheduler(-1);
            NxExceptionManager.getInstance().writeException(e);
        }
        return isSuccess;
    }

    /**
     * Moves the given logs into the summary counts and deletes their rows. Returns the number of
     * rows deleted, or 0 for null input or any database failure.
     */
    @Override
    public int removeLogInfo(List<NxLogModel> oldLogInfo, int summaryType) {
        if (oldLogInfo != null) {
            int deletedCount = 0;
            boolean isRemoved = false;
            try {
                // The summary insert and the row delete commit together: if either throws,
                // endTransaction runs without setTransactionSuccessful and rolls both back.
                database.getConnection().beginTransaction();
                database.insertBulkSummaryInfo(oldLogInfo, summaryType);
                deletedCount = database.deleteLog(NxLogMapper.INSTANCE.mapToLogId(oldLogInfo));
                database.getConnection().setTransactionSuccessful();
                isRemoved = true;
            } catch (NxDatabaseException e) {
                NxLogManager.getInstance().stopScheduler(-1);
                NxExceptionManager.getInstance().writeException(e);
            } finally {
                database.getConnection().endTransaction();
            }
            // Files are deleted only after the commit, and without waiting, so the returned count
            // does not show whether file deletion has finished.
            if (isRemoved) {
                NxLogFileInteractor.INSTANCE.deleteLogFileInAsync(NxExecutorService.getInstance()
                        .getOutputDiskIoExecutorService(), NxLogMapper.INSTANCE.mapToLogFileName(oldLogInfo));
                return deletedCount;
            }
        }
        return 0;
    }

    /**
     * Fetches rows with the same query as getLogInfo(int) and removes them through the overload
     * above.
     */
    @Override
    public int removeLogInfo(int queryLimit, int summaryType) {
        List<NxLogModel> oldLogInfo = null;
        try {
            oldLogInfo = database.getLogInfo(queryLimit);
        } catch (NxDatabaseException e) {
            NxLogManager.getInstance().stopScheduler(-1);
            NxExceptionManager.getInstance().writeException(e);
        }
        if (oldLogInfo != null) {
            return removeLogInfo(oldLogInfo, summaryType);
        } else {
            return 0;
        }
    }

    @Override
    public boolean insertSummaryInfo(String logType, int summaryType) {
        boolean isSuccess = false;
        try {
            database.insertSummaryInfo(logType, summaryType);
            isSuccess = true;
        } catch (NxDatabaseException e) {
            NxLogManager.getInstance().stopScheduler(-1);
            NxExceptionManager.getInstance().writeException(e);
        }
        return isSuccess;
    }

    /**
     * Returns the window from the stored summary begin time to now and moves the stored begin time
     * to now. For example, with 1000 stored and a current time of 5000, the result spans 1000 to
     * 5000 and the next call starts at 5000. A begin time of 0 is treated as no stored row, so the
     * time is inserted rather than updated, and that first window starts at 0.
     */
    @Override
    public NxSummaryTimeModel fetchAndUpdateSummaryTime() {
        NxSummaryTimeModel result = null;
        try {
            long summaryBeginTime = database.getSummaryBeginTime();
            long endTime = NxTimeManager.getInstance().getFixedCurrentTime();
            // update database time
            if (summaryBeginTime == 0) {
                database.insertSummaryBeginTime(endTime);
            } else {
                database.updateSummaryBeginTime(endTime);
            }
            result = new NxSummaryTimeModel(summaryBeginTime, endTime);

        } catch (NxDatabaseException e) {
            NxLogManager.getInstance().stopScheduler(-1);
            NxExceptionManager.getInstance().writeException(e);
        }
        return result;
    }

    @Override
    public Map<String, Object> popSummaryInfo() {
        List<NxSummaryModel> summaryInfo = null;
        try {
            // Select and delete commit together, so a failure leaves the summary rows in place for
            // a later pop rather than losing them.
            database.getConnection().beginTransaction();

            summaryInfo = database.selectTotalSummaryInfo();
            database.deleteTotalSummaryInfo();

            database.getConnection().setTransactionSuccessful();
        } catch (NxDatabaseException e) {
            // Drops a list that may have been read before the delete failed, so the caller gets
            // null instead of counts that were rolled back and remain stored.
            summaryInfo = null;
            NxLogManager.getInstance().stopScheduler(-1);
            NxExceptionManager.getInstance().writeException(e);
        } finally {
            database.getConnection().endTransaction();
        }
        if (summaryInfo != null) {
            return NxLogMapper.INSTANCE.convertToSummaryInfo(summaryInfo);
        }
        return null;
    }
}
