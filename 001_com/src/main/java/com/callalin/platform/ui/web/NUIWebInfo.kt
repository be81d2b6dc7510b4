/*
 * Describes one web page to open and how its screen should behave. addSchemeAction fills a map
 * keyed by scheme. That map is marked transient, so field-based serialization skips it. toString
 * builds a one-line summary.
 */
package com.callalin.platform.ui.web

import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener

data class NUIWebInfo(
    var url: String,
    var hasTitleBar: Boolean = true,
    var isBackButtonHidden: Boolean = false,
    var title: String? = null,
    var postData: String? = null,
    var isEventWeb: Boolean = false,
    var headers: MutableMap<String, String>? = mutableMapOf(),
    var mediaPlaybackRequiresUserGesture: Boolean = true,
    @Transient
    var schemeActions: MutableMap<String, NUISchemeAction> = mutableMapOf(),
    var completionUrl: String? = null,
    var inSignSSO: Boolean = false,
    var isClosedByButtonOnly: Boolean = false,
) {
    /**
     * Gives a one-argument constructor, since Kotlin default values are not available to Java
     * callers; every other property keeps its default.
     */
    constructor(targetUrl: String) : this(url = targetUrl)

    fun addSchemeAction(scheme: String, schemeActionListener: NUIWebSchemeActionListener) {
        // Registering the same scheme again replaces the earlier handler.
        schemeActions[scheme] = NUISchemeAction(scheme, schemeActionListener)
    }

    override fun toString(): String {
        // Leaves out isBackButtonHidden, completionUrl and isClosedByButtonOnly.
        return "url:$url titleBar:$hasTitleBar title:$title eventWeb:$isEventWeb postData:$postData headers:$headers schemeActions:$schemeActions inSignSSO:$inSignSSO mediaPlaybackRequiresUserGesture:$mediaPlaybackRequiresUserGesture"
    }
}
