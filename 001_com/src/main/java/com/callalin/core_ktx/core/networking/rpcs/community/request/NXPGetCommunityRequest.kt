package com.callalin.core_ktx.core.networking.rpcs.community.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths

/**
 * @property clientId: 클라이언트 ID
 * @property countryCode: 커뮤니티 뷰를 사용할 지역 국가 코드 (ISO 3166 Alpha-2)
 * @property moveId: 강제이동 커뮤니티가 필요한 경우 해당 값을 적용
 *
 * @property meta: Notification 데이터
 */
class NXPGetCommunityRequest(
    private val clientId: String,
    private val countryCode: String,
    private val moveId: Long = 0,
    private val meta: Map<String, String> = emptyMap(),
) : NXPCommunityRequestBase() {
    override val httpMethod: NXPHttpMethod = NXPHttpMethod.GET

    override val path: String
        get() {
            // Any thread or board id from the notification switches to the per-target
            // communityInfo endpoint. Otherwise the generic community endpoint is used.
            return if (pathVariable.isNotEmpty()) {
                "/api/v1/${assembledPaths()}/communityInfo"
            } else {
                "/api/v1/community"
            }
        }

    // Notification의 threadId(thread)가 있으면 thread, 없으면 boardId(board) 경로를 사용
    override val pathVariable: List<Pair<String, String>> = buildList {
        // Both key spellings are accepted. A thread id wins over a board id, so at most one pair
        // is added.
        val threadId = meta["threadId"] ?: meta["thread"]
        val boardId = meta["boardId"] ?: meta["board"]
        if (threadId != null) {
            add("thread" to threadId)
        } else if (boardId != null) {
            add("board" to boardId)
        }
    }.toList()

    override var requestValues: Map<String, Any> = buildMap<String, Any> {
        put("clientId", clientId)
        put("countryCode", countryCode)
        // Zero (the default) and negative values leave moveId out.
        if (moveId > 0L) {
            put("moveId", moveId)
        }
    }
}
