/*
 * Holds an upload's id, key and URLs, and can be built from a loosely typed map.
 */
package io.lorralor.sharedmodule.utils

import kotlinx.serialization.Serializable

@Serializable
data class UploadInfo(val uploadId: String, val key: String, val urls: List<String>
) {
    /**
     * Missing or mistyped entries become empty strings or an empty list, and non-string URL
     * entries are dropped.
     */
    constructor(
        map: Map<String, Any>
    ) : this(
        uploadId = map["uploadId"] as? String ?: "",
        key = map["key"] as? String ?: "",
        urls = (map["urls"] as? List<*>)?.filterIsInstance<String>() ?: emptyList(),
    )
}
