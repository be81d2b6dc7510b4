package com.callalin.platform.ui.web.interfaces

/**
 * Told when a web page opens a URL of a scheme the dialog watches, with the rest of the URL.
 */
fun interface NUIWebSchemeActionListener {
    fun actionPerformed(scheme: String, schemeData: String)
}
