/*
 * Describes a web request with headers, scheme handlers and two URL lists. The add and put methods
 * fill these collections. toString serializes the whole object to JSON, or returns "{}" when that
 * gives null.
 */
package com.callalin.platform.ui.web

import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener

data class NUIWebURLRequest(
    // web주소
    var url: String,
) {
    // 웹에 요청하는 request header
    var requestHeader: Map<String, String>? = mapOf()

    // scheme별 액션 핸들러
    val schemeActions: MutableMap<String, NUISchemeAction> = mutableMapOf()

    /**
     * Duplicate URLs are kept, since plain lists are used.
     */
    val webLinkURLs = mutableListOf<String>()

    val inAppWebLinkURLs = mutableListOf<String>()

    fun addWebLinkURL(url: String) {
        webLinkURLs.add(url)
    }

    fun addInAppWebLinkURL(url: String) {
        inAppWebLinkURLs.add(url)
    }

    // scheme 핸들러를 추가한다.
    fun putSchemeAction(scheme: String, schemeActionListener: NUIWebSchemeActionListener) {
        // A repeated scheme overwrites the previous handler.
        schemeActions[scheme] = NUISchemeAction(scheme, schemeActionListener)
    }

    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }
}
