/*
 * Holds push preferences: an ad policy, a night policy and game policies keyed by policy key. Each
 * setter updates an existing policy in place or creates one when it is absent. from and toString
 * convert the preferences to and from JSON.
 */
package kr.co.callalin.npaccount.push

import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NPPushPolicies constructor(
    var adPolicy: NPPushPolicy? = null,

    var nightPolicy: NPPushPolicy? = null,

    val gamePolicies: MutableMap<String, NPPushPolicy> = mutableMapOf()) {
    companion object {
        @JvmStatic
        fun from(jsonString: String): NPPushPolicies =
            NXPJsonUtil.fromObject(jsonString, NPPushPolicies::class.java) ?: NPPushPolicies()
    }

    val gamePolicyList: List<NPPushPolicy>
        get() = gamePolicies.values.toList()

    fun getGamePolicy(key: String) = gamePolicies[key]

    fun setEnableAdPolicy(enable: Boolean) {
        // Creates the ad policy under key "1" when it is missing. The night policy below uses key
        // "2".
        adPolicy?.also { it.enable = enable } ?: run { adPolicy = NPPushPolicy("1", enable) }
    }

    fun setEnableNightPolicy(enable: Boolean) {
        nightPolicy?.also { it.enable = enable } ?: run { nightPolicy = NPPushPolicy("2", enable) }
    }

    fun setGamePolicy(policy: NPPushPolicy) {
        // Overwrites any policy already stored under the same key.
        gamePolicies[policy.key] = policy
    }

    fun setGamePolicyEnable(key: String, enabled: Boolean) {
        // An unknown key gets a new policy with that key and the given flag.
        gamePolicies[key]?.also {
            it.enable = enabled
        } ?: run {
            gamePolicies[key] = NPPushPolicy(key, enabled)
        }
    }

    override fun toString(): String = NXPJsonUtil.toJsonString(this) ?: "{}"
}
