package com.callalin.platform.ui.obd.manifest

import com.callalin.core_ktx.core.extensions.toHexString

import java.security.MessageDigest

/**
 * Calculates the difference between two `FileEntry` objects and returns a new `FileEntry` with only the modified
 * `objects` and the corresponding sizes that differ.
 *
 * @param target The `FileEntry` to compare against.
 * @return A new `FileEntry` containing only the different `objects` and their sizes,
 *         while retaining the same uncompressed and compressed sizes, as well as the hash.
 */
internal fun FileEntry.getDifferenceObjects(target: FileEntry): FileEntry {
    val objectsDifference = mutableMapOf<String, String>()
    val objectSizesDifferences = mutableMapOf<String, Long>()
    // Only this entry's keys are walked: keys only in target are never reported, and a key missing
    // from target counts as changed.
    this.objects.forEach { (key, value) ->
        if (value != target.objects[key]) {
            objectsDifference[key] = value
            // A missing size is reported as 0.
            objectSizesDifferences[key] = this.objectSizes[key] ?: 0L
        }
    }
    // Totals and hash stay those of the whole entry, not of the changed subset.
    return FileEntry(
        objects = objectsDifference,
        objectSizes = objectSizesDifferences,
        uncompressedSize = this.uncompressedSize,
        compressedSize = this.compressedSize,
        hash = this.hash
    )
}

/**
 * Calculates the SHA-1 hash of the byte array and returns it as a hexadecimal string.
 *
 * @return The SHA-1 hash of the byte array in hexadecimal format.
 */
internal fun ByteArray.sha1HexString(): String {
    val md = MessageDigest.getInstance("SHA-1")
    md.update(this)
    val digest = md.digest()
    return digest.toHexString(true)
}
