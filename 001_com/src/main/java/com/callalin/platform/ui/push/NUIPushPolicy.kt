/*
 * One push policy entry: its key, enable flag, optional name and category. hashCode mixes the same
 * four fields with multiplier 31, counting a null name as 0, and toString emits JSON or "{}" when
 * serialization yields null.
 */
package com.callalin.platform.ui.push

import com.callalin.core.push.result.v2.NXToyGetPolicyResult
import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NUIPushPolicy @JvmOverloads constructor(
    val key: String = "",
    var enable:Boolean = false,
    val name: String? = "",
    val category: NXToyGetPolicyResult.Category = NXToyGetPolicyResult.Category()
) {
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + enable.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + category.hashCode()

        return result
    }

    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }
}
