package app.oauth

import Ea.b_2
import Ea.d_2
import Ea.z_2
import J3.B1_2
import J3.E3_2
import J3.L3_2
import J3.R0
import N9.N
import N9.O_2
import O9.s_2
import android.os.Bundle
import android.text.TextUtils
import androidx.work.impl.WorkDatabase
import c0.T_2
import c0.X_2
import c0.e_2
import c0.g0_2
import c0.j0_2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import repository.PresenterContract

/**
 * Wraps a single [target]: a suspended call's continuation, a state flow,
 * an analytics service, the OAuth repository or the work database.
 */
class CallbackAdapter(val target: Any?) : d_2, L3_2 {

    constructor(oauthRepository: PresenterContract) : this(oauthRepository as Any?)

    constructor() : this(O_2.a(j0_2.b))

    constructor(workDatabase: WorkDatabase) : this(workDatabase as Any?)

    /**
     * Target must be the suspended call's continuation; each adapter resumes it once.
     */
    override fun a(call: b_2, response: z_2) {
        (target as K9.j<Any?>).resume(response)
    }

    override fun b(call: b_2, e: Throwable) {
        (target as K9.j<Any?>).resumeWithException(e)
    }

    fun currentState(): g0_2 {
        return (target as N).value as g0_2
    }

    /**
     * Moves to [newState] unless the current state is kept as it is
     * or already has an equal or newer version.
     */
    fun updateState(newState: g0_2) {
        // Compare-and-set loop: it retries until no other writer changed the value between the
        // read and the write.
        val stateFlow = target as N
        var expected: Any?
        var updated: Any?
        do {
            expected = stateFlow.value
            val current = expected as g0_2
            updated = when {
                current is X_2 || current == j0_2.b -> newState
                // The new state wins only if its a is strictly greater. For example, current 3 and
                // new 3 keep current.
                current is e_2 -> if (newState.a > current.a) newState else current
                // A T_2 state is final and is never replaced.
                current is T_2 -> current
                else -> throw NoWhenBranchMatchedException()
            }
            // the flow stores null as a placeholder symbol
            if (expected == null) {
                expected = s_2.a
            }
            if (updated == null) {
                updated = s_2.a
            }
        } while (!stateFlow.B(expected, updated))
    }

    override fun e(appId: String?, eventName: String?, params: Bundle?) {
        val analytics = target as E3_2
        // A null or empty app id drops the event and only logs a warning when the core is present.
        if (TextUtils.isEmpty(appId)) {
            val core = analytics.l
            if (core != null) {
                val logger = core.i
                R0.f(logger)
                logger.g.b(eventName, "AppId not known when logging event")
            }
            return
        }
        analytics.z0().Z0(B1_2(this, appId, eventName, params))
    }
}
