/*
 * Holds a replaceable lambda that supplies the current top activity; topActivity stays null until
 * a lambda is set.
 */
package io.lorralor.apptest

import android.app.Activity

object ApplicationTracker {
    private var topActivityProvider: (() -> Activity?)? = null

    val topActivity: Activity?
        get() = topActivityProvider?.invoke()

    fun setTopActivityGetter(provider: () -> Activity?) {
        topActivityProvider = provider
    }
}
