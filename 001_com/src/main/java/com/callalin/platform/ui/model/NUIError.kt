package com.callalin.platform.ui.model

import com.callalin.core_ktx.core.NXPStandardError

/**
 * UI 모듈에서 발생하는 에러 모델.
 *
 * [Throwable] 을 상속하므로 `throw NUIError(...)` 로 던질 수 있다.
 */
class NUIError @JvmOverloads constructor(
    val code: Int,
    override val message: String,
    val detail: String = "",
    cause: Throwable? = null
) : Throwable(message, cause), NXPStandardError {
    /**
     * These fields mirror the constructor values, so an NUIError passes unchanged wherever an
     * NXPStandardError is expected.
     */
    override val standardErrorCode: Int
        get() = code

    override val standardErrorMessage: String
        get() = message

    override val standardErrorDetail: String
        get() = detail
}
