package com.callalin.platform.inface.livestream.listener

/**
 * Told when the livestream module's auth state changes; hasAuth is the module's HasAuth() value.
 */
fun interface NXPChangedAuthListener {
    fun onChanged(hasAuth: Int)
}
