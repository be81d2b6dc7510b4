package com.callalin.platform.ui.interfaces

import android.app.Fragment

/**
 * The fragment stack of a navigation dialog, as its fragments drive it.
 */
interface NUINavigation {
    fun back(sender: Fragment)
    fun close(sender: Fragment)
    fun navigate(fragment: Fragment, addToBackStack: Boolean = true)
    var navigationTitle: CharSequence
    var backButtonVisibility: Int
}
