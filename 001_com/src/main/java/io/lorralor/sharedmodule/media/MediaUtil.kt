/*
 * Decodes, rotates and scales bitmaps. convertImageUriToBitmap opens the Uri twice, once to decode
 * pixels and once for EXIF orientation, then applies rotation and scale in one createBitmap call.
 * scaleFactor caps the longer side at maxSize for both that method and resizeBitmap.
 */
package io.lorralor.sharedmodule.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import kotlin.math.max

internal object MediaUtil {
    private fun dpToPx(context: Context, dp: Float): Float {
        // The baseline is 160 dpi, so at 480 dpi 24 dp becomes 72 px.
        return dp * (context.resources.displayMetrics.densityDpi / 160f)
    }

    /**
     * The default maxSize of Int.MAX_VALUE leaves the size unchanged; a failed decode or any
     * exception yields null.
     */
    fun convertImageUriToBitmap(context: Context, imageURI: Uri, maxSize: Int = Int.MAX_VALUE): Bitmap? {
        return try {
            val rawBitmap = context.contentResolver.openInputStream(imageURI)?.use {
                BitmapFactory.decodeStream(it)
            } ?: return null

            val factor = scaleFactor(rawBitmap, maxSize)

            val matrix = Matrix()
            val rotation = readExifRotation(context, imageURI)
            // Rotation is set first and scale posted after, so a 90 or 270 degree image comes out
            // with width and height swapped.
            matrix.setRotate(rotation.toFloat())
            matrix.postScale(factor, factor)

            Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.width, rawBitmap.height, matrix, true)
        } catch (e: Exception) {
            null
        }
    }

    fun resizeBitmap(src: Bitmap, maxSize: Int): Bitmap {
        val factor = scaleFactor(src, maxSize)
        val matrix = Matrix()
        matrix.postScale(factor, factor)

        return Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
    }

    fun resizeBitmapWithDP(context: Context, src: Bitmap?, xDP: Int, yDP: Int): Bitmap {
        return Bitmap.createScaledBitmap(src!!, dpToPx(context, xDP.toFloat()).toInt(), dpToPx(context, yDP.toFloat()).toInt(), false)
    }

    private fun readExifRotation(context: Context, imageURI: Uri): Int {
        val orientation = context.contentResolver.openInputStream(imageURI)?.use {
            val exifInterface = ExifInterface(it)
            exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } ?: return 0

        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    private fun scaleFactor(src: Bitmap, maxSize: Int): Float {
        val width = src.width
        val height = src.height

        // A non-positive maxSize disables scaling.
        if (maxSize < 1) return 1f

        return if (width > maxSize || height > maxSize) {
            // For example, 4000x3000 with maxSize 1000 gives 0.25, producing 1000x750; an image
            // already within bounds keeps factor 1.
            maxSize.toFloat() / max(width, height)
        } else 1f
    }
}
