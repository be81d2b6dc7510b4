package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core.requestpostman.interfaces.NXPToyTokenUpdateEvent

/**
 * Keeps the observers that hear when a token is renewed or dropped.
 */
interface NXPToyTokenEventPublisher {
    fun addToyTokenUpdateEventObserver(observer: NXPToyTokenUpdateEvent): Boolean

    fun removeToyTokenUpdateEventObserver(observer: NXPToyTokenUpdateEvent): Boolean
}
