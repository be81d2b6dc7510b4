/*
 * Reports push initialization as always successful, with code 0 and empty texts, and carries the
 * token in ResultSet.
 */
package kr.co.callalin.npaccount.push

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NPPushInitializeResult constructor(
    val result: ResultSet = ResultSet()
) : NXToyResult(0, "", "") {
    /**
     * orEmptyJsonString covers a null serializer result.
     */
    override fun toString(): String = NXPJsonUtil.toJsonString(this).orEmptyJsonString()

    data class ResultSet(
        val token: String = ""
    )
}
