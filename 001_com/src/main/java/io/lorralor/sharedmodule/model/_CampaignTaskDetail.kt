/*
 * Serializable task entry whose type string picks a localized label through KmmStrings lookups,
 * and a null or unrecognized type yields an empty string.
 */
package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.utils.KmmStrings
import kotlinx.serialization.Serializable

@Serializable
data class _CampaignTaskDetail(
    val type: String? = null,
    val text: String? = null,
) {
    fun getLocalizedTaskDescription(context: Any) : String {
        // A null type returns empty at once; "other" reuses the generic other label instead of a
        // description key.
        when (type ?: return "") {
            "survey" -> return KmmStrings.get(context, "common_msg_task_desc_survey")
            "appTest" -> return KmmStrings.get(context, "common_msg_task_desc_appTest")
            "other" -> return KmmStrings.get(context, "common_text_other")
            else -> {}
        }
        return ""
    }

    fun getLocalizedTaskName(context: Any?): String {
        // Same mapping with name keys, but the context here is nullable and is passed to
        // KmmStrings as is.
        when (type ?: return "") {
            "survey" -> return KmmStrings.get(context, "common_text_survey")
            "appTest" -> return KmmStrings.get(context, "common_text_app_test")
            "other" -> return KmmStrings.get(context, "common_text_other")
            else -> {}
        }
        return ""
    }
}
