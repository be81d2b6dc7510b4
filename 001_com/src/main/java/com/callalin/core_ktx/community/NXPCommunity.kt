/*
 * Fetches community data and board threads, reports new-record counts, and keeps two flags in
 * shared preferences. Network calls here enqueue a request and return at once, so results reach
 * the caller only through the NXPNetworkCallback passed in. Community and thread requests go
 * through NXPCommunityRequestManager, and the record count goes through NXPInfaceRequestManager.
 * The two properties read from NXToyCommonPreferenceController on every access. Because
 * fetchCommunityInfo defaults moveId to lastAccessCommunityId, setting that property first changes
 * where the next fetch moves to.
 */
package com.callalin.core_ktx.community

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.community.NXPCommunityRequestManager
import com.callalin.core_ktx.core.networking.rpcs.community.request.NXPGetCommunityRequest
import com.callalin.core_ktx.core.networking.rpcs.community.request.NXPGetCommunityThreadsRequest
import com.callalin.core_ktx.core.networking.rpcs.community.response.NXPGetCommunityResponse
import com.callalin.core_ktx.core.networking.rpcs.community.response.NXPGetCommunityThreadsResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceRequestManager
import com.callalin.core_ktx.core.networking.rpcs.inface.boara.request.NXPNewRecordNumRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.boara.response.NXPNewRecordNumResponse

object NXPCommunity {
    /**
     * The getter never reads the backing field, so the value always comes from preferences, and a
     * value set here survives a process restart.
     */
    var lastAccessCommunityId: Long = 0L
        get() = NXToyCommonPreferenceController.getInstance().getLastAccessCommunityId()
        set(value) {
            field = value
            // Zero means no community, so the stored key is removed instead of saving zero;
            // setting 0L and then reading gives whatever the preference controller returns for a
            // missing key.
            if (value == 0L) {
                NXToyCommonPreferenceController.getInstance().removeLastAccessCommunityId()
            } else {
                NXToyCommonPreferenceController.getInstance().setLastAccessCommunityId(field)
            }
        }

    var regionChangeAlertShown: Boolean = false
        get() = NXToyCommonPreferenceController.getInstance().isRegionChangeAlertShown()
        set(value) {
            field = value
            // False clears the stored flag and true sets it, so reads depend only on whether the
            // preference is present.
            if (!value) {
                NXToyCommonPreferenceController.getInstance().removeRegionChangeAlertShown()
            } else {
                NXToyCommonPreferenceController.getInstance().setRegionChangeAlertShown()
            }
        }

    /**
     * 해당 클라이언트에 속한 해당 국가의 컨텐츠 목록을 가져오는 api 입니다. {@link #lastAccessCommunityId}에 값이 있을 경우 해당 값을 커뮤니티 내부로 이동하는 필드를 설정합니다.
     * @param countryCode 국가코드
     * @param callback {@link NXPGetCommunityResponse}
     */
    fun fetchCommunityInfo(clientId: String = NXPApplicationConfigManager.getInstance().getClientId(),
                           countryCode: String,
                           moveId: Long = lastAccessCommunityId,
                           metaData: Map<String, String> = emptyMap(),
                           callback: NXPNetworkCallback<NXPGetCommunityResponse>) {

        // moveId's default is taken when the call is made, so each call picks up the stored id as
        // of that moment.
        val requestBuilder = NXPGetCommunityRequest(clientId, countryCode, moveId, metaData)

        NXPCommunityRequestManager().enqueue(requestBuilder, NXPGetCommunityResponse::class.java, callback)
    }

    fun fetchNewRecordNum(communityId: Long, apiKey: String, callback: NXPNetworkCallback<NXPNewRecordNumResponse>) {

        // The sender id is the configured prefix with the community id appended as text; a prefix
        // of "abc" and id 7 give "abc7".
        val boaraSenderId = NXPApplicationConfigManager.getInstance().getBoaraSenderIdPrefix() + communityId
        val requestBuilder = NXPNewRecordNumRequest(boaraSenderId, apiKey)

        NXPInfaceRequestManager().enqueue(requestBuilder, NXPNewRecordNumResponse::class.java, callback)
    }

    /**
     * 해당 아이디의 방에 있는 스레드를 가져오는 api입니다.
     * @param boardId 방 아이디
     */
    fun fetchThreads(boardId: Long, callback: NXPNetworkCallback<NXPGetCommunityThreadsResponse>) {
        // Pins the page size to 4 and the type to "MORE", and sends null for every cursor, block
        // and search field, so the server gets only the first page.
        fetchThreads(boardId, 4, "MORE", null, null, null, null, null, null, null, callback)
    }

    /**
     * 해당 아이디의 방에 있는 스레드를 가져오는 api입니다.
     * @param boardId 방 아이디
     * @param pageSize 한 페이지 당 요청할 컨텐츠 개수
     * @param paginationType 페이지네이션 방식
     * @param callback {@link NXPGetCommunityThreadsResponse}
     */
    fun fetchThreads(boardId: Long,
                     pageSize: Int? = 25,
                     paginationType: String = "MORE",
                     lastKey: List<Long>?,
                     pageNo: Int?,
                     blockSize: Int?,
                     blockStartKey: List<Long>?,
                     blockStartNo: Int?,
                     searchKeywordType: String?,
                     keywords: String?,
                     callback: NXPNetworkCallback<NXPGetCommunityThreadsResponse>) {
        // All ten paging and search values go into the request in declaration order, and nulls
        // pass through unchanged.
        val requestBuilder = NXPGetCommunityThreadsRequest(boardId, pageSize, paginationType, lastKey, pageNo, blockSize, blockStartKey, blockStartNo, searchKeywordType, keywords)

        NXPCommunityRequestManager().enqueue(requestBuilder, NXPGetCommunityThreadsResponse::class.java, callback)
    }
}
