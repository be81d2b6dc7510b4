package com.callalin.platform.ui.store

/**
 * Something that holds a store resource (a vendor connection, a client) until its owner releases
 * it.
 */
interface Disposable {
    fun dispose()
}
