package com.callalin.platform.ui.web.interfaces

/**
 * A shown web dialog as the web entry point reaches it by its fragment tag: run a script in its
 * page, or close it.
 */
interface NUIWebDialogHandle {
    fun evaluateJavascript(script: String)
    fun dismiss()
}
