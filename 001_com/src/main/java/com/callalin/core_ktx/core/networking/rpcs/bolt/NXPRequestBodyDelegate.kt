package com.callalin.core_ktx.core.networking.rpcs.bolt

/**
 * Supplies the plain body of a Bolt request, before it is encrypted.
 */
interface NXPRequestBodyDelegate {
    fun messageBody(): Map<String, Any?>
}
