package kr.co.callalin.npaccount.push

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.NXPJsonUtil

/**
 * The answer of getPushPolicy: the user's push policies.
 */
data class NPGetPushPolicyResult constructor(
    val result: NPPushPolicies = NPPushPolicies()
) : NXToyResult(0, "", "") {
    override fun toString(): String = NXPJsonUtil.toJsonString(this).orEmptyJsonString()
}
