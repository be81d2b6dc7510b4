/*
 * Base type for a picked media item addressed by a content Uri. fromUri picks the subclass from
 * the resolver's MIME type. Construction queries the file path at once, while EXIF data and size
 * are read lazily through the subclass hooks. resizeBitmap combines getBitmap with MediaUtil
 * scaling and recycles the intermediate bitmap.
 */
package io.lorralor.sharedmodule.media

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

abstract class MediaFile(activity: Activity, val uri: Uri) {
    /**
     * Any Throwable from readExif is swallowed, leaving an empty map.
     */
    val exif: Map<String, String> by lazy {
        try {
            readExif()
        } catch (t: Throwable) {
            emptyMap()
        }
    }

    /**
     * Queried once while the object is built; no row or no DATA value gives an empty string.
     */
    val path: String = queryDataPath(activity, uri) ?: ""

    abstract val type: Type

    abstract fun readExif(): Map<String, String>

    abstract fun getBitmap(): Bitmap?

    // [Width, height]
    abstract fun readSize(): List<Int?>

    val size: List<Int?> by lazy { readSize() }

    val emptyBitmap: Bitmap
        get() = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    enum class Type(val value: String) {
        IMAGE("image"),
        VIDEO("video"),
    }

    fun resizeBitmap(maxSize: Int): Bitmap? {
        val bitmap = getBitmap() ?: return null

        return try {
            MediaUtil.resizeBitmap(bitmap, maxSize).also {
                // createBitmap can return the source itself when no scaling is needed, so the
                // source is recycled only when a new bitmap came back.
                if (it != bitmap) {
                    bitmap.recycle()
                }
            }
        } catch (t: Throwable) {
            bitmap.recycle()
            null
        }
    }

    private fun queryDataPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null

        val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null) ?: return null

        return cursor.use {
            val dataIdx = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)

            if (!it.moveToFirst()) return@use null

            it.getString(dataIdx)
        }
    }

    companion object {
        fun fromUri(activity: Activity, uri: Uri): MediaFile {
            // A missing MIME type becomes empty and falls to the exception branch, as does any
            // type not starting with image or video.
            val mimeType = activity.contentResolver.getType(uri) ?: ""

            return when {
                mimeType.startsWith("image") -> ImageFile(activity, uri)
                mimeType.startsWith("video") -> VideoFile(activity, uri)
                else -> throw IllegalArgumentException("Unsupported media type: $mimeType")
            }
        }
    }
}
