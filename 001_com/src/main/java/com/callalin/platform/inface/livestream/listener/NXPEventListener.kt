package com.callalin.platform.inface.livestream.listener

/**
 * Told each event message the livestream module receives: its name and JSON body.
 */
fun interface NXPEventListener {
    fun onMessage(eventName: String, body: String)
}
