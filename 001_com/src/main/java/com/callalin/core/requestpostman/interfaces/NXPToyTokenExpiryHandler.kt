package com.callalin.core.requestpostman.interfaces

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential

interface NXPToyTokenExpiryHandler {
    enum class AuthState(val value: Int) {
        Normal(0),
        UnauthorizedAuthToken(1),
        ExpiredAuthToken(2);

        companion object {
            /**
             * The lookup map is built once from values(), keyed by the numeric value.
             */
            private val CACHE = values().associateBy { it.value }

            fun fromValue(value: Int): AuthState {
                // Unknown codes map to Normal instead of throwing, so an unrecognized value is
                // treated as no auth problem.
                return CACHE[value] ?: Normal
            }
        }
    }

    /**
     * authToken, memberID에 대한 참조 or 복사본을 가지고 request 할 때 refresh 처리를 해야 합니다.
     */
    var authRequestCredential: NXPAuthRequestCredential

    /**
     * 전달받은 토큰을 authToken, memberID 에 업데이트 해야 합니다.
     */
    fun updateWith(npToken: String)

    /**
     * 요청 성공/실패여부를 기반으로 인증 여부 상태를 넘겨 줍니다.
     */
    fun validateAuth(errorCode: Int): AuthState

    /**
     * Either callback may be null. The caller then gets no notice of that outcome.
     */
    fun refreshToken(
        successCallback: TokenRefreshSuccessCallback?,
        failureCallback: TokenRefreshFailureCallback?
    )

    fun interface TokenRefreshSuccessCallback {
        fun onSuccess(token: String)
    }

    fun interface TokenRefreshFailureCallback {
        fun onFailed(errorCode: Int, errorText: String, errorDetail: String)
    }
}
