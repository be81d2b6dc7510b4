package com.callalin.platform.ui.auth.ial.interfaces

/**
 * Told when the user's primary platform changes, with the new platform's type.
 */
fun interface NUIPrimaryPlatformChangeObserver {
    fun onChange(primaryPlatformType: String)
}
