package com.callalin.core_ktx.service.internal

/**
 * A maintenance or too-busy enter-toy answer as NUIService keeps it in the common preferences:
 * the time it was saved and the answer as JSON. It is replayed instead of asking the server
 * again until the next sending time.
 */
class EnterToyResultCache(
    private val savedTime: Long,
    private val enterToyResultJsonString: String
) {
    fun getEnterToyResultJsonString(): String = enterToyResultJsonString

    fun getNextSendingTime(): Long = savedTime + CACHE_EXPIRES_AFTER_MILLIS

    companion object {
        /** As long as the Bolt postman keeps a maintenance answer. */
        private const val CACHE_EXPIRES_AFTER_MILLIS = 60 * 1000L
    }
}
