package com.callalin.platform.ui.obd.manifest

import com.google.gson.annotations.SerializedName

/**
 * Represents the total sizes of files.
 *
 * This class holds the total size of the files and of the patch prepart files.
 *
 * @property files The total size of the files, represented by a `SizeInfo` object.
 * @property patchPrepart The total size of the patch prepart files, represented by a `SizeInfo` object.
 */
internal data class TotalSizes(
    val files: SizeInfo,
    @SerializedName("patch_prepart") val patchPrepart: SizeInfo
)
