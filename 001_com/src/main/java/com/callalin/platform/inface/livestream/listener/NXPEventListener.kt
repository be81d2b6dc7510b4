package com.callalin.platform.inface.livestream.listener

/**
 * Receives the livestream module's events (from NXPLivestreamAndroid.liveStreamEventCallbackFunc).
 */
fun interface NXPEventListener {
    fun onMessage(eventName: String, body: String)
}
