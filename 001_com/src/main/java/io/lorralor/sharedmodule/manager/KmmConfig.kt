package io.lorralor.sharedmodule.manager

import kotlinx.serialization.Serializable

/**
 * The service's remote settings. mode names the Parse server ("dev", "dev2", "live", "staging").
 */
@Serializable
data class KmmConfig(
    val mode: String? = null,
    val forceNEXONLogin: Boolean? = null,
    val localizedLanguages: List<String>? = null
) {
    companion object {
        var instance: KmmConfig = KmmConfig()
    }
}
