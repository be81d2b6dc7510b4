/*
 * Supplies the image-specific parts of MediaFile for a content Uri. It reads a few EXIF tags
 * through the content resolver, derives width and height from those tags, and decodes a rotated
 * bitmap through MediaUtil. Size comes from the lazily read exif map, so an unreadable stream
 * gives nulls instead of an error.
 */
package io.lorralor.sharedmodule.media

import android.app.Activity
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri

internal class ImageFile(private val activity: Activity, uri: Uri): MediaFile(activity, uri) {
    override val type: Type
        get() = Type.IMAGE

    override fun readSize(): List<Int?> {
        // Uses the keys written by readExif; a missing or non-numeric tag yields null for that
        // side.
        return listOf(exif["width"]?.toIntOrNull(), exif["height"]?.toIntOrNull())
    }

    override fun readExif(): Map<String, String> {
        return buildMap {
            activity.contentResolver.openInputStream(uri)?.use {
                val exifInterface = ExifInterface(it)

                exifInterface.getAttribute(ExifInterface.TAG_MAKE)?.let { make ->
                    put("maker", make)
                }
                exifInterface.getAttribute(ExifInterface.TAG_MODEL)?.let { model ->
                    put("model", model)
                }
                exifInterface.getAttribute(ExifInterface.TAG_DATETIME)?.let { date ->
                    put("date", date)
                }
                exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)?.let { width ->
                    put("width", width)
                }
                exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)?.let { height ->
                    put("height", height)
                }
            }
        }
    }

    override fun getBitmap(): Bitmap? {
        return MediaUtil.convertImageUriToBitmap(activity, uri)
    }
}
