/*
 * Turns an image file into JPEG bytes scaled so that its longer side is at most 720 pixels, and
 * can give those bytes as Base64 text through fileToString, which builds on fileToByteArray.
 * Separately, uriToFile resolves a Uri to a File by reading MediaStore's DATA column or by using
 * the Uri path directly. The object holds no state, so its calls can be made in any order.
 */
package com.callalin.core_ktx.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File

object NXPFileUtil {
    /**
     * Returns null when the file is null or missing, when decoding yields no bitmap, or when
     * scaling or compression throws. Both bitmaps are recycled in the finally block, so the
     * returned byte array is the only thing that outlives the call.
     */
    fun fileToByteArray(file: File?): ByteArray? {
        var bitmap: Bitmap? = null
        var resized: Bitmap? = null
        var compressedBytes: ByteArray? = null

        if (file != null && file.exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(file.path)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (bitmap != null) {
                // Scale down so that the longer side is at most 720 pixels
                var w = bitmap.width
                var h: Int = bitmap.height
                // Worked example: 1920x1080 takes this branch, giving h = 1080 * (720 / 1920) =
                // 405 and w = 720. Square images go to the else branch, and images already within
                // 720 keep their size.
                if (w > h) {
                    if (720 < w) {
                        h = (h * (720f / w)).toInt()
                        w = 720
                    }
                } else {
                    if (720 < h) {
                        w = (w * (720f / h)).toInt()
                        h = 720
                    }
                }

                try {
                    resized = Bitmap.createScaledBitmap(bitmap, w, h, true)

                    val bytes = ByteArrayOutputStream()
                    with(resized) {
                        // Quality 100 is the maximum JPEG quality. The bytes are copied into an
                        // array here, before the finally block recycles the bitmaps.
                        resized.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                        compressedBytes = bytes.toByteArray()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    bitmap.recycle()
                    resized?.recycle()
                }
            }
        }

        return compressedBytes
    }

    /**
     * Gives "" both when no JPEG bytes could be produced and when encoding throws. NO_WRAP keeps
     * the Base64 output on a single line.
     */
    fun fileToString(file: File): String {
        val fileData = fileToByteArray(file) ?: return ""

        return try {
            Base64.encodeToString(fileData, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @SuppressLint("Range")
    fun uriToFile(context: Context, uri: Uri): File {
        var filePath = ""

        // A path containing a colon is treated as "prefix:id", and the piece after the first colon
        // is used as a MediaStore _id. For example, "/document/image:42" splits to
        // ["/document/image", "42"] and looks up _id 42. That lookup needs at least two
        // non-trailing pieces.
        if (uri.path!!.contains(":")) {
            val dir =
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() +
                        File.separator + "upload"

            val idList = uri.path!!.split(":")
            val id = idList.dropLastWhile { it.isEmpty() }.toTypedArray()
            val realId = id[1]
            val column = arrayOf(MediaStore.Images.Media.DATA)
            val selection = "_id=?"
            // Queries the external images table for the DATA column of that id. If no row matches,
            // filePath stays at its initial value.
            val cursor: Cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                column,
                selection,
                arrayOf(realId),
                null
            )!!
            val columnIndex: Int = cursor.getColumnIndex(column[0])
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex)
            }
            cursor.close()
        } else {
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cursor: Cursor?

            if (uri.scheme == "content") {
                cursor = context.contentResolver.query(uri, projection, null, null, null)!!

                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(cursor.getColumnIndex(projection[0]))
                }
                cursor.close()
            } else if (uri.path != null) {
                filePath = uri.path!!
            }
        }

        return File(filePath)
    }
}
