/*
 * Builds a GET request for one board's thread list, putting the board ID in the path and each
 * given paging or search option in the query values. Null options are left out, list options are
 * sent comma-joined, and the values are frozen into a read-only copy at construction.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths
import java.util.Collections
import java.util.LinkedHashMap

class NXPGetCommunityThreadsRequest(
    boardId: Long,
    pageSize: Int? = 25,
    paginationType : String = "MORE",
    lastKey: List<Long>? = null,
    pageNo: Int? = null,
    blockSize: Int? = null,
    blockStartKey: List<Long>? = null,
    blockStartNo: Int? = null,
    searchKeywordType: String? = null,
    keywords: String? = null,
) : NXPCommunityRequestBase() {
    override val httpMethod: NXPHttpMethod
        get() = NXPHttpMethod.GET

    override val pathVariable: List<Pair<String, String>> = listOf(
        "board" to boardId.toString(),
    )

    /**
     * Insertion order is kept, with paginationType first; for example, lastKey [10, 7] is sent as
     * "10,7" and pageSize 25 as "25".
     */
    override val requestValues: Map<String, Any> = mutableMapOf<String, Any>(
        "paginationType" to paginationType,
        ).apply {
        pageSize?.let { put("pageSize", pageSize.toString()) }
        lastKey?.let { put("lastKey", it.joinToString(",")) }
        pageNo?.let { put("pageNo", it.toString()) }
        blockSize?.let { put("blockSize", it.toString()) }
        blockStartKey?.let {
            put("blockStartKey", it.joinToString(","))
        }
        blockStartNo?.let {
            put("blockStartNo", it.toString())
        }
        searchKeywordType?.let { put("searchKeywordType", it) }
        keywords?.let { put("keywords", it) }
    }.let {
        // 읽기 전용 사본으로 고정
        if (it.isEmpty()) emptyMap() else Collections.unmodifiableMap(LinkedHashMap(it))
    }

    /**
     * Initializers run in declaration order, so pathVariable and requestValues are already set
     * when assembledPaths is called here.
     */
    override val path: String = "/api/v1/${assembledPaths()}/threads"
}
