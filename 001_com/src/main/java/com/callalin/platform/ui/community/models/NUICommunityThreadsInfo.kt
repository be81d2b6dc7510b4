/*
 * One page of board threads plus paging counts; defaults form an empty page with zero totals.
 */
package com.callalin.platform.ui.community.models

data class NUICommunityThreadsInfo(
    val threads: List<NUICommunityThread> = emptyList(),
    val totalElements: Int = 0,
    val totalPages: Int = 0,
    val numberOfElements: Int = 0,
    val boardTitle: String? = ""
)
