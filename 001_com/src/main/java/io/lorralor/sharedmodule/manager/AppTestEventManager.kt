package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmAppTestEvent

/**
 * Holds the NXLog events the console's login result lists.
 */
object AppTestEventManager {
    var nxLogEvents: List<KmmAppTestEvent> = emptyList()
        private set

    /**
     * A null or undecodable login body clears the events.
     */
    fun setNXLogEvents(loginResult: String?) {
        nxLogEvents = try {
            loginResult?.let { KmmNetworkManager.json.decodeFromString(LoginResponse.serializer(), it).result.nxlogEvents } ?: emptyList()
        } catch (e: Throwable) {
            emptyList()
        }
    }
}
