/*
 * Holds a key together with JSON parsed from a string.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

data class KmmNXLogModel(val key: String, private val jsonString: String) {
    /**
     * Construction throws if jsonString is malformed or not a JSON object.
     */
    val data: JsonObject = Json.parseToJsonElement(jsonString).jsonObject

    override fun toString(): String = "KmmNXLogModel(key='$key', data=$data)"
}
