/*
 * Stores log rows, per-key common info and summary rows in one SQLite database through a single
 * SQLiteOpenHelper instance. The query methods that take no database argument open the writable
 * connection through getSQLiteDatabaseWithRetries, and every method that synchronizes does so on
 * the one static LOCK, which is reentrant, so nested calls such as insertLog into isNotExistLogKey
 * do not deadlock. Unexpected errors are logged and wrapped into NXDDatabaseException, which
 * @SneakyThrows lets escape without a throws clause. insertLog and popSummaryInfo group their
 * steps in a transaction and, on a database failure, stop the scheduler and report the error
 * instead of throwing. onCreate, onDowngrade and onUpgrade build, rebuild or extend the schema,
 * and an upgrade reports its outcome as an internal stage.
 */
package com.callalin.datasdk.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.callalin.datasdk.core.NPALogManager;
import com.callalin.datasdk.exception.NXDDatabaseException;
import com.callalin.datasdk.exception.NXDExceptionManager;
import com.callalin.datasdk.internal.NXDInternalStageManager;
import com.callalin.datasdk.storage.mapper.NPALogMapper;
import com.callalin.datasdk.util.NPAEmptyUtil;
import com.callalin.datasdk.util.NPALogger;
import com.callalin.datasdk.util.NPAStringUtil;
import com.callalin.datasdk.util.NXDErrorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Create DB
 * Delete DB
 */
public class NPADatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "nxlog";
    /**
     * Raising this number makes the framework call onUpgrade, whose branches test oldVersion
     * against 5, 6 and 7, so a new version needs a matching branch there.
     */
    private static final int DATABASE_VERSION = 8;

    /**
     * Together with the back-off these give five open attempts with sleeps of 400, 800, 1200 and
     * 1600 ms between them, 4000 ms in all, before giving up.
     */
    private static final int DATABASE_OPEN_RETRY_MAX = 5;
    private static final int DATABASE_OPEN_RETRY_BACK_OFF = 400;

    /**
     * Static monitor shared by all reads, writes and schema callbacks, so statements from
     * different threads run one at a time; Java monitors are reentrant, so a method holding it may
     * call others that take it again.
     */
    private static final Object LOCK = new Object();
    private static NPADatabase INSTANCE;

    private NPADatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The returned cursor belongs to the caller, and every caller here closes it with
     * try-with-resources.
     */
    private Cursor executeSqlQueryForCursor(String query) throws NXDDatabaseException {
        synchronized (LOCK) {
            return getSQLiteDatabaseWithRetries().rawQuery(query, null);
        }
    }

    /**
     * getWritableDatabase returns the helper's already open database once it exists, so repeated
     * calls inside one transaction reuse the same connection; open and lock failures are logged
     * and rethrown unchanged so the retry loop can recognise them.
     */
    private SQLiteDatabase getConnection() {
        synchronized (LOCK) {
            SQLiteDatabase db;

            try{
                db = this.getWritableDatabase();
            }catch(SQLiteCantOpenDatabaseException | SQLiteDatabaseLockedException sqlException){
                NPALogger.e("DB connection Exception :" + sqlException);
                throw sqlException;
            }catch(Exception e){
                NPALogger.e("Unexpected database Exception :" + e);
                throw e;
            }

            return db;
        }
    }

    /**
     * A null context yields null instead of an instance; the helper is built once with the first
     * non-null context, and later calls return it whatever context they pass.
     */
    public static NPADatabase getInstance(Context context) {
        if (context == null) return null;

        if (INSTANCE == null) {
            INSTANCE = new NPADatabase(context);
        }

        return INSTANCE;
    }

    /**
     * Only open and lock failures are retried; any other exception is wrapped at once. After the
     * fifth failed attempt the first open or lock exception, not the last, is wrapped and thrown,
     * so the report shows the original cause.
     */
    private SQLiteDatabase getSQLiteDatabaseWithRetries() throws NXDDatabaseException {
        synchronized (LOCK) {
            SQLiteException firstSqLiteException = null;
            int tries = 0;

            while (true) {
                try {
                    return getConnection();
                } catch (SQLiteCantOpenDatabaseException | SQLiteDatabaseLockedException sqLiteException) {
                    if (firstSqLiteException == null) {
                        firstSqLiteException = sqLiteException;
                    }

                } catch (Exception e){
                    throw NXDExceptionManager.INSTANCE.createDatabaseException(e);
                }

                tries++;
                if (tries >= DATABASE_OPEN_RETRY_MAX) {
                    throw NXDExceptionManager.INSTANCE.createDatabaseException(firstSqLiteException);
                }
                // The sleep grows linearly: after the first failure tries is 1 and the wait is 400
                // ms, after the fourth it is 1600 ms.
                SystemClock.sleep(tries * DATABASE_OPEN_RETRY_BACK_OFF);
            }
        }
    }

    /**
     * Reads every summary row in table order; an empty table gives an empty list, because
     * moveToFirst on an empty cursor leaves isAfterLast true.
     */
    @SneakyThrows
    private List<NPASummaryModel> getTotalSummaryInfo(){
        synchronized (LOCK) {
            final List<NPASummaryModel> summaryModelList = new ArrayList<>();
            final String query = "SELECT log_type, summary_type FROM summary_info";

            try (Cursor cursor = executeSqlQueryForCursor(query)) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    final String logType = cursor.getString(0);
                    final int summaryType = cursor.getInt(1);
                    NPASummaryModel summaryModel = new NPASummaryModel(logType, summaryType);
                    summaryModelList.add(summaryModel);
                }
            } catch (NXDDatabaseException e) {
                throw e;
            } catch (Exception e) {
                NPALogger.e("Exception : " + e.toString() + ", Query : " + query);
                throw NXDExceptionManager.INSTANCE.createDatabaseException(e);
            }

            return summaryModelList;
        }
    }

    /**
     * Used by onUpgrade for a version 6 database; any failure of the ALTER, for example when the
     * column already exists or the table is missing, is swallowed and reported as false so the
     * caller can fall back to rebuilding the log tables.
     */
    public boolean addCountryNameColumn(SQLiteDatabase database){
        boolean result = true;

        synchronized (LOCK) {
            final String upgradeQueryCountryName = NPAStringUtil.formatWithUSLocale("ALTER TABLE log_common_info ADD COLUMN country_name TEXT DEFAULT NULL");
            try {
                database.execSQL(upgradeQueryCountryName);
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * A null or empty list only logs a warning and returns 0 without touching the database;
     * otherwise the ids become a WHERE clause of the form log_id IN ( ... ) and the number of
     * deleted rows is returned.
     */
    public int deleteLog(List<Long> deleteLogIdList) {
        synchronized (LOCK) {
            if (!NPAEmptyUtil.isNullOrEmpty(deleteLogIdList)) {
                final String queryLogId = NPADatabaseQueryUtil.INSTANCE.createBulkLogIdsQuery(deleteLogIdList);
                final String query = NPAStringUtil.formatWithUSLocale("log_id IN ( %s )", queryLogId);
                return deleteSqlQuery("log", query);
            }
            NPALogger.w("Delete DataList Null OR Empty : " + deleteLogIdList);
            return 0;
        }
    }

    /**
     * query is a WHERE clause without the WHERE keyword; SQLiteDatabase.delete with a null clause
     * removes every row of the table and returns how many rows it deleted.
     */
    @SneakyThrows
    public int deleteSqlQuery(String tableName, String query) {

        int result = 0;
        synchronized (LOCK) {
            try {
                SQLiteDatabase dbDelete = getSQLiteDatabaseWithRetries();
                result = dbDelete.delete(tableName, query, null);
            } catch (NXDDatabaseException e) {
                throw e;
            } catch (Exception e) {
                NPALogger.e("Exception " + e.toString());
                throw NXDExceptionManager.INSTANCE.createDatabaseException(e);
            }
        }
        return result;
    }

    /**
     * Runs a statement that returns no rows; NXDDatabaseException from opening is passed on as is,
     * while SQL errors are logged with the query text and then wrapped.
     */
    @SneakyThrows
    public void executeSqlQuery(String query) {

        synchronized (LOCK) {
            try {
                SQLiteDatabase dbInsert = getSQLiteDatabaseWithRetries();
                dbInsert.execSQL(query);
            } catch (NXDDatabaseException e){
                throw e;
            } catch (Exception e) {
                NPALogger.e("Exception " + e.toString() + ", Query : " + query);
                throw NXDExceptionManager.INSTANCE.createDatabaseException(e);
            }
        }
    }

    /**
     * Returns the first log_key that differs from excludeLogKey, in whatever order SQLite yields
     * since the query has no ORDER BY, or -1 when no other key exists; with keys 3 and 5 and
     * excludeLogKey 5 it returns 3.
     */
    @SneakyThrows
    public long getExistLogKeyExceptFor(long excludeLogKey) {
        long logKey = -1;

        synchronized (LOCK) {
            final String query = NPAStringUtil.formatWithUSLocale("SELECT log_key FROM log_common_info WHERE NOT log_key = %d ", excludeLogKey);

            try (Cursor cursor = executeSqlQueryForCursor(query)) {
                cursor.moveToFirst();

                if (!cursor.isAfterLast()) {
                    logKey = cursor.getLong(0);
                }
            } catch (NXDDatabaseException e) {
                throw e;
            } catch (Exception e) {
                NPALogger.e("Exception " + e.toString() + ", Query : " + query);
                throw NXDExceptionManager.INSTANCE.createDatabaseException(e);
            }
        }

        return logKey;
    }

    /**
     * 최신 로그 가져오기
     * */
    public List<NPALogModel> getLatestLogInfo(int limit) {
        // Newest rows come first by descending log_id; the inner join drops log rows whose log_key
        // has no log_common_info row.
        return getLogInfo(NPAStringUtil.formatWithUSLocale("SELECT log.log_id, log.contents, log.log_time, log.log_type, log.is_nxlog_type, log_common_info.time_diff, log_common_info.time_sync, log_common_info.country_name FROM log INNER JOIN log_common_info ON log.log_key = log_common_info.log_key ORDER BY log.log_id DESC LIMIT %d ;", limit), true);
    }

    /**
     * 최신 로그 키 가져오기
     * */
    @SneakyThrows
    public long getLatestLogKey() {
        // Highest stored key, or 0 when log_common_info is empty.
        long logKey;

        synchronized (LOCK) {
            final String query = "SELECT log_key FROM log_common_info ORDER BY log_key DESC LIMIT 1";

            try (Cursor cursor = executeSqlQueryForCursor(query)) {
                cursor.moveToFirst();

                if (cursor.isAfterLast()) {
                    logKey = 0;
                } else {
                    logKey = cursor.getLong(0);
                }
            } catch (NXDDatabaseException e) {
                throw e;
            } catch (Exception e) {
                NPALogger.e("Exception : " + e.toString() + ", Query : " + query);
                throw NXDExceptionManager.INSTANCE.createDatabaseException(e);
            }
        }

        return logKey;
    }

    /**
     * Reads the AUTOINCREMENT counter of log_common_info from sqlite_sequence on the connection
     * passed in, so it can run inside onUpgrade; a missing row or any error gives 0.
     */
    public int getLogCommonInfoSeq(SQLiteDatabase database) {

        synchronized (LOCK){
            int seq = 0;
            try(Cursor cursor = database.rawQuery("SELECT seq FROM sqlite_sequence WHERE name = 'log_common_info'", null)){
                cursor.moveToFirst();

                if(!cursor.isAfterLast()) {
                    seq = cursor.getInt(0);
                }
            }catch(Exception e){
                NPALogger.e("getLogCommonInfoSeq, "+e.toString());
                seq = 0;
            }

            return seq;
        }
    }

    @SneakyThrows
    public int getLogCount() {
        int logCount = 0;

        synchronized (LOCK) {
            final String query = "SELECT COUNT(log_id) FROM log";
            try (Cursor cursor = executeSqlQueryForCursor(query)) {
                cursor.moveToFirst();

                if (!cursor.isAfterLast()) {
                    logCount = cursor.getInt(0);
                }
            } catch (NXDDatabaseException e) {
                throw e;
            } catch (Exception e) {
                NPALogger.e("Exception : " + e.toString() + ", Query : " + query);
                throw NXDExceptionManager.INSTANCE.createDatabaseException(e);
            }
        }

        return logCount;
    }

    /**
     * 로그 가져오기
     *
     * @param limit 가져올 로그의 개수
     * */
    public List<NPALogModel> getLogInfo(long limit) {
        // A limit of zero or less returns null without running a query.
        if (limit <= 0) {
            NPALogger.e("Delete count less than 0.");
            return null;
        }

        // Oldest rows come first by ascending log_id, so repeated calls after deleting the
        // returned ids walk the table from the front.
        return getLogInfo(NPAStringUtil.formatWithUSLocale("SELECT log.log_id, log.contents, log.log_time, log.log_type, log.is_nxlog_type, log_common_info.time_diff, log_common_info.time_sync, log_common_info.country_name FROM log INNER JOIN log_common_info ON log.log_key = log_common_info.log_key ORDER BY log.log_id ASC LIMIT %d ;", limit), true);
    }

    /**
     * 로그 가져오기
     *
     * @param logKey 가져올 로그의 키
     * @param limit 가져올 로그의 개수
     * */
    public List<NPALogModel> getLogInfo(long logKey, int limit) {
        // Limits the rows to one key, still in ascending log_id order.
        return getLogInfo(NPAStringUtil.formatWithUSLocale("SELECT log.log_id, log.contents, log.log_time, log.log_type, log.is_nxlog_type, log_common_info.time_diff, log_common_info.time_sync, log_common_info.country_name FROM log INNER JOIN log_common_info ON log.log_key = log_common_info.log_key WHERE log_common_info.log_key = %d ORDER BY log.log_id ASC LIMIT %d ;", logKey, limit), true);
    }

    /**
     * 로그 가져오기(LogKey 가 존재하지 않는 로그)
     * */
    public List<NPALogModel> getLogNotExistLogKey() {
        // Selects only five columns, so the private getLogInfo is called with false and must not
        // read columns 5 to 7; the resulting models have timeSync false, a synced time of 0 and no
        // country name.
        final String query = "SELECT log.log_id, log.contents, log.log_time, log.log_type, log.is_nxlog_type FROM log WHERE log_id IN (SELECT log_id FROM log WHERE NOT EXISTS (SELECT log_key FROM log_common_info WHERE log.log_key = log_common_info.log_key));";
        return getLogInfo(query, false);
    }

    @SneakyThrows
    private List<NPALogModel> getLogInfo(String query, boolean callFromSelectLogs) {
        synchronized (LOCK) {
            try (Cursor cursor = executeSqlQueryForCursor(query)) {

                cursor.moveToFirst();
                if (cursor.getCount() == 0) {
                    return null;
                }

                List<NPALogModel> logs = new ArrayList<>();

                while (!cursor.isAfterLast()) {

                    final long logId = cursor.getLong(0);
                    final String contents = cursor.getString(1);

                    if (contents == null) {
                        // skip rows without contents
                        cursor.moveToNext();
                        continue;
                    }

                    final long logTime = cursor.getLong(2);
                    final String logType = cursor.getString(3);
                    final int isNxLogType = cursor.getInt(4);

                    long timeDiff = 0;
                    boolean timeSync = false;
                    long logTimeSyncedValue = 0;
                    String countryName = null;

                    // Only the joined queries supply time_diff, time_sync and country_name; the
                    // synced time adds the stored offset to the log time, so a log_time of 1000
                    // with a time_diff of 250 gives 1250.
                    if (callFromSelectLogs) {
                        timeDiff = cursor.getLong(5);
                        // time_sync is stored as an integer, and only the value 1 counts as
                        // synced.
                        timeSync = (cursor.getInt(6) == 1);
                        logTimeSyncedValue = logTime + timeDiff;
                        countryName = cursor.getString(7);
                    }

                    NPALogModel log = new NPALogModel(logId, logType, isNxLogType, contents, timeSync, logTimeSyncedValue, countryName, null);
                    logs.add(log);

                    cursor.moveToNext();
                }

                return logs;
            } catch (NXDDatabaseException e) {
                throw e;
            } catch (Exception e) {
                throw NXDExceptionManager.INSTANCE.createDatabaseException(e);
            }
        }
    }

    /**
     * 가장 오래된 로그 키 가져오기
     * */
    @SneakyThrows
    public long getOldestLogKey() {
        // Lowest stored key, or 0 when log_common_info is empty.
        long logKey;

        synchronized (LOCK) {
            final String query = "SELECT log_key FROM log_common_info ORDER BY log_key ASC LIMIT 1;";
            try (Cursor cursor = executeSqlQueryForCursor(query)){
                cursor.moveToFirst();

                if (cursor.isAfterLast()) {
                    logKey = 0;
                } else {
                    logKey = cursor.getLong(0);
                }
            } catch (NXDDatabaseException e) {
                throw e;
            } catch (Exception e) {
                NPALogger.e("Exception " + e.toString() + ", Query : " + query);
                throw NXDExceptionManager.INSTANCE.createDatabaseException(e);
            }
        }
        return logKey;
    }

    /**
     * 요약 정보를 가져올 시작 시간
     *
     * @return 요약 정보를 가져올 시작 시간
     */
    @SneakyThrows
    public long getSummaryBeginTime() {
        synchronized (LOCK) {
            long summaryBeginTime;

            // Only the row with ROWID 1 is read; if the table has no such row the begin time is 0.
            final String query = "SELECT summary_begin_time FROM summary_sub_info WHERE ROWID = 1";
            try (Cursor cursor = executeSqlQueryForCursor(query)) {
                cursor.moveToFirst();

                if (cursor.isAfterLast()) {
                    summaryBeginTime = 0;
                } else {
                    summaryBeginTime = cursor.getLong(0);
                }
            } catch (NXDDatabaseException e) {
                throw e;
            } catch (Exception e) {
                NPALogger.e("Exception : " + e.toString() + ", Query : " + query);
                throw NXDExceptionManager.INSTANCE.createDatabaseException(e);
            }

            return summaryBeginTime;
        }
    }

    /**
     * A null or empty input list, or a builder that yields no statements, returns without touching
     * the database. The builder returns VALUES fragments that are each inserted by their own
     * statement, with no surrounding transaction, so fragments run before a failing one stay
     * inserted and the NXDDatabaseException propagates.
     */
    public void insertBulkSummaryInfo(List<NPALogModel> summaryLogList, int summaryType){

        synchronized (LOCK) {
            if (NPAEmptyUtil.isNullOrEmpty(summaryLogList)) {
                return;
            }

            final List<String> bulkSummaryInsertQueryList = NPADatabaseQueryUtil.INSTANCE.createBulkSummaryInsertQuery(summaryLogList, summaryType);

            if (NPAEmptyUtil.isNullOrEmpty(bulkSummaryInsertQueryList)) return;

            for (int loop = 0; loop < bulkSummaryInsertQueryList.size(); loop++) {
                // loop 돌면서 각각의 쿼리를 생성해서 insert 진행
                final String query = NPAStringUtil.formatWithUSLocale("INSERT INTO summary_info VALUES %s;", bulkSummaryInsertQueryList.get(loop));
                executeSqlQuery(query);
            }
        }
    }

    @SneakyThrows
    public boolean insertLog(String contents, long logTime, long logKey, String logType, boolean isNxLogType, long timeDiff, boolean timeSync, String countryName) {
        synchronized (LOCK) {
            boolean isSuccess = false;
            SQLiteDatabase db = null;

            try {
                db = getSQLiteDatabaseWithRetries();
                // The inner helpers fetch the connection again and get the same open database, so
                // the key row and the log row commit or roll back together.
                db.beginTransaction();

                // The common info row must exist before the log row that refers to it; checking
                // first also avoids a primary key clash on log_key when the key was already
                // stored.
                if(isNotExistLogKey(logKey)) {
                    insertLogKeyWithInfo(logKey, timeDiff, timeSync, countryName);
                }

                // Text values are escaped before being placed in quotes; the numeric values are
                // quoted too, but SQLite's INTEGER column affinity stores them as integers.
                final String queryInsertLog = NPAStringUtil.formatWithUSLocale("INSERT INTO log(contents, log_time, log_key, log_type, is_nxlog_type) VALUES ( '%s', '%d', '%d', '%s', '%d' )",
                        escapeSqlString(contents), logTime, logKey, escapeSqlString(logType), (isNxLogType ? 1 : 0));

                executeSqlQuery(queryInsertLog);

                db.setTransactionSuccessful();
                isSuccess = true;
            } catch (NXDDatabaseException e) {
                NPALogManager.getInstance().stopScheduler(-1);
                NXDExceptionManager.INSTANCE.writeUncaughtException(e);
            } finally {
                // Without setTransactionSuccessful, endTransaction rolls back, so a failure after
                // inserting the key row also removes that row.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            }

            return isSuccess;
        }
    }

    /**
     * Runs on the connection passed in and has no error handling, so an exception reaches the
     * catch in onUpgrade; writing the saved counter back makes new AUTOINCREMENT keys continue
     * from it, so a saved 42 makes the next generated key 43.
     */
    public void insertLogCommonInfoSeq(SQLiteDatabase database, int seq){

        synchronized (LOCK) {
            final String query = NPAStringUtil.formatWithUSLocale("INSERT INTO sqlite_sequence (name, seq) VALUES ( '%s', %d );", "log_common_info", seq);
            database.execSQL(query);
        }
    }

    /**
     * Inserts the key explicitly instead of letting AUTOINCREMENT pick it; a null country becomes
     * the SQL NULL literal, otherwise the name is quoted after escaping. Locking comes from
     * executeSqlQuery, and a duplicate log_key fails the primary key constraint and surfaces as
     * NXDDatabaseException.
     */
    public void insertLogKeyWithInfo(long logKey, long timeDiff, boolean timeSync, String countryName) {
        final String queryInsertLogKeyWithInfo = NPAStringUtil.formatWithUSLocale("INSERT INTO log_common_info ( log_key, time_diff, time_sync, country_name) VALUES ( %d, %d, %d, %s );", logKey, timeDiff, (timeSync ? 1 : 0), (countryName == null ? "NULL" : "'" + escapeSqlString(countryName) + "'"));
        executeSqlQuery(queryInsertLogKeyWithInfo);
    }

    /**
     * Doubles single quotes so the value stays inside a quoted SQL literal.
     */
    private static String escapeSqlString(String value) {
        // For example it's becomes it''s, which SQLite reads back as it's inside a quoted literal.
        return value == null ? null : value.replace("'", "''");
    }

    @SneakyThrows
    public boolean isNotExistLogKey(long logKey){
        synchronized (LOCK){
            boolean isNotExistLogKey = false;

            final String query = NPAStringUtil.formatWithUSLocale("SELECT COUNT(log_key) FROM log_common_info WHERE log_key = %d", logKey);

            try (Cursor cursor = executeSqlQueryForCursor(query)){
                cursor.moveToFirst();
                if(!cursor.isAfterLast()){
                    long count = cursor.getLong(0);
                    isNotExistLogKey = (count == 0);
                }
            } catch (NXDDatabaseException e) {
                throw e;
            } catch (Exception e){
                NPALogger.e("Exception : " + e.toString() + ", Query : " + query);
                throw NXDExceptionManager.INSTANCE.createDatabaseException(e);
            }

            return isNotExistLogKey;
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        db.enableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (LOCK) {
            db.execSQL("PRAGMA auto_vacuum = INCREMENTAL;");
            db.execSQL("CREATE TABLE log(log_id INTEGER PRIMARY KEY AUTOINCREMENT, contents TEXT, log_time INTEGER, log_key INTEGER, log_type TEXT, is_nxlog_type INTEGER, FOREIGN KEY(log_key) REFERENCES log_common_info (log_key) );");
            // The log table above declares a foreign key to this table before it exists; SQLite
            // accepts that reference because it is only resolved when rows are written.
            db.execSQL("CREATE TABLE log_common_info(log_key INTEGER PRIMARY KEY AUTOINCREMENT, time_diff INTEGER, time_sync INTEGER DEFAULT 0, country_name TEXT)");
            db.execSQL("CREATE TABLE summary_info(log_type TEXT, summary_type INTEGER );");
            db.execSQL("CREATE TABLE summary_sub_info(summary_begin_time INTEGER );");
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        synchronized (LOCK) {
            NPALogger.i("DB downgrade, Old DB Version : " + oldVersion + ", Current DB version : " + DATABASE_VERSION);
            removeAllTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        synchronized (LOCK) {
            try {
                boolean isSuccess = true;

                NPALogger.i("DB Upgrade, Old DB Version : " + oldVersion + ", Current DB version : " + DATABASE_VERSION);

                if(oldVersion <= 5) {
                    isSuccess = false;
                }else if(oldVersion == 6){
                    isSuccess = addCountryNameColumn(db);
                }

                if(oldVersion <= 7) {
                    final String queryAutoVacuum = "PRAGMA auto_vacuum = INCREMENTAL;";
                    db.execSQL(queryAutoVacuum);
                }

                final String queryIncrementalVacuum = "PRAGMA incremental_vacuum;";
                db.execSQL(queryIncrementalVacuum);

                if(isSuccess) {
                    NXDInternalStageManager.INSTANCE.enqueueInternalStage(NXDInternalStageManager.INTERNAL_STAGE_CODE_UPGRADE_DATABASE);
                }else{

                    // The counter is read before the tables are dropped so that keys created after
                    // the rebuild continue from the old sequence instead of restarting.
                    int commonInfoSeq = getLogCommonInfoSeq(db);

                    resetLogTable(db);

                    insertLogCommonInfoSeq(db, commonInfoSeq);

                    Map<String, Object> param = new HashMap<>();
                    param.put("errorCode", NXDErrorUtil.UNKNOWN_ERROR.getCode());
                    param.put("error", "The database is recreated after removal, due to database upgrade failure.");

                    // The failure path reports an UNKNOWN_ERROR code with a message, while the
                    // success path enqueues the same stage code without parameters.
                    NXDInternalStageManager.INSTANCE.enqueueInternalStage(NXDInternalStageManager.INTERNAL_STAGE_CODE_UPGRADE_DATABASE, param);
                }

                NPALogger.i("DB New Version : " + newVersion + ", Upgrade Success : " +isSuccess);
            } catch (Exception e) {
                // Any exception is reported instead of rethrown, so opening the database continues
                // even if the upgrade steps fail.
                NXDExceptionManager.INSTANCE.writeUncaughtException(e);
            }
        }
    }

    @SneakyThrows
    public Map<String, Object> popSummaryInfo() {
        synchronized (LOCK) {
            Map<String, Object> totalSummaryInfo = null;
            SQLiteDatabase db = null;
            List<NPASummaryModel> summaryModelList = null;

            try {
                db = getSQLiteDatabaseWithRetries();
                // Reading and deleting share one transaction, so a failure before the commit
                // leaves summary_info intact. If reading or deleting fails, null is returned.
                db.beginTransaction();

                // 데이터 가져오기
                summaryModelList = getTotalSummaryInfo();

                // 삭제
                executeSqlQuery("DELETE FROM summary_info");
                db.setTransactionSuccessful();
            }catch (NXDDatabaseException e) {
                summaryModelList = null;
                // A database failure stops the scheduler with -1 and reports the error, the same
                // handling insertLog uses.
                NPALogManager.getInstance().stopScheduler(-1);
                NXDExceptionManager.INSTANCE.writeUncaughtException(e);
            } finally {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            }

            if (summaryModelList != null) {
                totalSummaryInfo = NPALogMapper.INSTANCE.convertToSummaryInfo(summaryModelList);
            }

            return totalSummaryInfo;
        }
    }

    /**
     * DROP TABLE IF EXISTS lets each drop succeed when a table is absent, including funnels, which
     * onCreate never creates.
     */
    public void removeAllTables(SQLiteDatabase db) {
        synchronized (LOCK) {
            NPALogger.w("Sqlite All table Remove.");

            db.execSQL(NPAStringUtil.formatWithUSLocale("DROP TABLE IF EXISTS '%s'", "log"));
            db.execSQL(NPAStringUtil.formatWithUSLocale("DROP TABLE IF EXISTS '%s'", "log_common_info"));
            db.execSQL(NPAStringUtil.formatWithUSLocale("DROP TABLE IF EXISTS '%s'", "summary_info"));
            db.execSQL(NPAStringUtil.formatWithUSLocale("DROP TABLE IF EXISTS '%s'", "summary_sub_info"));
            db.execSQL(NPAStringUtil.formatWithUSLocale("DROP TABLE IF EXISTS '%s'", "funnels"));
        }
    }

    /**
     * Only the two log tables are rebuilt; summary_info and summary_sub_info keep their rows. The
     * CREATE statements repeat the ones in onCreate, so a schema change must be made in both
     * places.
     */
    public void resetLogTable(SQLiteDatabase db) {
        synchronized (LOCK) {
            db.execSQL(NPAStringUtil.formatWithUSLocale("DROP TABLE IF EXISTS '%s'", "log"));
            db.execSQL(NPAStringUtil.formatWithUSLocale("DROP TABLE IF EXISTS '%s'", "log_common_info"));

            db.execSQL("CREATE TABLE log(log_id INTEGER PRIMARY KEY AUTOINCREMENT, contents TEXT, log_time INTEGER, log_key INTEGER, log_type TEXT, is_nxlog_type INTEGER, FOREIGN KEY(log_key) REFERENCES log_common_info (log_key) );");
            db.execSQL("CREATE TABLE log_common_info(log_key INTEGER PRIMARY KEY AUTOINCREMENT, time_diff INTEGER, time_sync INTEGER DEFAULT 0, country_name TEXT)");
        }
    }

    @SneakyThrows
    public void vacuumDatabase() {
        synchronized (LOCK) {
            final String query = "PRAGMA incremental_vacuum;";
            try(Cursor cursor = executeSqlQueryForCursor(query)){
                cursor.moveToFirst();
            }catch(NXDDatabaseException e){
                throw e;
            }catch (Exception e) {
                NPALogger.e("Exception : " + e.toString() + ", Query : " + query);
                throw NXDExceptionManager.INSTANCE.createDatabaseException(e);
            }
        }
    }
}
