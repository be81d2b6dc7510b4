/*
 * Keeps one replaceable callback for debug messages; until one is set, messages are dropped.
 */
package io.lorralor.sdk.rtc.util

object MTKRTCDebugLogger {
    private var logger: (String) -> Unit = { }

    fun printMessage(message: String) {
        logger(message)
    }

    fun setRTCDebugLogger(callback: (String) -> Unit) {
        logger = callback
    }
}
