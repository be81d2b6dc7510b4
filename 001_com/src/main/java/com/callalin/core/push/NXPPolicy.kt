package com.callalin.core.push

import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NXPPolicy(
    var type: Int = 0,
    var title: String? = null,
    var status: Int = 0,
    var termsList: List<NXToyTerm> = emptyList(),
    val isAgreeToast: Int = 0,
    val isDisagreeToast: Int = 0
) {
    companion object {
        const val POLICY_AGREE = 1
        const val POLICY_DISAGREE = 2
        const val POLICY_NONE = 0
        const val CODE_POLICY_TYPE_PHONE_NUMBER = 1 // 전화번호 수집 및 이용
        const val CODE_POLICY_TYPE_EMAIL = 2 // 이메일 수집 및 이용
        const val CODE_POLICY_TYPE_FUNDS_SETTLEMENT = 3 // 정산금 지급을 위한 개인정보 수집 및 이용
        const val CODE_POLICY_TYPE_AD_PUSH = 4 // 광고성 정모(푸시) 수신
        const val CODE_POLICY_TYPE_NIGHT_PUSH = 5 // 광고성 정모(푸시)(야간) 수신
        const val CODE_POLICY_TYPE_NEXON_OPEN_API = 6 // 넥슨 오픈 API 정보 제공
    }

    override fun toString(): String {
        val json = NXPJsonUtil.toJsonString(this)
        // Falls back to "{}" when serialization yields null, so toString always returns a non-null
        // JSON string.
        return (json ?: "{}")
    }
}
