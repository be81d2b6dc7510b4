package com.callalin.datasdk.storage

/**
 * Builds the value lists of NPADatabase's bulk statements. Summary rows are cut into chunks of at most
 * 500 tuples, SQLite's limit for one multi-row VALUES.
 */
object NPADatabaseQueryUtil {
    private const val BULK_INSERT_LIMIT = 500

    /**
     * "1, 2, 3" for an IN ( ... ) clause.
     */
    fun createBulkLogIdsQuery(logIdList: List<Long>): String {
        return logIdList.joinToString(", ")
    }

    /**
     * One "('type', summaryType), ..." list per chunk, one tuple per log, for summary_info(log_type, summary_type).
     */
    fun createBulkSummaryInsertQuery(logList: List<NPALogModel>, summaryType: Int): List<String> {
        return logList.chunked(BULK_INSERT_LIMIT).map { chunk ->
            chunk.joinToString(", ") { log ->
                val logType = log.logType?.replace("'", "''")
                "('$logType', $summaryType)"
            }
        }
    }
}
