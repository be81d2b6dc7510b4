/*
 * Holds one push policy entry (key, enabled flag, name and category) and renders itself as a JSON
 * string.
 */
package kr.co.callalin.npaccount.push

import com.callalin.core.push.result.v2.NXToyGetPolicyResult
import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NPPushPolicy(
    val key: String = "",
    var enable: Boolean = false,
    val name: String? = "",
    val category: NXToyGetPolicyResult.Category = NXToyGetPolicyResult.Category(),
) {
    override fun toString(): String {
        // If the JSON utility returns null, the text is "{}".
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }
}
