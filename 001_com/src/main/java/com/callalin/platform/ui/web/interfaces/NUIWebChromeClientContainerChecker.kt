/*
 * Extends the chrome-client delegate interface with one Boolean-returning didDismiss check.
 */
package com.callalin.platform.ui.web.interfaces

interface NUIWebChromeClientContainerChecker: NUIWebChromeClientDelegate {
    fun didDismiss(): Boolean
}
