package io.lorralor.sharedmodule.media

import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

/**
 * A picked video: its size and date come from the video's metadata, its bitmap is the first frame.
 */
internal class VideoFile(private val activity: Activity, uri: Uri): MediaFile(activity, uri) {
    override val type: Type
        get() = Type.VIDEO

    override fun readSize(): List<Int?> {
        return listOf(exif["width"]?.toIntOrNull(), exif["height"]?.toIntOrNull())
    }

    override fun readExif(): Map<String, String> {
        return buildMap {
            withRetriever { retriever ->
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.let { put("width", it) }
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.let { put("height", it) }
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE)?.let { put("date", it) }
            }
        }
    }

    override fun getBitmap(): Bitmap? {
        var frame: Bitmap? = null
        withRetriever { retriever -> frame = retriever.frameAtTime }
        return frame
    }

    private fun withRetriever(block: (MediaMetadataRetriever) -> Unit) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(activity, uri)
            block(retriever)
        } finally {
            retriever.release()
        }
    }
}
