/*
 * Holds an admin thread's ids, release and start date, each defaulting to zero or empty text.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.model

data class NXPLastAdminThreadInfo(
    val threadId: Long = 0L,
    val boardId: Long = 0L,
    val release: String = "",
    val startDate: String = "",
)
