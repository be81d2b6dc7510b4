package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import com.callalin.core.session.NXToySession
import com.callalin.platform.ui.auth.inappaccount.domain.repository.OtpRepository

/**
 * OTP 필요 여부 확인 Use Case
 */
class CheckOtpRequirementUseCase(
    private val otpRepository: OtpRepository,
) {
    /**
     * OTP 필요 여부 확인
     *
     * @param session 확인할 세션
     * @return OtpRequirement 객체를 담은 Result
     */
    internal fun execute(session: NXToySession): Result<OtpRequirement> {
        // Always returns success with the input session passed back; an exception from
        // isOtpRequired propagates rather than becoming a failure.
        val required = otpRepository.isOtpRequired(session)
        return Result.success(
            OtpRequirement(
                required = required,
                session = session,
            )
        )
    }
}
