package com.callalin.platform.ui.web.interfaces

/**
 * Told what the user picked in the file chooser (null when nothing was picked).
 */
fun interface NUIFileChooserListener {
    fun onReceiveResult(result: String?)
}
