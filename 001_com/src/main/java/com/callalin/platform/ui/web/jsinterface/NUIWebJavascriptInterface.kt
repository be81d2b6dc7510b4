package com.callalin.platform.ui.web.jsinterface

/**
 * An object a web page can call; the page reaches it under its name.
 */
interface NUIWebJavascriptInterface {
    val name: String
}
