package com.callalin.platform.inface.livestream.listener

/**
 * Told each message the livestream module receives for an SDK target: the target and JSON body.
 */
fun interface NXPSdkTargetListener {
    fun onMessage(sdkName: String, body: String)
}
