package com.callalin.platform.ui.obd.manifest

import G5.b_2

/**
 * All fields default to empty or zero, so any may be omitted.
 */
data class FileEntry(
    val objects: Map<String, String> = mapOf(),
    @b_2("object_sizes")
    val objectSizes: Map<String, Long> = mapOf(),
    @b_2("uncompressed_size")
    val uncompressedSize: Long = 0,
    @b_2("compressed_size")
    val compressedSize: Long = 0,
    val hash: String = "",
)
