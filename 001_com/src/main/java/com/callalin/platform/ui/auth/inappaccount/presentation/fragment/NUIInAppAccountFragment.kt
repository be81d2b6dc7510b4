/*
 * Shows the cached in-app accounts in a list and lets the user switch to, delete, sign out of or
 * add an account. onViewCreated builds the adapter, opens a main-thread coroutine scope, collects
 * two ViewModel flows (the account list and the account change) and then asks the ViewModel to
 * load accounts. Adapter clicks go to handlers that start a change, removal or sign-out. Their
 * outcomes come back through the flows or callbacks and end in dispatchSuccessResult or
 * dispatchFailureResult. selectedSessionForChange is set before a change starts and cleared on
 * success and in every failure path; the ViewModel outlives view recreation and is cleared only in
 * onDestroy.
 */
package com.callalin.platform.ui.auth.inappaccount.presentation.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySession
import com.callalin.core_ktx.auth.NXPAuthProviderCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.settings.NXPOptionManager
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.NUIAuth
import com.callalin.platform.ui.auth.inappaccount.di.InAppAccountDependencies
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.CachedAccountsResult
import com.callalin.platform.ui.auth.inappaccount.presentation.adapter.NUIAccountListAdapter
import com.callalin.platform.ui.auth.inappaccount.presentation.adapter.NUIAccountListItem
import com.callalin.platform.ui.auth.inappaccount.presentation.dialog.NUIInAppAccountDialog
import com.callalin.platform.ui.auth.inappaccount.presentation.model.NUIAccountState
import com.callalin.platform.ui.auth.selector.login.NUILoginSelectDialog
import com.callalin.platform.ui.base.NUIFragment
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.databinding.NuiInappAccountListFragmentBinding
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * InApp 계정 목록 Fragment.
 * 캐시된 계정 목록을 표시하고 사용자가 계정을 선택하여 전환할 수 있습니다.
 */
class NUIInAppAccountFragment : NUIFragment() {

    companion object {
        /**
         * Takes no arguments; everything the fragment shows comes from the ViewModel and the
         * parent dialog.
         */
        fun newInstance(): NUIInAppAccountFragment {
            return NUIInAppAccountFragment()
        }
    }

    // Dependencies - DI 기반 주입
    private val dependencies by lazy {
        // Resolved lazily from the shared instance the first time the ViewModel is needed.
        InAppAccountDependencies.getInstance()
    }

    // ViewModel - 상태 관리
    private val viewModel by lazy {
        // Created once per fragment instance on first access, so the same ViewModel serves every
        // view this fragment creates until onDestroy clears it.
        dependencies.createViewModel()
    }

    // ViewBinding
    private var binding: NuiInappAccountListFragmentBinding? = null

    // Adapter
    private lateinit var adapter: NUIAccountListAdapter

    // 계정 변경 중인 세션 (UI 전용 상태)
    private var selectedSessionForChange: NXToySession? = null

    // View 관찰용 CoroutineScope
    private var viewObservationScope: CoroutineScope? = null

    /**
     * Parent Dialog 반환 (Fragment 계층 구조 기반).
     */
    private val parentDialog: NUIInAppAccountDialog?
        get() = parentFragment as? NUIInAppAccountDialog

    /**
     * A finished switch is passed on unchanged as the fragment's success result, carrying the new
     * session.
     */
    private fun completeAccountChange(session: NXToySession) {
        dispatchSuccessResult(session)
    }

    /**
     * INVISIBLE hides the back button but keeps its layout space; nothing happens when
     * navigationController is null.
     */
    private fun configureNavigation() {
        navigationController?.run {
            backButtonVisibility = View.INVISIBLE
        }
    }

    /**
     * 계정 변경 실패 처리.
     * ViewModel 상태를 Idle로 복귀시킵니다.
     */
    private fun handleAccountChangeFailure(error: NUIError) {
        // Logged first so the code and message are recorded even when no popup can be shown
        // because the fragment is detached.
        ToyLog.dd("changeAccount:failed | code=${error.code}, message=${error.message}")
        // The finally block resets the selection and the change state even if showing the popup
        // throws, so a later selection starts from Idle.
        try {
            // 토큰 만료 에러 처리
            if (error.code == AuthErrorCode.InvalidAuth.value) {
                // InvalidAuth is handled as an expired token: the user sees a localized message
                // and the failed account can be removed on confirm.
                handleInvalidAuthError()
            } else {
                // A blank message yields only the code, e.g. code 7 gives "(7)"; otherwise the
                // code follows the text, e.g. "Timeout(7)".
                val errorMessage = if (error.message.isBlank()) {
                    "(${error.code})"
                } else {
                    "${error.message}(${error.code})"
                }
                showAccountErrorPopup(errorMessage)
            }
        } finally {
            // 에러 처리 완료 후 선택 세션 초기화
            selectedSessionForChange = null
            // ViewModel 상태 Idle로 복귀
            viewModel.resetChangeState()
        }
    }

    /**
     * 계정 목록 상태 처리.
     * 계정 목록에 계정과 추가 버튼을 구분하여 표시합니다.
     */
    private fun handleAccountListState(state: NUIAccountState<CachedAccountsResult>) {
        // Both state handlers share one progress controller, so any non-Loading state from either
        // flow, Idle included, hides the spinner.
        val shouldHideProgress = state !is NUIAccountState.Loading
        if (shouldHideProgress) {
            progressController?.hideProgress()
        }

        when (state) {
            is NUIAccountState.Idle -> {
                // 초기 상태 - 아무 작업 없음
            }
            is NUIAccountState.Loading -> {
                progressController?.showProgress()
            }
            is NUIAccountState.Success -> {
                // The title uses result.count, while result.items goes to the adapter as it is.
                val result = state.data
                updateNavigationTitle(result.count)

                // 계정 목록 제출
                adapter.submitList(result.items)
            }
            is NUIAccountState.Error -> {
                // 에러 시에도 추가 버튼만 표시
                adapter.submitList(listOf(NUIAccountListItem.AddAccount(false)))
            }
        }
    }

    /**
     * Only two codes are acted on: NsrrsCommonBlock ends the fragment with a failure, using an
     * empty string for a null message. Success reads the added account back. Any other code does
     * nothing and leaves the list open.
     */
    private fun handleAddAccountResult(errorCode: Int, errorMessage: String?) {
        when (errorCode) {
            AuthErrorCode.NsrrsCommonBlock.value -> dispatchFailureResult(errorCode, errorMessage ?: "")
            AuthErrorCode.Success.value -> {
                // The added account is taken from the ViewModel's current session; if there is
                // none, the result is logged and nothing is dispatched.
                val currentUser = viewModel.getCurrentSession()
                if (currentUser == null) {
                    ToyLog.dd("addAccount:failed | reason=missingCurrentSession")
                    return
                }

                ToyLog.dd("addAccount:completed | userId=${currentUser.userId}")
                // The session is saved before the success result is dispatched.
                viewModel.saveValidSession()
                dispatchSuccessResult(currentUser)
            }
        }
    }

    /**
     * 계정 변경 상태 처리.
     * 계정 전환 진행 상태를 표시하고 결과를 처리합니다.
     */
    private fun handleChangeState(state: NUIAccountState<NXToySession>) {
        // Same progress rule as the account list handler, applied to the change flow.
        val shouldHideProgress = state !is NUIAccountState.Loading
        if (shouldHideProgress) {
            progressController?.hideProgress()
        }

        when (state) {
            is NUIAccountState.Idle -> Unit
            is NUIAccountState.Loading -> {
                progressController?.showProgress()
            }
            is NUIAccountState.Success -> {
                // Cleared before completion, so no stale selection remains after a successful
                // switch.
                selectedSessionForChange = null
                completeAccountChange(state.data)
            }
            is NUIAccountState.Error -> {
                // Failure handling also resets the change state to Idle through the ViewModel.
                handleAccountChangeFailure(state.error)
            }
        }
    }

    private fun handleInvalidAuthError() {
        // Copied to a local because handleAccountChangeFailure clears the field in its finally
        // block right after this returns, while the popup callback runs later, on confirm.
        val targetSession = selectedSessionForChange
        val errorMessage = NUILocaleManager.localizedContext(applicationContext)
            .getString(R.string.npres_cached_account_token_expired)
        showAccountErrorPopup(errorMessage) {
            if (targetSession != null) {
                ToyLog.dd("expiredAccount:removed | userId=${targetSession.userId}")
                // Removal happens only after the user confirms, and only when a session had been
                // selected for the change.
                viewModel.removeAccount(targetSession, false)
            }
        }
    }

    private fun observeViewModel() {
        // Returns when no scope exists, i.e. outside the span between onViewCreated and
        // onDestroyView.
        val scope = viewObservationScope ?: return

        // 계정 목록 조회 상태 관찰
        scope.launch {
            viewModel.accountListState.collect { state ->
                handleAccountListState(state)
            }
        }

        // 계정 변경 상태 관찰
        scope.launch {
            viewModel.changeState.collect { state ->
                handleChangeState(state)
            }
        }
    }

    private fun onAccountSelected(targetSession: NXToySession) {
        val currentUserId = viewModel.getCurrentSession()?.userId
        // Tapping the active account does nothing. With no current session, currentUserId is null,
        // so any target whose userId is not null proceeds.
        val isCurrentAccount = targetSession.userId == currentUserId

        if (isCurrentAccount) {
            return
        }

        // 계정 전환 처리
        // Parent Dialog 가져오기 (계층 구조 기반)
        val parentDialog = parentDialog ?: return
        // Without the parent dialog's login delegate or an activity the tap is ignored silently,
        // and no selection is recorded.
        val loginViewDelegate = parentDialog.getLoginViewDelegate() ?: return
        val activity = activity ?: return
        ToyLog.dd("selectAccount:requested | userId=${targetSession.userId}")
        // Recorded before the change starts so an expired-token failure can remove this same
        // account.
        selectedSessionForChange = targetSession
        viewModel.changeAccount(
            session = targetSession,
            loginViewDelegate = loginViewDelegate,
            activity = activity,
        )
    }

    private fun onDeleteAccountSelected(targetSession: NXToySession) {
        // The current account is handled as a sign-out; any other account is removed from the
        // cache after confirmation.
        val isCurrentUser = targetSession.userId == viewModel.getCurrentSession()?.userId
        ToyLog.dd("deleteAccount:requested | userId=${targetSession.userId}, currentUser=$isCurrentUser")

        if (isCurrentUser) {
            // 현재 로그인 중인 계정 삭제 → 로그아웃 확인 다이얼로그
            showSignOutConfirmationDialog {
                signOutCurrentUser()
            }
        } else {
            // 현재 계정이 아닌 경우 → 삭제 확인 다이얼로그
            showDeleteConfirmationDialog {
                viewModel.removeAccount(targetSession)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is kept in a nullable field and released in onDestroyView.
        binding = NuiInappAccountListFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ViewModel is cleared with the fragment itself, not with its view, so loaded state
        // survives view recreation.
        viewModel.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops both collectors, so no state handler touches the adapter or navigation
        // after the view is gone.
        viewObservationScope?.cancel()
        viewObservationScope = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureNavigation()
        // The adapter must exist before observation starts, because the list handler calls the
        // lateinit adapter.
        setupRecyclerView()

        // View 관찰용 CoroutineScope 생성
        viewObservationScope?.cancel()
        // Any earlier scope is cancelled first. SupervisorJob keeps one failing collector from
        // cancelling the other, and Main.immediate runs handlers on the main thread without
        // redispatch. Accounts are loaded only after both collectors start.
        viewObservationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

        // ViewModel 관찰 설정
        observeViewModel()

        // 계정 목록 조회
        viewModel.loadAccounts()
    }

    private fun setupRecyclerView() {
        // The adapter receives the ViewModel's maximum cacheable count along with the three click
        // callbacks.
        adapter = NUIAccountListAdapter(
            onAccountClick = { session -> onAccountSelected(session) },
            onDeleteAccountClick = { session -> onDeleteAccountSelected(session) },
            onAddAccountClick = { showAddAccountSelector() },
            maxCacheableCount = viewModel.getMaxCacheableCount(),
        )

        binding?.rvAccountList?.apply {
            layoutManager = LinearLayoutManager(applicationContext)
            // Qualified this is needed because inside apply the bare name resolves to the
            // RecyclerView's own adapter property.
            adapter = this@NUIInAppAccountFragment.adapter
        }
    }

    /**
     * 계정 에러 팝업 표시.
     * 에러 메시지를 팝업으로 표시하고, 확인 버튼 클릭 시 onConfirm을 실행합니다.
     *
     * @param message 표시할 에러 메시지
     * @param onConfirm 확인 버튼 클릭 시 실행할 콜백
     */
    private fun showAccountErrorPopup(
        message: String,
        onConfirm: (() -> Unit)? = null,
    ) {
        // With no activity the popup is skipped and onConfirm never runs.
        val activity = activity ?: return
        val applicationContext = activity.applicationContext
        val localizedContext = NUILocaleManager.localizedContext(applicationContext)

        NUIAlertDialog(activity).apply {
            setMessage(message)
            setPositiveButton(
                localizedContext.getString(R.string.confirm)
            ) {
                // onConfirm is optional; without it the button only closes the popup.
                onConfirm?.invoke()
            }
        }.show()
    }

    /**
     * 계정 추가 선택 다이얼로그 표시.
     * 메인 로그인 유형 중 하나를 선택할 수 있는 다이얼로그를 노출합니다.
     */
    private fun showAddAccountSelector() {
        // Needs both an activity and the parent dialog's login delegate; without the delegate the
        // failure is logged and no selector opens.
        val activity = activity ?: return
        val loginDelegate = parentDialog?.getLoginViewDelegate()
        if (loginDelegate == null) {
            ToyLog.dd("showAddAccountSelector:failed | reason=missingLoginViewDelegate")
            return
        }

        val preferenceController = NXToyCommonPreferenceController.getInstance()
        // Only main provider types from the default login list are offered.
        val loginTypeList = preferenceController.getDefaultLoginTypeList()
            .filter { NXPAuthProviderCode.isMainProviderType(it) }
        val lastLoginType = preferenceController.getLastLoginType()
        val useNexonCI = NXPOptionManager.getInstance().getOptions().useNexonCI

        // The result callback routes the add result into handleAddAccountResult; the delegate's
        // changeAccount is passed as a method reference.
        val selectDialog = NUILoginSelectDialog.newInstance(
            activity,
            ArrayList(loginTypeList),
            lastLoginType,
            useNexonCI,
            loginDelegate,
            { result ->
                handleAddAccountResult(result.errorCode, result.errorText)
            },
            loginDelegate::changeAccount,
        )
        selectDialog.showDialog(activity, "NUILoginSelectDialog")
    }

    /**
     * 계정 삭제 확인 다이얼로그 표시.
     *
     * @param onConfirm 삭제 확인 시 실행할 콜백
     */
    private fun showDeleteConfirmationDialog(
        onConfirm: () -> Unit,
    ) {
        // The cancel button has no action; only the positive button runs onConfirm.
        val activity = activity ?: return
        val applicationContext = activity.applicationContext
        val localizedContext = NUILocaleManager.localizedContext(applicationContext)

        NUIAlertDialog(activity).apply {
            setMessage(localizedContext.getString(R.string.npres_cached_account_deletion_alert))
            setNegativeButton(
                localizedContext.getString(R.string.npres_cancel),
                null
            )
            setPositiveButton(
                localizedContext.getString(R.string.npres_delete)
            ) {
                onConfirm()
            }
        }.show()
    }

    /**
     * 로그아웃 확인 다이얼로그 표시.
     *
     * @param onConfirm 로그아웃 확인 시 실행할 콜백
     */
    private fun showSignOutConfirmationDialog(
        onConfirm: () -> Unit,
    ) {
        // Same dialog pattern as the delete confirmation, with sign-out texts.
        val activity = activity ?: return
        val applicationContext = activity.applicationContext
        val localizedContext = NUILocaleManager.localizedContext(applicationContext)

        NUIAlertDialog(activity).apply {
            setMessage(localizedContext.getString(R.string.npres_logout_question))
            setNegativeButton(
                localizedContext.getString(R.string.npres_cancel),
                null
            )
            setPositiveButton(
                localizedContext.getString(R.string.npres_logout)
            ) {
                onConfirm()
            }
        }.show()
    }

    /**
     * 현재 로그인 중인 계정 로그아웃 처리.
     */
    private fun signOutCurrentUser() {
        // The spinner is shown before sign-out and hidden in its callback.
        progressController?.showProgress()

        // The callback argument is ignored, so the fragment finishes with a success result after
        // any sign-out outcome.
        NUIAuth.internalSignOut { _ ->
            progressController?.hideProgress()

            ToyLog.dd("signOutCurrentUser:completed")
            // Dispatched without a session, unlike the switch and add paths.
            dispatchSuccessResult()
        }
    }

    /**
     * 계정 개수를 네비게이션 타이틀에 표시하고,
     * 개수 부분에 toyColorInAppAccountCountText 색상을 적용합니다.
     *
     * @param accountCount 전체 계정 개수
     */
    private fun updateNavigationTitle(accountCount: Int) {
        val activity = activity ?: return

        // Builds the title from the localized format string, then colours the first match of the
        // count's digits.
        val localizedContext = NUILocaleManager.localizedContext(applicationContext)
        val countText = accountCount.toString()
        val titleText = localizedContext
            .getString(R.string.npres_inapp_account_cache_count)
            .format(accountCount)
        // The colour is resolved from the activity's theme attribute, so it follows that theme.
        val databaseColor = NUIThemeUtils.getAttributeData(
            activity,
            R.attr.toyColorInAppAccountCountText
        )

        navigationController?.run {
            val spannable = SpannableString(titleText)
            // Example: count 3 and title "Saved accounts (3)" give start 16, so characters 16 to
            // 17 are coloured. If the digits are not found, the title is set without colour.
            val start = titleText.indexOf(countText)
            if (start >= 0) {
                spannable.setSpan(
                    ForegroundColorSpan(databaseColor),
                    start,
                    start + countText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            navigationTitle = spannable
        }
    }
}
