package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import com.callalin.core.session.model.NXToyTerm

/**
 * 사용자 계정 상태
 */
sealed class AccountState {
    /**
     * 준비 완료 상태
     */
    data object Ready : AccountState()

    /**
     * 약관 동의가 필요한 상태
     *
     * @property allTermsList 전체 약관 리스트
     */
    data class NeedsTermsAgreement(val allTermsList: List<NXToyTerm>) : AccountState()
}
