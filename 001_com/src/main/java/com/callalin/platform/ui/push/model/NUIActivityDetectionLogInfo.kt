/*
 * Carries the activity detection details of one push, with a default for every field. toString
 * gives JSON, or "{}" when serialization returns null.
 */
package com.callalin.platform.ui.push.model

import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NUIActivityDetectionLogInfo(
    val isActivityDetection: Boolean = false,
    val serverToClientTime: String = "",
    var notificationTime: String? = "",
    var previousActionInfo: String? = "UNKNOWN",
    var afterActionInfo: String? = "UNKNOWN",
    var isPushTimeout: Boolean = false
) {
    /**
     * String templates render null as the text null, so a null previousActionInfo gives "null ->
     * UNKNOWN".
     */
    val actionInfo: String
        get() = "$previousActionInfo -> $afterActionInfo"

    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }
}
