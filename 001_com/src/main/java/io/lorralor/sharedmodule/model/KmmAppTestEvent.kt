/*
 * Serializable app-test event that matches a log entry when the entry's key equals the stored type
 * name and every stored filter condition accepts the entry's data.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmAppTestEvent(
    val id: String = "",
    val eventName: String = "",
    val eventType: AppTestEventType = AppTestEventType.BOOKMARK,
    val surveyPack: KmmSurveyPack? = null,
    val surveyType: AppTestSurveyType = AppTestSurveyType.NONE,
    private val nxlogTypeName: String = "",
    private val condition: List<KmmCommandFilterCondition> = listOf(),
) {
    val surveyPackId: String = surveyPack?.objectId ?: ""

    fun isSatisfied(nxLog: KmmNXLogModel): Boolean {
        val nxLogName = nxLog.key
        val data = nxLog.data
        return if (nxLogName == nxlogTypeName) {
            try {
                // With an empty condition list, all returns true, so a key match alone satisfies
                // the event; any thrown error counts as unsatisfied.
                condition.all { it.isSatisfied(data) }
            } catch (e: Throwable) {
                false
            }
        } else {
            false
        }
    }
}
