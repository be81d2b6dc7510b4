package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * The NXLog filter of a command: the log type name and the conditions its data must meet.
 */
@Serializable
data class KmmCommandFilterRes(
    val nxlogTypeName: String = "",
    val conditions: List<KmmCommandFilterCondition> = emptyList()
) {
    /**
     * A quick check on the raw log text before it is parsed: does it name this filter's type.
     */
    fun isTypeInNXLog(nxLog: String): Boolean = nxlogTypeName.isNotEmpty() && nxLog.contains(nxlogTypeName)

    /**
     * The log key must equal the type name and every condition must hold (an empty list passes).
     * A condition that cannot be evaluated counts as not satisfied.
     */
    fun isSatisfied(model: KmmNXLogModel): Boolean {
        if (model.key != nxlogTypeName) return false
        return try {
            conditions.all { it.isSatisfied(model.data) }
        } catch (e: Throwable) {
            false
        }
    }
}
