/*
 * An image media item that decodes its bitmap from the content URI and reads a few EXIF tags from
 * that URI into a string map, from which the pixel size is parsed.
 */
package io.lorralor.sdk.common.media

import android.app.Activity
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri

internal class ImageFile(private val activity: Activity, uri: Uri): MediaFile(activity, uri) {
    override val type: Type get() = Type.IMAGE

    override fun getBitmap(): Bitmap? = MediaUtil.convertImageUriToBitmap(activity, uri)

    override fun makeExif(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // If the resolver returns no stream, the map comes back empty; the stream is closed after
        // reading.
        activity.contentResolver.openInputStream(uri)?.use { inputStream ->
            ExifInterface(inputStream).apply {
                getAttribute(ExifInterface.TAG_MAKE)?.let { map["maker"] = it }
                getAttribute(ExifInterface.TAG_MODEL)?.let { map["model"] = it }
                // Stored only when the tag is present. A missing tag leaves "date"
                // out.
                getAttribute(ExifInterface.TAG_DATETIME)?.let { map["date"] = it }
                getAttribute(ExifInterface.TAG_IMAGE_WIDTH)?.let { map["width"] = it }
                getAttribute(ExifInterface.TAG_IMAGE_LENGTH)?.let { map["height"] = it }
            }
        }
        return map
    }

    /**
     * Each missing or non-numeric value is dropped, so the list can hold fewer than two numbers:
     * width "4032" with no height gives [4032].
     */
    override fun makeSize(): List<Int> = listOfNotNull(exif["width"]?.toIntOrNull(), exif["height"]?.toIntOrNull())
}
