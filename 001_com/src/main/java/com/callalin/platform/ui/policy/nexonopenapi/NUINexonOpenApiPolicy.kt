/*
 * Reads and changes the server-side enable state of the policy whose type is 6. Each
 * state-changing flow first checks for a valid session, asks the PolicyManagerDelegate for the
 * policy list and keeps only type-6 entries, then reads or writes through the
 * NXPNexonOpenApiPolicy repository. When the policy status says terms are needed, enablePolicy
 * shows a terms agreement dialog first and sets the state only after it succeeds. Repository
 * errors are mapped by rethrowError into NUIError values with localized messages. The Directly
 * variants skip the session and eligibility checks and go straight to the write.
 */
package com.callalin.platform.ui.policy.nexonopenapi

import android.app.Activity
import android.content.Context

import com.callalin.core.push.NXPPolicy
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.model.NXPNexonOpenApiEnable
import com.callalin.core_ktx.policy.NXPNexonOpenApiPolicy
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.policy.nexonopenapi.model.NUINexonOpenApiEnable
import com.callalin.platform.ui.policy.nexonopenapi.view.NUINexonOpenApiPolicyDialog
import com.callalin.platform.ui.push.PolicyManagerDelegate
import com.callalin.platform.ui.util.NUILocaleManager

import kotlinx.coroutines.suspendCancellableCoroutine

class NUINexonOpenApiPolicy {
    /**
     * This is the only source of server reads and writes. Both setPolicy and checkEnableState go
     * through it.
     */
    private val repository = NXPNexonOpenApiPolicy()

    /**
     * Callers unwrap this with getOrThrow inside runCatching, so a missing session becomes the
     * flow's returned failure before any network call.
     */
    private fun checkLogin(): Result<Unit> {
        val session = NXToySessionManager.getInstance().validSession
        return if (session != null) {
            Result.success(Unit)
        } else {
            Result.failure(getInvalidAuthError())
        }
    }

    private suspend fun setPolicy(enable: NUINexonOpenApiEnable, context: Context): Result<NUINexonOpenApiEnable> {
        val policyEnable = enable.toNXPNexonOpenApiEnable()
        // On success the repository payload is dropped and the requested value is echoed back. The
        // caller gets what was asked for, not a fresh server read.
        return repository.setPolicy(policyEnable).map {
            enable
        }.rethrowError(context)
    }

    private fun NUINexonOpenApiEnable.toNXPNexonOpenApiEnable(): NXPNexonOpenApiEnable {
        // true maps to 1 and false to 2. checkEnableState treats only 1 as enabled, so any other
        // stored value reads back as disabled.
        return NXPNexonOpenApiEnable(if (state) 1 else 2)
    }

    /**
     * Nexon OpenAPI 정책의 현재 활성화 상태를 조회하는 메서드입니다.
     * 💡로그인이 필요합니다.
     * @return [Result]<[NUINexonOpenApiEnable]>
     * @sample
     * val getPolicyResult = nuiNexonOpenApiPolicy.getPolicy(context, policyManager)
     *
     * if (getPolicyResult.isSuccess) {
     * val nexonOpenApiPolicy = getPolicyResult.getOrNull()
     * // 성공 시 로직
     * } else {
     * val error = getPolicyResult.exceptionOrNull()
     * // 실패 시 로직
     * }
     */
    suspend fun getPolicy(context: Context, manager: PolicyManagerDelegate): Result<NUINexonOpenApiEnable> {
        // The steps run in order: session, eligibility, then the server read. A user without a
        // type-6 policy never reaches the repository, and any thrown error becomes the returned
        // failure.
        return runCatching {
            checkLogin().getOrThrow()

            val nexonOpenApiPolicy = findPolicies(context, manager).getOrThrow()

            // An empty list after the type-6 filter means this account is not offered the feature.
            if (nexonOpenApiPolicy.isEmpty()) {
                throw notEligibleForFeatureError(context)
            }

            checkEnableState(context).getOrThrow()
        }
    }

    private fun <T> Result<T>.rethrowError(context: Context): Result<T> {
        // A success passes through untouched. Only failures are rewritten.
        val error = this.exceptionOrNull() ?: return this
        // Repository network and operation exceptions get localized messages. An NXPError is
        // copied with null text or detail replaced by empty strings, an NUIError is kept as is,
        // and anything else becomes the operation-failed error.
        val e = when (error) {
            is NXPNexonOpenApiPolicy.InvalidNetworkException -> invalidNetworkError(context)
            is NXPNexonOpenApiPolicy.OperationFailedException -> operationFailedError(context)
            is NXPError -> NUIError(
                error.errorCode,
                error.errorText ?: "",
                error.errorDetail ?: "",
                error.cause
            )
            is NUIError -> error
            else -> operationFailedError(context)
        }
        return Result.failure(e)
    }

    private suspend fun findPolicies(
        context: Context,
        manager: PolicyManagerDelegate
    ): Result<List<NXPPolicy>> = suspendCancellableCoroutine { continuation ->

        val applicationContext = context.applicationContext
        // This turns the delegate's callback into a suspend result. A code of 0 means success.
        manager.getPolicyListV2(applicationContext) { error, policyList ->
            if (error.code == 0) {
                // policyType 6 = nexon OpenAPI
                val filteredPolicyList = policyList.filter {
                    it.type == 6
                }
                continuation.safeResume(Result.success(filteredPolicyList))
            } else {
                // The delegate's error object itself becomes the failure and is not passed through
                // rethrowError, so callers see it unchanged.
                continuation.safeResume(Result.failure(error))
            }
        }
    }

    /**
     * 서버에 저장된 Nexon OpenAPI 활성화 상태를 조회합니다.
     */
    internal suspend fun checkEnableState(context: Context): Result<NUINexonOpenApiEnable> {
        // mapCatching also captures exceptions thrown while mapping. A stored state of 1 gives
        // true, and a state of 2 gives false.
        return repository.getPolicy().mapCatching {
            NUINexonOpenApiEnable(
                it.state == 1
            )
        }.rethrowError(context)
    }

    suspend fun enablePolicy(activity: Activity, manager: PolicyManagerDelegate): Result<NUINexonOpenApiEnable> {
        return runCatching {
            checkLogin().getOrThrow()

            val nexonOpenApiPolicyList = findPolicies(activity, manager).getOrThrow()

            if (nexonOpenApiPolicyList.isEmpty()) {
                throw notEligibleForFeatureError(activity)
            }

            // Only the first type-6 policy decides the status. Terms, by contrast, are gathered
            // from every type-6 policy below.
            val nexonOpenApiPolicy = nexonOpenApiPolicyList.first()

            val loginTerms = NXToySessionManager.getInstance().session.loginTermsList
            // Status 0 rejects and status 2 requires terms. Any other value enables immediately
            // through the early return.
            val policyStatus = manager.getPolicyStatus(loginTerms, nexonOpenApiPolicy)

            // 0: 사용 불가, 2: 약관 동의 필요
            if (policyStatus == 0) {
                throw notEligibleForFeatureError(activity)
            } else if (policyStatus != 2) {
                return@runCatching setPolicy(NUINexonOpenApiEnable(true), activity).getOrThrow()
            }

            // 약관이 동의가 안된 경우, 동의팝업 호출
            val terms = mutableListOf<NXToyTerm>()
            // map is used only for its side effect of collecting terms from each type-6 policy
            // into one list.
            nexonOpenApiPolicyList.map {
                terms.addAll(
                    manager.getPolicyTermsListFromLoginTermsList(loginTerms, it)
                )
            }
            // This keeps only terms whose isAgree is not 1, which are the ones the dialog must ask
            // for.
            val needInputTerms = terms.filter { it.isAgree != 1 }

            val termsResult = acceptTerms(activity, needInputTerms, loginTerms)
            // Any dialog failure is reported as operation failed, and the dialog's own error is
            // dropped.
            if (termsResult.isFailure) {
                throw operationFailedError(activity)
            }

            // 약관 동의 후 활성화 요청
            setPolicy(NUINexonOpenApiEnable(true), activity).onFailure { throw operationFailedError(activity) }.getOrThrow()
        }
    }

    /**
     * Disabling needs no terms. Only a status of 0 blocks it.
     */
    suspend fun disablePolicy(context: Context, manager: PolicyManagerDelegate): Result<NUINexonOpenApiEnable> {
        return runCatching {
            checkLogin().getOrThrow()

            val nexonOpenApiPolicyList = findPolicies(context, manager).getOrThrow()

            if (nexonOpenApiPolicyList.isEmpty()) {
                throw notEligibleForFeatureError(context)
            }

            val nexonOpenApiPolicy = nexonOpenApiPolicyList.first()
            val loginTerms = NXToySessionManager.getInstance().session.loginTermsList
            val policyStatus = manager.getPolicyStatus(loginTerms, nexonOpenApiPolicy)

            // 0: 사용 불가
            if (policyStatus == 0) {
                throw notEligibleForFeatureError(context)
            }

            return@runCatching setPolicy(NUINexonOpenApiEnable(false), context).getOrThrow()
        }
    }

    /**
     * No session, eligibility or terms check runs here, though write errors are still mapped by
     * rethrowError.
     */
    suspend fun enablePolicyDirectly(context: Context): Result<NUINexonOpenApiEnable> {
        return setPolicy(NUINexonOpenApiEnable(true), context)
    }

    /**
     * Like enablePolicyDirectly, this writes false without any session or eligibility check.
     */
    suspend fun disablePolicyDirectly(context: Context): Result<NUINexonOpenApiEnable> {
        return setPolicy(NUINexonOpenApiEnable(false), context)
    }

    private suspend fun acceptTerms(
        activity: Activity,
        terms: List<NXToyTerm>,
        loginTerms: List<NXToyTerm>,
    ): Result<NUIError> {
        // On success the result holds the callback's error object, whose code is 0.
        return suspendCancellableCoroutine { continuation ->
            NXPTermsManager.getInstance().showTermsAgreementFromPolicyDialog(
                activity,
                terms,
                loginTerms
            ) { error ->
                if (error.code == 0) {
                    continuation.safeResume(
                        Result.success(
                            error
                        )
                    )
                } else {
                    continuation.safeResume(Result.failure(error))
                }
            }
        }
    }

    /**
     * This message is fixed text. The other error builders look up localized strings through
     * NUILocaleManager.
     */
    private fun getInvalidAuthError(): NUIError {
        return NUIError(
            NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code,
            "not logged in user."
        )
    }

    private fun invalidNetworkError(context: Context): NUIError {
        return NUIError(
            NXToyErrorCode.INVALID_NETWORK.code,
            NUILocaleManager.localizedContext(context).getString(R.string.npres_check_network)
        )
    }

    private fun notEligibleForFeatureError(context: Context): NUIError {
        return NUIError(
            NXToyErrorCode.CODE_POLICY_SETTING_NOT_ELIGIBLE_FOR_FEATURE.code,
            NUILocaleManager.localizedContext(context).getString(R.string.npres_policy_terms_not_using_msg)
        )
    }

    private fun operationFailedError(context: Context): NUIError {
        return NUIError(
            NXToyErrorCode.CODE_POLICY_SETTING_OPERATION_FAILED.code,
            NUILocaleManager.localizedContext(context).getString(R.string.npres_push_sms_error)
        )
    }

    fun showPolicyDialog(
        activity: Activity,
        title: String,
        label: String,
        manager: PolicyManagerDelegate
    ) {
        // The dialog receives the current authentication environment. The delegate is assigned
        // before showDialog so it is set when the dialog is shown.
        val dialog = NUINexonOpenApiPolicyDialog.newInstance(
            activity,
            title,
            label,
            NXPService.getAuthenticationEnvironment()
        )
        dialog.policyManagerDelegate = manager
        dialog.showDialog(activity, "NUINexonOpenApiPolicyDialog")
    }
}
