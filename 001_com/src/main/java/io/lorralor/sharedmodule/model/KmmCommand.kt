/*
 * Pairs a command ID with a filter and an action, and turns a parsed NX log model into a KmmJob
 * only when the filter accepts it; isTypeInNXLog checks a raw log string against the same filter.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmCommand(
    val commandID: String,
    private val filter: KmmCommandFilterRes,
    private val action: KmmCommandAction,
    private val isOneTimeTrigger: Boolean = defaultOneTimeTrigger(action.type),
    private val authToken: String = ""
) {
    val actionType: KmmCommandActionType
        get() = action.type

    /**
     * Returns null when the filter rejects the log; otherwise builds a new job from this command's
     * ID, trigger flag, action and token.
     */
    fun getValidJob(nxLog: KmmNXLogModel): KmmJob? {
        return if (isSatisfied(nxLog)) {
            KmmJob(commandID, isOneTimeTrigger, action, authToken)
        } else {
            null
        }
    }

    fun isTypeInNXLog(nxLog: String): Boolean {
        return this.filter.isTypeInNXLog(nxLog)
    }

    private fun isSatisfied(model: KmmNXLogModel): Boolean {
        return this.filter.isSatisfied(model)
    }
}
