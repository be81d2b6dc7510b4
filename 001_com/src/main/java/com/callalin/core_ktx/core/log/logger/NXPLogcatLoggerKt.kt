/*
 * Renders a map as compact single-line JSON text through org.json's JSONObject.
 */
package com.callalin.core_ktx.core.log.logger

import org.json.JSONObject

internal fun <K, V> Map<K, V>.toPrettyJsonString(): String {
    val map = JSONObject(this)
    return map.toString()
}
