package io.lorralor.sharedmodule.screenShotStore

/**
 * Holds one stored item together with its Long timestamp ts.
 */
data class AlwaysOnData<T>(
    val data: T,
    val ts: Long)
