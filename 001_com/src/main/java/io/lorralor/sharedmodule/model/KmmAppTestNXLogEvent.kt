/*
 * Serializable event that tests a log model against its stored type name and filter conditions,
 * returning itself on a match.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmAppTestNXLogEvent (
    val id: String = "",
    val eventName: String = "",
    val eventType: String = "",
    private val nxlogTypeName: String = "",
    private val nxlogConditions: List<KmmCommandFilterCondition> = emptyList()
) {
    private fun isSatisfiedBy(model: KmmNXLogModel): Boolean {
        // A new filter is built on each call, so nothing is cached between checks.
        return KmmCommandFilterRes(nxlogTypeName, nxlogConditions).isSatisfied(model)
    }


    fun getValidEvent(nxLog: KmmNXLogModel): KmmAppTestNXLogEvent?  {
        // Null means the log did not satisfy the conditions.
        return if (isSatisfiedBy(nxLog))	this else null
    }
}
