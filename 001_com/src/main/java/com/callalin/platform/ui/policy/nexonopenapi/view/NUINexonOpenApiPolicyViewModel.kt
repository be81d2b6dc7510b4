/*
 * Turns calls to NUINexonOpenApiPolicy into NUINexonOpenApiUiState values published on uiState.
 * Each public action first sets Loading. It then launches a coroutine that stores any success in
 * agreement and maps the result to a state. The first check never reports an error. Enable and
 * disable map failures to a toast or dialog state that carries the last saved agreement.
 */
package com.callalin.platform.ui.policy.nexonopenapi.view

import android.app.Activity
import android.content.Context

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.policy.nexonopenapi.NUINexonOpenApiPolicy
import com.callalin.platform.ui.policy.nexonopenapi.model.NUINexonOpenApiEnable
import com.callalin.platform.ui.push.PolicyManagerDelegate
import com.callalin.platform.ui.util.NUILocaleManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class NUINexonOpenApiPolicyViewModel {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, and Main.immediate runs
     * state writes on the main thread without re-dispatching when already there.
     */
    private val scope = CoroutineScope(
        Dispatchers.Main.immediate + SupervisorJob()
    )
    private val useCase = NUINexonOpenApiPolicy()

    /**
     * Starts disabled, so an error before any success reports origin false.
     */
    private var agreement = NUINexonOpenApiEnable(false)
    val uiState = MutableStateFlow<NUINexonOpenApiUiState>(NUINexonOpenApiUiState.Loading)

    // Remembers the last successful state so that errors can fall back to it.
    private fun Result<NUINexonOpenApiEnable>.save() = this
        .onSuccess { agreement = it }

    /**
     * A failed check is shown as the disabled state, e.g. failure yields
     * Initial(NUINexonOpenApiEnable(false)).
     */
    private fun Result<NUINexonOpenApiEnable>.toInitialUiState() = NUINexonOpenApiUiState.Initial(
        getOrDefault(NUINexonOpenApiEnable(false))
    )

    private fun Result<NUINexonOpenApiEnable>.toUpdateOrErrorUiState(context: Context) = exceptionOrNull().let { error ->
        if (error == null) {
            NUINexonOpenApiUiState.Update(getOrThrow())
        } else {
            // Only the not-eligible policy error code gets a toast; every other failure, including
            // exceptions that are not NUIError, becomes a dialog.
            if (error is NUIError &&
                error.code == NXToyErrorCode.CODE_POLICY_SETTING_NOT_ELIGIBLE_FOR_FEATURE.getCode()
            ) {
                NUINexonOpenApiUiState.ToastError(
                    origin = agreement,
                    message = error.message
                )
            } else {
                NUINexonOpenApiUiState.AlertDialogError(
                    origin = agreement,
                    message = error.message
                        ?: NUILocaleManager.localizedContext(context)
                            .getString(R.string.npres_policy_terms_not_using_msg)
                )
            }
        }
    }

    fun clear() {
        // Cancels the launched jobs but not the scope's own job, so later calls can still launch;
        // a job cancelled mid-call never writes uiState, which then stays Loading.
        scope.coroutineContext.cancelChildren()
    }

    fun disablePolicy(activity: Activity, manager: PolicyManagerDelegate) {
        // Set before launching so the screen shows Loading at once, even while a previous call is
        // still running.
        uiState.value = NUINexonOpenApiUiState.Loading
        scope.launch {
            val result = useCase.disablePolicy(activity, manager).save()
            uiState.value = result.toUpdateOrErrorUiState(activity)
        }
    }

    fun enablePolicy(activity: Activity, manager: PolicyManagerDelegate) {
        uiState.value = NUINexonOpenApiUiState.Loading
        scope.launch {
            val result = useCase.enablePolicy(activity, manager).save()
            uiState.value = result.toUpdateOrErrorUiState(activity)
        }
    }

    fun initPolicyState(context: Context) {
        uiState.value = NUINexonOpenApiUiState.Loading
        scope.launch {
            val result = useCase.checkEnableState(context).save()
            uiState.value = result.toInitialUiState()
        }
    }
}
