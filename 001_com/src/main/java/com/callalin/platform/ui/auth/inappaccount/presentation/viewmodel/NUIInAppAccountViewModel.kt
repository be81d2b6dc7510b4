package com.callalin.platform.ui.auth.inappaccount.presentation.viewmodel

import android.app.Activity

import com.callalin.core.session.NXToySession
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import com.callalin.platform.ui.auth.inappaccount.domain.model.InAppAccountError
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.CachedAccountsResult
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.ChangeAccountFlowUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.GetCachedAccountsUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.GetCurrentSessionUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.GetMaxCacheableCountUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.RemoveCachedAccountUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.SaveValidSessionUseCase
import com.callalin.platform.ui.auth.inappaccount.presentation.model.NUIAccountState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 게임 내 계정 변경 UI를 위한 ViewModel 클래스입니다.
 * 캐시된 계정 목록(Loading, Success, Error) 상태를 StateFlow로 노출하며
 * UI 전용의 계정 전환 (`changeAccount`)과 계정 삭제 (`removeAccount`) 액션을 처리합니다.
 *
 * Core의 계정과 전환 처리는 ChangeAccountFlowUseCase에 위임했습니다.
 *
 * 해당 ViewModel 클래스의 `clear()` 호출 시 처리 중이던 비동기 작업을 취소합니다.
 *
 * @param getCachedAccountsUseCase 캐시된 계정 목록 조회 UseCase
 * @param changeAccountFlowUseCaseFactory loginViewDelegate와 activity를 받아 ChangeAccountFlowUseCase를 생성하는 팩토리
 * @param removeCachedAccountUseCase 캐시된 계정 삭제 UseCase
 * @param getMaxCacheableCountUseCase 최대 저장 가능 계정 개수 조회 UseCase
 * @param saveValidSessionUseCase ValidSession 저장 UseCase
 * @param getCurrentSessionUseCase 게임에서 사용중인 현재 세션 조회 Usecase
 */
internal class NUIInAppAccountViewModel(
    private val getCachedAccountsUseCase: GetCachedAccountsUseCase,
    private val changeAccountFlowUseCaseFactory: (NUILoginViewDelegate, Activity) -> ChangeAccountFlowUseCase,
    private val removeCachedAccountUseCase: RemoveCachedAccountUseCase,
    private val getMaxCacheableCountUseCase: GetMaxCacheableCountUseCase,
    private val saveValidSessionUseCase: SaveValidSessionUseCase,
    private val getCurrentSessionUseCase: GetCurrentSessionUseCase
) {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope. Main.immediate starts a
     * launch body at once, without a dispatch, when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // ==================== 상태 StateFlow ====================

    private val _accountListState = MutableStateFlow<NUIAccountState<CachedAccountsResult>>(NUIAccountState.Idle)
    val accountListState: StateFlow<NUIAccountState<CachedAccountsResult>> = _accountListState.asStateFlow()

    /**
     * Only Loading blocks a new change. Success and Error stay until resetChangeState() sets Idle
     * again.
     */
    internal val _changeState = MutableStateFlow<NUIAccountState<NXToySession>>(NUIAccountState.Idle)
    val changeState: StateFlow<NUIAccountState<NXToySession>> = _changeState.asStateFlow()

    // ==================== 공개 메서드 ====================

    /**
     * 캐시된 계정 목록을 로드합니다.
     */
    fun loadAccounts() {
        // Loading is replaced within this same synchronous call, and StateFlow keeps only the
        // latest value, so collectors may never see Loading.
        _accountListState.value = NUIAccountState.Loading

        // Runs on the caller's thread, not inside scope.
        val result = getCachedAccountsUseCase.execute()

        result.fold(
            onSuccess = { cachedAccounts ->
                _accountListState.value = NUIAccountState.Success(cachedAccounts)
            },
            onFailure = { throwable ->
                val error = InAppAccountError.fromThrowable(throwable)
                ToyLog.dd("loadAccounts:failed | code=${error.code}, message=${error.message}")
                _accountListState.value = NUIAccountState.Error(error)
            }
        )
    }

    /**
     * 다른 계정으로 즉시 전환합니다.
     * 이미 전환 중이면 요청을 무시합니다.
     *
     * @param session 변경할 대상 계정의 세션 정보
     * @param loginViewDelegate 로그인 UI 참조
     * @param activity 호출측 액티비티
     */
    fun changeAccount(session: NXToySession, loginViewDelegate: NUILoginViewDelegate, activity: Activity) {
        // Repeated requests are dropped while one is running. A finished Success or Error does not
        // block a new request.
        if (_changeState.value is NUIAccountState.Loading) {
            ToyLog.dd("changeAccount:ignored | reason=alreadyLoading")
            return
        }

        // Set before launching, so a call that arrives before the coroutine finishes hits the
        // guard above.
        _changeState.value = NUIAccountState.Loading

        // A fresh use case is built for each request, bound to this call's delegate and activity.
        val changeAccountUseCase = changeAccountFlowUseCaseFactory(loginViewDelegate, activity)

        scope.launch {
            val result = changeAccountUseCase.execute(session)

            // Success holds changeResult.finalSession rather than the session argument.
            result.fold(
                onSuccess = { changeResult ->
                    _changeState.value = NUIAccountState.Success(changeResult.finalSession)
                },
                onFailure = { throwable ->
                    val error = InAppAccountError.fromThrowable(throwable)
                    ToyLog.dd("changeAccount:failed | code=${error.code}, message=${error.message}")
                    _changeState.value = NUIAccountState.Error(error)
                }
            )
        }
    }

    /**
     * 유효한 세션을 저장합니다.
     */
    fun saveValidSession() {
        saveValidSessionUseCase.execute()
    }

    /**
     * 지정한 계정을 캐시에서 삭제합니다.
     * 삭제 완료 후 계정 목록을 자동으로 새로고침합니다.
     *
     * @param session 삭제할 대상 계정의 세션 정보
     * @param expireServerToken 서버 토큰도 만료시킬지 여부 (기본값 true)
     */
    fun removeAccount(session: NXToySession, expireServerToken: Boolean = true) {
        // Removal runs before the reload, so the refreshed list is read after execute returns.
        removeCachedAccountUseCase.execute(session, expireServerToken)
        loadAccounts()
    }

    // ==================== Accessor ====================

    /**
     * 게임에서 사용중인 현재 세션을 반환합니다.
     *
     * @return 현재 활성 세션, 없으면 null
     */
    fun getCurrentSession(): NXToySession? = getCurrentSessionUseCase.execute()

    /**
     * 최대 저장 가능 계정 개수를 반환합니다.
     *
     * @return 최대 저장 가능 개수
     */
    fun getMaxCacheableCount(): Int = getMaxCacheableCountUseCase.execute()

    // ==================== 상태 리셋 ====================

    /**
     * 계정 변경 상태를 리셋합니다 (소비 후 Idle로 복귀).
     */
    fun resetChangeState() {
        // Call once a Success or Error has been handled, so the same result is not acted on again.
        _changeState.value = NUIAccountState.Idle
    }

    // ==================== 정리 ====================

    /**
     * 리소스를 정리하고 처리 중인 작업을 취소합니다.
     */
    fun clear() {
        // A change cancelled mid-flight never reaches fold, so changeState stays Loading. The
        // scope cannot be restarted, and later launches never run their body.
        scope.cancel()
    }

}
