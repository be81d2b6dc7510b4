package com.callalin.platform.ui.obd.manifest

import com.google.gson.annotations.SerializedName

/**
 * Represents size information with both uncompressed and compressed sizes.
 *
 * @property totalUncompressedSize The uncompressed size of the data, in bytes.
 * @property totalCompressedSize The compressed size of the data, in bytes.
 */
internal data class SizeInfo(
    @SerializedName("total_uncompressed_size") val totalUncompressedSize: Long,
    @SerializedName("total_compressed_size") val totalCompressedSize: Long
)
