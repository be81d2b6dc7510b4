/*
 * Wraps another order state handler so that, when a debug activity is available, each state waits
 * on a blocking dialog before it is forwarded. The wrapper shares the wrapped handler's
 * transaction. Declining the dialog marks that transaction failed and stops the order flow with an
 * exception.
 */
package com.callalin.platform.ui.store.billing.order.process

import android.app.AlertDialog
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.billing.order.state.isFailState
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// Debug wrapper that asks for confirmation before each state is handed to the real handler.
internal class NUIOrderProxyStateHandler(private val handler: NUIOrderStateHandler) : NUIOrderStateHandler {
    override val transaction: NUIStoreMutableTransaction = handler.transaction

    private suspend fun checkContinue(title: String, visibleNoButton: Boolean): Boolean {
        // With no debug activity there is nobody to ask, so the step goes ahead as if YES had been
        // pressed.
        val activity = NUIStore.activityForDebug ?: return true

        // The coroutine suspends until a button click resumes it with the chosen answer. Making
        // the dialog non-cancelable keeps back presses and outside taps from closing it without an
        // answer.
        return suspendCancellableCoroutine { continuation ->
            AlertDialog.Builder(activity).apply {
                setTitle(title)
                setMessage("Continue?")
                setCancelable(false)
                if (visibleNoButton) {
                    setNegativeButton("NO") { _, _ -> continuation.resume(false) }
                }
                setPositiveButton("YES") { _, _ -> continuation.resume(true) }
            }.show()
        }
    }

    override suspend fun process(state: NUIOrderState) {
        var title = state.stateName
        val isFailState = state.isFailState()
        // A fail state gets the error code added to the title and shows only YES. For example, a
        // state named X with error code 3 shows "X(3)".
        if (isFailState) {
            transaction.error?.let {
                title += "(${it.code})"
            }
        }
        val didClick = checkContinue(title, isFailState.not())
        if (!didClick) {
            // Setting Failed before throwing means a later processFail call on this handler
            // returns without prompting again.
            transaction.status = NUIStoreTransactionStatus.Failed
            throw NUIStoreErrors.billingInvalidTransactionStateError("force stop in debug mode.")
        }
        handler.process(state)
    }

    override suspend fun processFail(state: NUIOrderState) {
        // Once the transaction is Failed, for instance after a NO answer, both the dialog and the
        // wrapped handler are skipped.
        if (transaction.status == NUIStoreTransactionStatus.Failed) {
            return
        }
        this.process(state)
    }
}
