package com.callalin.platform.inface.livestream.listener

/**
 * Receives messages the livestream module addresses to one SDK (from
 * NXPLivestreamAndroid.liveStreamSdkTargetCallbackFunc).
 */
fun interface NXPSdkTargetListener {
    fun onMessage(sdkName: String, body: String)
}
