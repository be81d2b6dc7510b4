/*
 * Stores analytics log records in a local SQLite database through one shared helper instance. Each
 * row of `log` carries a `log_key` that points to a row of `log_common_info`, which holds the time
 * offset, sync flag and country name shared by the logs written under that key. `summary_info`
 * collects summary rows that are appended in bulk and later drained all at once, and
 * `summary_sub_info` supplies a begin time. The database methods synchronize on one static lock
 * and get the writable database through a retry helper, which stops the log scheduler after
 * repeated open failures. Writes that must land together, such as a key row plus its log row or a
 * summary read plus its delete, run inside one transaction, and query failures are rethrown as
 * `NPADatabaseException`.
 */
package com.callalin.platform.stat.analytics.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.callalin.platform.stat.analytics.core.NPALogManager;
import com.callalin.platform.stat.analytics.exception.NPADatabaseException;
import com.callalin.platform.stat.analytics.exception.NPAExceptionManager;
import com.callalin.platform.stat.analytics.feature.stage.NPAInternalStage;
import com.callalin.platform.stat.analytics.storage.mapper.NPALogMapper;
import com.callalin.platform.stat.analytics.util.NPAEmptyUtil;
import com.callalin.platform.stat.analytics.util.NPALogger;
import com.callalin.platform.stat.analytics.util.NPAStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * As a `SQLiteOpenHelper`, the framework calls `onCreate`, `onUpgrade` or `onDowngrade` from
 * `getWritableDatabase` when the file is first opened or its stored version differs from
 * `DATABASE_VERSION`.
 */
public class NPADatabase extends SQLiteOpenHelper {

    // Database Name
    public static final String DATABASE_NAME = "nxlog";
    /**
     * Pause unit in milliseconds, multiplied by the attempt number. Across five attempts the waits
     * are 400, 800, 1200 and 1600 ms, which is 4000 ms in total before giving up.
     */
    private static final int DATABASE_OPEN_RETRY_BACK_OFF = 400;
    /**
     * Total number of open attempts, the first one included; no sleep follows the last attempt.
     */
    private static final int DATABASE_OPEN_RETRY_MAX = 5;
    // Database Version
    private static final int DATABASE_VERSION = 8;

    /**
     * Created lazily on the first call that passes a non-null context; contexts passed on later
     * calls are ignored.
     */
    private static NPADatabase INSTANCE = null;
    /**
     * Java monitors are reentrant, so nested calls such as `insertLog` into `executeSqlQuery` into
     * `getSQLiteDatabaseWithRetries` can take this lock again on the same thread without blocking.
     */
    private static final Object LOCK = new Object();

    private NPADatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * A null context yields null even when an instance already exists, so callers must check the
     * result.
     */
    public static NPADatabase getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (INSTANCE == null){
            INSTANCE = new NPADatabase(context);
        }

        return INSTANCE;
    }

    /**
     * `getWritableDatabase` may run the create, upgrade or downgrade callbacks before returning.
     * Only the cannot-open and locked exceptions are logged and rethrown here, where the retry
     * loop catches them; any other `SQLiteException` passes through unchanged.
     */
    private SQLiteDatabase getConnection() {
        synchronized (LOCK) {
            try {
                return getWritableDatabase();
            } catch (SQLiteCantOpenDatabaseException | SQLiteDatabaseLockedException exception) {
                NPALogger.e("DB connection Exception :" + exception);
                throw exception;
            }
        }
    }

    /**
     * Builds the version 8 schema on a new file. The two log tables must stay identical to the
     * ones in `resetLogTable`, so a change to one needs the same change in the other.
     */
    @Override
    public void onCreate(SQLiteDatabase SQLiteDatabase) {
        synchronized (LOCK) {
            SQLiteDatabase.execSQL("PRAGMA auto_vacuum = INCREMENTAL;");
            // A log row refers to its key row through `log_key`; logs whose key has no row are the
            // ones `getLogNotExistLogKey` looks for.
            SQLiteDatabase.execSQL(
                "CREATE TABLE log(" +
                    "log_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "contents TEXT, " +
                    "log_time INTEGER, " +
                    "log_key INTEGER, " +
                    "log_type TEXT, " +
                    "is_nxlog_type INTEGER, " +
                    "FOREIGN KEY(log_key) REFERENCES log_common_info" +
                    " (log_key) " +
                    ");"
            );
            // AUTOINCREMENT makes SQLite keep this table's counter in `sqlite_sequence`, which
            // `getLogCommonInfoSeq` reads and `insertLogCommonInfoSeq` writes back. `time_sync`
            // defaults to 0, meaning not synced.
            SQLiteDatabase.execSQL(
                "CREATE TABLE log_common_info(" +
                    "log_key INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "time_diff INTEGER, " +
                    "time_sync INTEGER DEFAULT 0, " +
                    "country_name TEXT" +
                    ")"
            );
            // No key column; rows are appended by `insertBulkSummaryInfo` and read and emptied
            // together by `popSummaryInfo`.
            SQLiteDatabase.execSQL(
                "CREATE TABLE summary_info(" +
                    "log_type TEXT, " +
                    "summary_type INTEGER " +
                    ");"
            );
            // Read back by `getSummaryBeginTime`, which looks only at the row with ROWID 1.
            SQLiteDatabase.execSQL("CREATE TABLE summary_sub_info(" +
                    "summary_begin_time INTEGER " +
                    ");"
            );
        }
    }

    @Override
    public void onUpgrade(
        SQLiteDatabase SQLiteDatabase, int oldVersion, int currentVersion
    ) {
        synchronized (LOCK) {
            try {
                boolean upgradeSuccess = false;
                NPALogger.i(
                    "DB Upgrade, Old DB Version : " + oldVersion
                        + ", Current DB version : " + DATABASE_VERSION
                );
                // Files from version 5 or lower are not migrated; the else branch below drops
                // their log tables. The summary tables are left in place.
                if (oldVersion <= 5) {
                    upgradeSuccess = false;
                } else if (oldVersion == 6) {
                    upgradeSuccess = addCountryNameColumn(SQLiteDatabase);
                } else if (oldVersion > 6) {
                    upgradeSuccess = true;
                }
                if(oldVersion <= 7) {
                    SQLiteDatabase.execSQL("PRAGMA auto_vacuum = INCREMENTAL;");
                }
                // Runs on every upgrade; it frees unused pages only when the file is in
                // incremental auto-vacuum mode.
                SQLiteDatabase.execSQL("PRAGMA incremental_vacuum;");
                if (upgradeSuccess) {
                    NPAInternalStage.getInstance().enqueueInternalStage(
                        32, "The Database Upgrade succeeded.");
                } else {
                    // Dropping an AUTOINCREMENT table removes its row from `sqlite_sequence`, so
                    // the counter is saved first and put back after the rebuild. For example, a
                    // saved value of 42 makes the next automatic key 43 and not 1.
                    int logCommonInfoSeq =
                            getLogCommonInfoSeq(SQLiteDatabase);
                    // Every stored log and key row is lost here.
                    resetLogTable(SQLiteDatabase);
                    insertLogCommonInfoSeq(SQLiteDatabase, logCommonInfoSeq);
                    NPAInternalStage.getInstance().enqueueInternalStage(
                        33, "The DB is recreated after removal, due to DB upgrade failure.");
                }
                NPALogger.i(
                    "DB New Version : " + currentVersion + ", Upgrade Success : " + upgradeSuccess
                );
            } catch (Exception exception) {
                NPAExceptionManager.getInstance().writeUncaughtException(exception);
            }
        }
    }

    /**
     * Older code cannot trust a newer schema, so it drops every known table and builds the current
     * schema again. The framework's default downgrade handling throws, and this override replaces
     * it. No key counter is carried over, so automatic keys start again at 1.
     */
    @Override
    public void onDowngrade(
        SQLiteDatabase SQLiteDatabase, int oldVersion, int currentVersion
    ) {
        synchronized (LOCK) {
            NPALogger.i(
                "DB downgrade, Old DB Version : " + oldVersion
                    + ", Current DB version : " + DATABASE_VERSION);
            // Must run before `onCreate`, because its CREATE statements fail on tables that
            // already exist.
            removeAllTables(SQLiteDatabase);
            onCreate(SQLiteDatabase);
            NPAInternalStage.getInstance().enqueueInternalStage(
                31, "The Database Downgrade is completed.");
        }
    }

    /**
     * IF EXISTS turns each drop into a no-op for an absent table, so this works on a file of any
     * version, including one that never had `funnels`.
     */
    public void removeAllTables(SQLiteDatabase SQLiteDatabase) {
        synchronized (LOCK) {
            NPALogger.w("Sqlite All table Remove.");
            SQLiteDatabase.execSQL(NPAStringUtil.formatWithUSLocale(
                "DROP TABLE IF EXISTS '%s'", "log")
            );
            SQLiteDatabase.execSQL(NPAStringUtil.formatWithUSLocale(
                "DROP TABLE IF EXISTS '%s'", "log_common_info")
            );
            SQLiteDatabase.execSQL(NPAStringUtil.formatWithUSLocale(
                "DROP TABLE IF EXISTS '%s'", "summary_info")
            );
            SQLiteDatabase.execSQL(NPAStringUtil.formatWithUSLocale(
                "DROP TABLE IF EXISTS '%s'", "summary_sub_info")
            );
            SQLiteDatabase.execSQL(NPAStringUtil.formatWithUSLocale(
                "DROP TABLE IF EXISTS '%s'", "funnels")
            );
        }
    }

    /**
     * Drops and recreates only the two log tables and keeps the summary tables. Callers that need
     * keys to keep counting upward have to save and restore the `sqlite_sequence` value around
     * this call, as `onUpgrade` does.
     */
    public void resetLogTable(SQLiteDatabase SQLiteDatabase) {
        synchronized (LOCK) {
            SQLiteDatabase.execSQL(NPAStringUtil.formatWithUSLocale(
                "DROP TABLE IF EXISTS '%s'", "log")
            );
            SQLiteDatabase.execSQL(NPAStringUtil.formatWithUSLocale(
                "DROP TABLE IF EXISTS '%s'", "log_common_info")
            );

            SQLiteDatabase.execSQL(
                "CREATE TABLE log(" +
                    "log_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "contents TEXT, " +
                    "log_time INTEGER, " +
                    "log_key INTEGER, " +
                    "log_type TEXT, " +
                    "is_nxlog_type INTEGER, " +
                    "FOREIGN KEY(log_key) REFERENCES log_common_info" +
                    " (log_key) " +
                    ");"
            );
            SQLiteDatabase.execSQL(
                "CREATE TABLE log_common_info(" +
                    "log_key INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "time_diff INTEGER, " +
                    "time_sync INTEGER DEFAULT 0, " +
                    "country_name TEXT" +
                    ")"
            );
        }
    }

    /**
     * Returns false on any exception, for example SQLite's duplicate-column error when
     * `country_name` already exists; `onUpgrade` treats false as a failure and rebuilds the
     * tables.
     */
    public boolean addCountryNameColumn(SQLiteDatabase SQLiteDatabase) {
        synchronized (LOCK) {
            try {
                SQLiteDatabase.execSQL(NPAStringUtil.formatWithUSLocale(
                        "ALTER TABLE log_common_info ADD COLUMN country_name TEXT DEFAULT NULL"
                ));

            } catch (Exception e) {
                return false;
            }

            return true;
        }
    }

    /**
     * Adds the counter row that the table drop removed. A value of 0, which `getLogCommonInfoSeq`
     * returns when it finds nothing, makes the next automatic key 1.
     */
    public void insertLogCommonInfoSeq(
            SQLiteDatabase SQLiteDatabase,
            int seq
    ) {
        synchronized (LOCK) {
            SQLiteDatabase.execSQL(NPAStringUtil.formatWithUSLocale(
                    "INSERT INTO sqlite_sequence (name, seq) " +
                            "VALUES ( '%s', %d );",
                    "log_common_info",
                    seq
            ));
        }
    }

    /**
     * Writes one log, first adding its key row if `logKey` is new, inside one transaction so that
     * either both rows are kept or neither is. Returns true once the transaction is marked
     * successful. A database exception stops the scheduler, is reported and gives false, and the
     * `finally` block then rolls the work back.
     */
    public boolean insertLog(
        String contents, long logKey, long logTime, String logType, boolean isNxLogType,
        long timeDiff, boolean timeSync, String countryName
    ) {
        synchronized (LOCK) {
            try {
                // Once the file is open, `getWritableDatabase` hands back the same cached database
                // object, so the begin, commit mark and end calls all act on one connection.
                // Holding the lock keeps other threads out until the transaction ends.
                getSQLiteDatabaseWithRetries().beginTransaction();

                // Only the first log for a key creates its key row. For example, two calls with
                // key 7 insert one key row and two log rows, and the time offset, sync flag and
                // country of the second call are not stored.
                if (isNotExistLogKey(logKey)) {
                    insertLogKeyWithInfo(logKey, timeDiff, timeSync, countryName);
                }

                // text values are bound; a null value is stored as the text "null"
                executeSqlQuery(
                    "INSERT INTO log" +
                        "(contents, " +
                        "log_time, " +
                        "log_key, " +
                        "log_type, " +
                        "is_nxlog_type) " +
                    "VALUES ( ?, ?, ?, ?, ? )",
                    new Object[]{
                        String.valueOf(contents), logTime, logKey, String.valueOf(logType), isNxLogType ? 1 : 0
                    }
                );
                getSQLiteDatabaseWithRetries().setTransactionSuccessful();

                return true;
            } catch (NPADatabaseException exception) {
                // Stops the scheduler with the same argument the other failure paths in this class
                // use, then reports the exception.
                NPALogManager.getInstance().stopScheduler(-1);
                NPAExceptionManager.getInstance().writeUncaughtException(exception);

                return false;
            } finally {
                // `endTransaction` commits when `setTransactionSuccessful` was reached and rolls
                // back otherwise, which covers the early return and the exception path alike.
                getSQLiteDatabaseWithRetries().endTransaction();
            }
        }
    }

    /**
     * Takes no lock itself; the lock is taken inside `executeSqlQuery`. The explicit `log_key`
     * overrides the automatic value, and SQLite raises the `sqlite_sequence` counter when the
     * given key is larger. Booleans are stored as 1 or 0, and a null country is bound as SQL NULL.
     */
    public void insertLogKeyWithInfo(
        long logKey, long diffTime, boolean isSync, String countryName) throws NPADatabaseException {
        executeSqlQuery(
                "INSERT INTO log_common_info" +
                    " ( log_key, " +
                        "time_diff, " +
                        "time_sync, " +
                        "country_name" +
                    ") VALUES ( ?, ?, ?, ? );",
                new Object[]{
                    logKey, diffTime, isSync ? 1 : 0, countryName
                }
        );
    }

    /**
     * Returns without any database call for a null or empty list, or when the query helper
     * produces no fragments. Each fragment becomes its own INSERT statement with no transaction
     * around them. If the second of three fails, the first stays stored and the exception reaches
     * the caller.
     */
    public void insertBulkSummaryInfo(
        List<NPALogModel> rows, int summaryType) throws NPADatabaseException {
        synchronized (LOCK) {
            if (NPAEmptyUtil.isNullOrEmpty(rows)) {
                return;
            }
            List<String> queryList = NPADatabaseQueryUtil.INSTANCE.createBulkSummaryInsertQuery(
                rows, summaryType
            );

            if (NPAEmptyUtil.isNullOrEmpty(queryList)) {
                return;
            }

            for (int i = 0; i < queryList.size(); i++) {
                executeSqlQuery(NPAStringUtil.formatWithUSLocale(
                    "INSERT INTO summary_info VALUES %s;",
                    queryList.get(i)
                ));
            }
        }
    }

    /**
     * Wraps any failure, SQLite or not, in `NPADatabaseException` after logging the exception and
     * the query text.
     */
    public void executeSqlQuery(String query) throws NPADatabaseException {
        synchronized (LOCK) {
            try {
                getSQLiteDatabaseWithRetries().execSQL(query);
            } catch (Exception e) {
                NPALogger.e("Exception " + e.toString() + ", Query : " + query);
                throw NPAExceptionManager.getInstance().createNPADatabaseException(e);
            }
        }
    }

    /**
     * Same as the one-argument form, but values are passed through `bindArgs` and are not placed
     * in the SQL text.
     */
    public void executeSqlQuery(String query, Object[] bindArgs) throws NPADatabaseException {
        synchronized (LOCK) {
            try {
                getSQLiteDatabaseWithRetries().execSQL(query, bindArgs);
            } catch (Exception e) {
                NPALogger.e("Exception " + e.toString() + ", Query : " + query);
                throw NPAExceptionManager.getInstance().createNPADatabaseException(e);
            }
        }
    }

    /**
     * The caller owns the returned cursor and must close it; the readers below close it with
     * try-with-resources.
     */
    private Cursor executeSqlQueryForCursor(String query) {
        synchronized (LOCK) {
            return getSQLiteDatabaseWithRetries().rawQuery(query, null);
        }
    }

    /**
     * A null or empty list returns 0 without touching the database. Otherwise it returns the
     * number of rows actually deleted, which can be smaller than the list size when some ids no
     * longer exist.
     */
    public int deleteLog(List<Long> logIndexList) throws NPADatabaseException {
        synchronized (LOCK) {
            if (NPAEmptyUtil.isNullOrEmpty(logIndexList)) {
                NPALogger.w("Delete DataList Null OR Empty : " + logIndexList);

                return 0;
            }
            String whereClause = NPAStringUtil.formatWithUSLocale(
                    "log_id IN ( %s )",
                    NPADatabaseQueryUtil.INSTANCE.createBulkLogIdsQuery(logIndexList));
            return deleteSqlQuery("log", whereClause);
        }
    }

    /**
     * Returns the number of rows removed. Any failure is wrapped in `NPADatabaseException`.
     */
    public int deleteSqlQuery(String table, String whereClause) throws NPADatabaseException {
        synchronized (LOCK) {
            try {
                return getSQLiteDatabaseWithRetries().delete(table, whereClause, null);
            } catch (Exception e) {
                NPALogger.e("Exception " + e.toString());
                throw NPAExceptionManager.getInstance().createNPADatabaseException(e);
            }
        }
    }
    public void vacuumDatabase() throws NPADatabaseException {
        synchronized (LOCK) {
            try {
                Cursor cursor = executeSqlQueryForCursor("PRAGMA incremental_vacuum;");
                try (cursor) {
                    cursor.moveToFirst();
                }
            } catch (Exception e) {
                NPALogger.e("Exception : " + e.toString() +
                        ", Query : PRAGMA incremental_vacuum;");
                throw NPAExceptionManager.getInstance().createNPADatabaseException(e);
            }
        }
    }

    /**
     * Returns the largest key, or 0 when `log_common_info` is empty.
     */
    public long getLatestLogKey() throws NPADatabaseException {
        synchronized (LOCK) {
            String query = "SELECT log_key FROM log_common_info ORDER BY log_key DESC LIMIT 1";

            try{
                Cursor cursor = executeSqlQueryForCursor(query);
                try (cursor) {
                    long key = 0;

                    // On an empty result `moveToFirst` returns false and `isAfterLast` is true, so
                    // the default value stays.
                    cursor.moveToFirst();
                    if (!cursor.isAfterLast()) {
                        key = cursor.getLong(0);
                    }

                    return key;
                }
            } catch (Exception e) {
                NPALogger.e("Exception : " + e.toString() + ", Query : " + query);
                throw NPAExceptionManager.getInstance().createNPADatabaseException(e);
            }
        }
    }

    /**
     * Returns the smallest key, or 0 when the table is empty.
     */
    public long getOldestLogKey() throws NPADatabaseException {
        synchronized (LOCK) {
            String query = "SELECT log_key FROM log_common_info ORDER BY log_key ASC LIMIT 1;";

            try {
                Cursor cursor = executeSqlQueryForCursor(query);
                try (cursor) {
                    long key = 0;

                    cursor.moveToFirst();
                    if (!cursor.isAfterLast()) {
                        key = cursor.getLong(0);
                    }

                    return key;
                }
            } catch (Exception e) {
                NPALogger.e("Exception " + e.toString() + ", Query : " + query);
                throw NPAExceptionManager.getInstance().createNPADatabaseException(e);
            }
        }
    }

    /**
     * Returns -1 when no other key exists. For example, keys {3, 5} with `exceptKey` 5 give 3, and
     * keys {5} give -1. With no ORDER BY, which matching key comes first is left to SQLite.
     */
    public long getExistLogKeyExceptFor(long exceptKey) throws NPADatabaseException {
        synchronized (LOCK) {
            String query = NPAStringUtil.formatWithUSLocale(
                    "SELECT log_key FROM log_common_info WHERE NOT log_key = %d ",
                    exceptKey
            );

            try{
                Cursor cursor = executeSqlQueryForCursor(query);
                try (cursor) {
                    long key = -1;

                    cursor.moveToFirst();
                    if (!cursor.isAfterLast()) {
                        key = cursor.getLong(0);
                    }

                    return key;
                }
            } catch (Exception e) {
                NPALogger.e("Exception " + e.toString() + ", Query : " + query);
                throw NPAExceptionManager.getInstance().createNPADatabaseException(e);
            }
        }
    }

    /**
     * The local flag is true when the count is zero, so this method returns true for a key that
     * has no row. For example, a count of 0 gives true and a count of 1 gives false.
     */
    public boolean isNotExistLogKey(long logKey) throws NPADatabaseException {
        synchronized (LOCK) {
            String query = NPAStringUtil.formatWithUSLocale(
                    "SELECT COUNT(log_key) FROM log_common_info WHERE log_key = %d",
                    logKey
            );

            try {
                Cursor cursor = executeSqlQueryForCursor(query);
                try (cursor) {
                    boolean isExistLogKey = false;

                    cursor.moveToFirst();
                    if (!cursor.isAfterLast()) {
                        long logKeyCount = cursor.getLong(0);
                        isExistLogKey = (logKeyCount == 0);
                    }

                    return isExistLogKey;
                }
            } catch (Exception exception) {
                NPALogger.e("Exception : " + exception.toString() + ", Query : " + query);
                throw NPAExceptionManager.getInstance().createNPADatabaseException(exception);
            }
        }
    }

    /**
     * Counts every stored log, including logs whose key row is missing.
     */
    public int getLogCount() throws NPADatabaseException {
        synchronized (LOCK) {
            String query = "SELECT COUNT(log_id) FROM log";

            try {
                Cursor cursor = executeSqlQueryForCursor(query);
                try (cursor) {
                    int logCount = 0;

                    cursor.moveToFirst();
                    if (!cursor.isAfterLast()) {
                        logCount = cursor.getInt(0);
                    }

                    return logCount;
                }
            } catch (Exception e) {
                NPALogger.e("Exception : " + e.toString() + ", Query : " + query);
                throw NPAExceptionManager.getInstance().createNPADatabaseException(e);
            }
        }
    }

    /**
     * Newest logs first, at most `sendCount` of them. The inner join leaves out logs that have no
     * key row.
     */
    public List<NPALogModel> getLatestLogInfo(int sendCount) throws NPADatabaseException {
        return getLogInfo(
            NPAStringUtil.formatWithUSLocale(
                "SELECT log.log_id, log.contents, log.log_time, log.log_type, log.is_nxlog_type, " +
                    "log_common_info.time_diff, log_common_info.time_sync, log_common_info.country_name FROM " +
                    "log INNER JOIN log_common_info ON log.log_key = log_common_info.log_key " +
                    "ORDER BY log.log_id DESC LIMIT %d ;",
                sendCount
            ),
            true
        );
    }

    /**
     * Oldest logs first for one key, at most `sendCount` of them.
     */
    public List<NPALogModel> getLogInfo(long logKey, int sendCount) throws NPADatabaseException {
        return getLogInfo(
            NPAStringUtil.formatWithUSLocale(
                "SELECT log.log_id, log.contents, log.log_time, log.log_type, " +
                    "log.is_nxlog_type, log_common_info.time_diff, log_common_info.time_sync, log_common_info.country_name " +
                    "FROM log INNER JOIN log_common_info ON log.log_key = log_common_info.log_key " +
                    "WHERE log_common_info.log_key = %d " +
                    "ORDER BY log.log_id ASC LIMIT %d ;",
                logKey, sendCount
            ),
            true
        );
    }

    /**
     * A count of zero or less returns null without running a query, the same value the shared
     * reader returns for an empty result.
     */
    public List<NPALogModel> getLogInfo(long count) throws NPADatabaseException {
        if (count <= 0) {
            NPALogger.e("Delete count less than 0.");
            return null;
        } else {
            return getLogInfo(
                    NPAStringUtil.formatWithUSLocale(
                            "SELECT log.log_id, log.contents, log.log_time, log.log_type, " +
                                    "log.is_nxlog_type, log_common_info.time_diff, log_common_info.time_sync, log_common_info.country_name " +
                                    "FROM log INNER JOIN log_common_info ON log.log_key = log_common_info.log_key " +
                                    "ORDER BY log.log_id ASC LIMIT %d ;",
                            count
                    ),
                    true
            );
        }
    }

    /**
     * Selects only five columns, so passing false is required; it keeps the reader from asking for
     * the missing offset, sync and country columns.
     */
    public List<NPALogModel> getLogNotExistLogKey() throws NPADatabaseException {
        String query =
            "SELECT log.log_id, log.contents, log.log_time, log.log_type, log.is_nxlog_type" +
                " FROM log" +
                " WHERE " +
                "log_id IN " +
                    "(" +
                        "SELECT log_id FROM log WHERE NOT EXISTS " +
                            "(" +
                                "SELECT log_key FROM log_common_info " +
                                "WHERE log.log_key = log_common_info.log_key" +
                            ")" +
                    ");";

        return getLogInfo(query, false);
    }

    /**
     * Returns null when the query matches no rows. Rows with null `contents` are skipped and do
     * not appear in the list, so a result made up only of such rows is an empty list and not null.
     */
    private List<NPALogModel> getLogInfo(String query, boolean isExistLogKey) throws NPADatabaseException {
        synchronized (LOCK) {
            try {
                Cursor cursor = executeSqlQueryForCursor(query);
                try (cursor) {
                    long logId, logTime, timeDiff;
                    String contents, logType, countryName;
                    int isNxLogType;
                    boolean timeSync;
                    List<NPALogModel> logList;

                    cursor.moveToFirst();

                    // Checked after `moveToFirst`; callers must handle null here as well as an
                    // empty list.
                    if (cursor.getCount() == 0) {
                        return null;
                    }

                    logList = new ArrayList<>();
                    while (!cursor.isAfterLast()) {
                        logId = cursor.getLong(0);
                        contents = cursor.getString(1);
                        // The cursor must advance before `continue`, or the loop would keep
                        // reading the same row.
                        if (contents == null) {
                            cursor.moveToNext();
                            continue;
                        }
                        logTime = cursor.getLong(2);
                        logType = cursor.getString(3);
                        isNxLogType = cursor.getInt(4);
                        timeDiff = 0;
                        timeSync = false;
                        countryName = null;

                        if (isExistLogKey) {
                            timeDiff = cursor.getLong(5);
                            timeSync = (cursor.getInt(6) == 1);
                            // Stored times are adjusted by their key's offset; for example, a
                            // `log_time` of 1000 with a `time_diff` of 250 is returned as 1250.
                            logTime += timeDiff;
                            countryName = cursor.getString(7);
                        } else {
                            // Logs without a key row have no offset to apply, so their time is 0,
                            // `timeSync` is false and the country is null.
                            logTime = 0;
                        }

                        NPALogModel row = new NPALogModel(
                                logId, logType, isNxLogType, contents,
                                timeSync, logTime,
                                countryName, null);
                        logList.add(row);
                        cursor.moveToNext();
                    }

                    return logList;
                }
            } catch (Exception e) {
                throw NPAExceptionManager.getInstance().createNPADatabaseException(e);
            }
        }
    }

    /**
     * Returns 0 when the row with ROWID 1 does not exist.
     */
    public long getSummaryBeginTime() throws NPADatabaseException {
        synchronized (LOCK) {
            String query = "SELECT summary_begin_time FROM summary_sub_info WHERE ROWID = 1";

            try {
                Cursor cursor = executeSqlQueryForCursor(query);
                try (cursor) {
                    long summaryBeginTime = 0;

                    cursor.moveToFirst();
                    if (!cursor.isAfterLast()) {
                        summaryBeginTime = cursor.getLong(0);
                    }

                    return summaryBeginTime;
                }
            } catch (Exception exception) {
                NPALogger.e("Exception : " + exception.toString() + ", Query : " + query);
                throw NPAExceptionManager.getInstance().createNPADatabaseException(exception);
            }
        }
    }

    /**
     * Returns an empty list, not null, when the table has no rows.
     */
    private List<NPASummaryModel> getTotalSummaryInfo() throws NPADatabaseException {
        synchronized (LOCK) {
            List<NPASummaryModel> summaryList = new ArrayList<>();
            String query = "SELECT log_type, summary_type FROM summary_info";

            try {
                Cursor cursor = executeSqlQueryForCursor(query);
                try (cursor) {
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        String logType = cursor.getString(0);
                        int summaryType = cursor.getInt(1);
                        NPASummaryModel summaryModel = new NPASummaryModel(logType, summaryType);
                        summaryList.add(summaryModel);
                        cursor.moveToNext();
                    }

                    return summaryList;
                }
            } catch (Exception e) {
                NPALogger.e("Exception : " + e.toString() + ", Query : " + query);
                throw NPAExceptionManager.getInstance().createNPADatabaseException(e);
            }
        }
    }

    /**
     * Reads every summary row and deletes them in one transaction, so the rows returned are
     * exactly the ones removed. On a database exception the delete is rolled back, the rows stay
     * for a later call, and null is returned. An empty table yields whatever the mapper builds
     * from an empty list.
     */
    public Map<String, Object> popSummaryInfo() {
        synchronized (LOCK) {
            List<NPASummaryModel> summaryInfoList = null;
            Map<String, Object> summaryJson = null;

            try {
                getSQLiteDatabaseWithRetries().beginTransaction();
                summaryInfoList = getTotalSummaryInfo();
                executeSqlQuery("DELETE FROM summary_info");
                getSQLiteDatabaseWithRetries().setTransactionSuccessful();
            } catch (NPADatabaseException exception) {
                summaryInfoList = null;
                NPALogManager.getInstance().stopScheduler(-1);
                NPAExceptionManager.getInstance().writeUncaughtException(exception);
            } finally {
                getSQLiteDatabaseWithRetries().endTransaction();
            }

            // A failed read or delete leaves the list null, and null is returned.
            if (summaryInfoList != null) {
                summaryJson = NPALogMapper.INSTANCE.convertToSummaryInfo(summaryInfoList);
            }

            return summaryJson;
        }
    }

    /**
     * Uses the database object passed in instead of the retry helper, because `onUpgrade` calls it
     * while the helper is still inside `getWritableDatabase`, and the helper's open path cannot be
     * entered again from there. Returns 0 when no counter row exists or the query fails.
     */
    public int getLogCommonInfoSeq(SQLiteDatabase SQLiteDatabase) {
        synchronized (LOCK) {
            try {
                Cursor cursor = SQLiteDatabase.rawQuery(
                        "SELECT seq FROM sqlite_sequence WHERE name = 'log_common_info'",
                        null);

                try (cursor) {
                    cursor.moveToFirst();
                    if (!cursor.isAfterLast()) {
                        return cursor.getInt(0);
                    }
                }
            } catch (Exception e) {
                NPALogger.e("getLogCommonInfoSeq, " +  e.toString());
            }

            return 0;
        }
    }

    /**
     * Each failed open is followed by a longer pause. The fifth failure throws the first exception
     * caught, so a caller sees the original cause even if later attempts failed differently.
     */
    private SQLiteDatabase getSQLiteDatabaseWithRetries() {
        synchronized (LOCK) {
            SQLiteException firstCaughtException = null;
            int retryCount = 0;

            while (true) {
                SQLiteException caughtException;

                try {
                    return getConnection();

                } catch (SQLiteCantOpenDatabaseException | SQLiteDatabaseLockedException e) {
                    caughtException = e;
                }

                // Kept apart from later failures, because only this first exception is thrown at
                // the end.
                if (firstCaughtException == null) {
                    firstCaughtException = caughtException;
                }

                // On the fifth failed attempt, the scheduler is stopped, that attempt's exception
                // is reported, and the first caught exception is thrown.
                if (++retryCount >= DATABASE_OPEN_RETRY_MAX) {
                    NPALogManager.getInstance().stopScheduler(-1);
                    NPAExceptionManager.getInstance().writeUncaughtException(caughtException);
                    throw firstCaughtException;
                }

                // The wait grows with the attempt number: 400 ms after the first failure, 1600 ms
                // after the fourth.
                SystemClock.sleep(DATABASE_OPEN_RETRY_BACK_OFF * retryCount);
            }
        }
    }
}
