/*
 * Immutable holder for thread, board, release and start date values, all defaulted.
 */
package com.callalin.platform.ui.community.models

data class NUILastAdminThreadInfo(
        val threadId: Long = 0,
        val boardId: Long = 0,
        val release: String = "",
        val startDate: String = ""
)
