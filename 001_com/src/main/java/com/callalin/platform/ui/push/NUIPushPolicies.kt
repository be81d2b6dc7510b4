/*
 * Holds push consent settings: an ad policy, a night policy and game policies mapped by key.
 * Enable setters flip the flag on an existing policy in place, or create a bare one under the
 * fixed or given key. from parses JSON via NXPJsonUtil, giving an empty instance when that yields
 * null.
 */
package com.callalin.platform.ui.push

import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NUIPushPolicies(
    var adPolicy: NUIPushPolicy? = null, //광고정책
    var nightPolicy: NUIPushPolicy? = null,
    /**
     * GamePolicies K: key, V: policy
     * */
    val gamePolicies: MutableMap<String, NUIPushPolicy> = mutableMapOf()
) {
    fun getGamePolicy(key: String): NUIPushPolicy? {
        return gamePolicies[key]
    }

    fun getGamePolicyList(): List<NUIPushPolicy> {
        // Values come out in the map's insertion order, since mutableMapOf keeps it; the list is a
        // snapshot, so later map changes don't show in it.
        return if (gamePolicies.isEmpty()) {
            mutableListOf()
        } else {
            listOf(*gamePolicies.values.toTypedArray())
        }
    }

    internal fun putGamePolicy(policy: NUIPushPolicy?) {
        // A null policy is ignored; one whose key already exists replaces the stored entry.
        if (policy == null) return
        gamePolicies[policy.key] = policy
    }

    fun setEnableAdPolicy(enable: Boolean) {
        adPolicy?.also { it.enable = enable } ?: run { adPolicy = NUIPushPolicy(key = AD_PUSH_KEY, enable = enable) }
    }

    fun setEnableNightPolicy(enable: Boolean) {
        nightPolicy?.also { it.enable = enable } ?: run { nightPolicy = NUIPushPolicy(key = NIGHT_PUSH_KEY, enable = enable) }
    }

    fun setGamePolicyEnable(key: String, enabled: Boolean) {
        gamePolicies[key]?.also { it.enable = enabled } ?: run { gamePolicies[key] = NUIPushPolicy(key = key, enable = enabled) }
    }

    fun copy(): NUIPushPolicies {
        return NUIPushPolicies(adPolicy, nightPolicy, gamePolicies)
    }

    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }

    companion object {
        @JvmStatic
        fun from(jsonString: String): NUIPushPolicies {
            return NXPJsonUtil.fromObject(jsonString, NUIPushPolicies::class.java) ?: NUIPushPolicies()
        }

        const val AD_PUSH_KEY = "1"
        const val NIGHT_PUSH_KEY = "2"
    }
}
