package com.callalin.platform.ui.web.jsinterface

/**
 * An object a web view exposes to its pages' scripts, under [name].
 */
interface NUIWebJavascriptInterface {
    val name: String
}
