/*
 * Holds one manifest entry read by Gson: object maps, per-object sizes, totals and a hash.
 * Snake_case JSON keys map to these properties, and the defaults cover absent fields.
 */
package com.callalin.platform.ui.obd.manifest

import com.google.gson.annotations.SerializedName

data class FileEntry(
    val objects: Map<String, String> = mapOf(),
    @SerializedName("object_sizes")
    val objectSizes: Map<String, Long> = mapOf(),
    @SerializedName("uncompressed_size")
    val uncompressedSize: Long = 0,
    @SerializedName("compressed_size")
    val compressedSize: Long = 0,
    val hash: String = "",
)
