package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import com.callalin.platform.ui.auth.inappaccount.presentation.adapter.NUIAccountListItem

/**
 * 캐시 계정 목록 조회 결과
 *
 * @property items UI용 계정 아이템 리스트
 * @property count 현재 캐시된 계정 수
 * @property maxCacheableCount 최대 캐시 가능 계정 수
 */
data class CachedAccountsResult(
    val items: List<NUIAccountListItem>,
    val count: Int,
    val maxCacheableCount: Int
)
