package com.callalin.platform.inface.livestream.listener

/**
 * Told when the livestream module's authentication state changes (hasAuth as the module gives it).
 */
fun interface NXPChangedAuthListener {
    fun onChanged(hasAuth: Int)
}
