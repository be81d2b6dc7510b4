/*
 * Declares window creation and closing hooks plus custom-view show and hide hooks.
 */
package com.callalin.platform.ui.web.interfaces

import android.view.View
import android.webkit.WebChromeClient
import com.callalin.platform.ui.web.NUIWebView

interface NUIWebChromeClientDelegate {
    fun createWindow(): NUIWebView?
    fun closeWindow()
    /**
     * Empty defaults make overriding these optional, unlike createWindow and closeWindow.
     */
    fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {}
    fun onHideCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {}
}
