/*
 * Keeps one process-wide state so that only one OBD call runs at a time, and each runs only after
 * the steps it needs. A call starts with begin, which moves the state to InFlight and holds the
 * state that came before it. It ends with success, which moves to the given next state, or with
 * rollback, which restores the held state. reset returns to New or to a given state.
 * setApplicationContext must be called before begin can build an error, since the error message is
 * read from that context.
 */
package com.callalin.platform.ui.obd

import android.content.Context
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.OBD
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager

@ExcludeFromDocs
object NUIObdStateMachine {
    @Volatile private var state: State = State.New

    private lateinit var applicationContext: Context

    fun setApplicationContext(context: Context) {
        applicationContext = context
    }

    sealed class State {
        abstract val step: Step
        data object New : State() { override val step = Step.NEW }
        data object Initialize : State() { override val step = Step.INITIALIZE }
        data object CheckBuildVersion : State() { override val step = Step.CHECK_BUILD_VERSION }
        data object CheckResource : State() { override val step = Step.CHECK_RESOURCE }
        /**
         * prev is the state that rollback restores.
         */
        data class InFlight(override val step: Step, val prev: State) : State()
    }

    fun begin(step: Step, required: State? = null): NUIError {
        val cur = state

        if (cur is State.InFlight) {
            val message = "Now running ${cur.step}. Can't start $step. current=$cur"

            return NUIError(
                NUIObdErrorCode.ApiAlreadyRunning.code,
                NUILocaleManager.localizedContext(applicationContext).getString(
                    R.string.npres_common_api_integration_error
                ),
                message
            )
        }

        // Order is decided by Step.index. With required CheckBuildVersion (1) and current
        // Initialize (0), the call fails with CheckBuildVersionNotCalled.
        if (required != null && cur.step.index < required.step.index) {
            val message = "Step $step requires $required but current=$cur"

            val code = when (cur) {
                State.New -> NUIObdErrorCode.Uninitialized
                State.Initialize -> NUIObdErrorCode.CheckBuildVersionNotCalled
                State.CheckBuildVersion -> NUIObdErrorCode.CheckResourceNotCalled
                else -> NUIObdErrorCode.DownloadManifestFailed
            }

            // A failed precondition drops all progress back to New.
            reset()

            return NUIError(
                code.code,
                NUILocaleManager.localizedContext(applicationContext).getString(
                    R.string.npres_common_api_integration_error
                ),
                message
            )
        }

        // Until success or rollback runs, every begin fails with ApiAlreadyRunning.
        state = State.InFlight(step, cur)

        return NUIError(NUIObdErrorCode.Success.code, "")
    }

    fun success(step: Step, next: State) {
        when (val cur = state) {
            is State.InFlight -> {
                if (cur.step != step) {
                    ToyLog.e(OBD.OBD, "State mismatch: Expected to be in flight for '$step', but was in state '$cur'.")

                    reset()

                    return
                }

                // A next state ranked below the state held before begin is refused and rolled
                // back. For example, prev CheckResource (3) with next Initialize (0) restores
                // CheckResource.
                if (cur.prev.step.index > next.step.index) {
                    rollback()
                    return
                }

                ToyLog.dd("Next state : $next")
                state = next
            }
            else -> {
                ToyLog.e(OBD.OBD, "State mismatch: Expected to be in flight for '$step', but was in state '$cur'.")

                reset()
            }
        }
    }

    /**
     * Returns false and leaves the state unchanged when nothing is in flight.
     */
    fun rollback(): Boolean = when (val cur = state) {
        is State.InFlight -> {
            ToyLog.dd("Rollback state : ${cur.prev}")
            state = cur.prev
            true
        }
        else -> {
            ToyLog.e(OBD.OBD, "Not in InFlight state. Current status is $cur.")
            false
        }
    }

    fun reset(to: State = State.New) {
        ToyLog.dd("Reset state : $to")
        state = to
    }

    /**
     * Only NEW, INITIALIZE, CHECK_BUILD_VERSION and CHECK_RESOURCE back a settled State; the other
     * steps appear only inside InFlight.
     */
    enum class Step(val index: Int) {
        NEW(-1),
        INITIALIZE(0),
        CHECK_BUILD_VERSION(1),
        CHECK_RESOURCE_VERSION(2),
        CHECK_RESOURCE(3),
        DOWNLOAD_RESOURCE(4),
        VALIDATE_RESOURCE(5),
        GET_RESOURCE_PATH(6),
        WIFI_CONNECTED_NOTIFICATION(7),
        OPEN_STORE(8),
        REMOVE_ALL_RESOURCE(9),
        GET_EXECUTION_INFO(10)
    }
}
