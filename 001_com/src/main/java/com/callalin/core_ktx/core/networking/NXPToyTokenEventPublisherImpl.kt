/*
 * Singleton that relays token update and delete events to the observers registered with it; it is
 * both the registry and an observer itself. Observers are kept in a CopyOnWriteArrayList, so a
 * callback can add or remove observers during delivery without a ConcurrentModificationException.
 * Each delivery sees the list as it was when iteration began.
 */
package com.callalin.core_ktx.core.networking

import com.callalin.core.requestpostman.interfaces.NXPToyTokenUpdateEvent
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.interfaces.NXPToyTokenEventPublisher
import java.util.concurrent.CopyOnWriteArrayList

internal object NXPToyTokenEventPublisherImpl : NXPToyTokenEventPublisher, NXPToyTokenUpdateEvent {
    private val mutableTokenUpdateEventObservers: MutableList<NXPToyTokenUpdateEvent> by lazy { createObserverList() }

    private fun createObserverList(): MutableList<NXPToyTokenUpdateEvent> {
        return CopyOnWriteArrayList()
    }

    override fun addToyTokenUpdateEventObserver(observer: NXPToyTokenUpdateEvent): Boolean {
        // Rejects duplicates so an observer gets each event once; the check and the add are
        // separate steps.
        if (mutableTokenUpdateEventObservers.contains(observer)) {
            return false
        }
        return mutableTokenUpdateEventObservers.add(observer)
    }

    override fun onDeleteToken(guid: String?, npToken: String) {
        ToyLog.dd("onDeleteToken guid = $guid, npToken = <hidden>")
        mutableTokenUpdateEventObservers.forEach {
            it.onDeleteToken(guid, npToken)
        }
    }

    override fun onUpdateToken(guid: String?, npToken: String) {
        ToyLog.dd("onUpdateToken guid = $guid, npToken = <hidden>")
        mutableTokenUpdateEventObservers.forEach {
            it.onUpdateToken(guid, npToken)
        }
    }

    override fun removeToyTokenUpdateEventObserver(observer: NXPToyTokenUpdateEvent): Boolean {
        return mutableTokenUpdateEventObservers.remove(observer)
    }
}
