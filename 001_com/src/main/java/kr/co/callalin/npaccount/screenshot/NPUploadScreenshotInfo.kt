/*
 * Carries a screenshot's raw image bytes, media type and text details for upload. It can only be
 * built through its Builder. Its mimeType is read from the media type, so the two always agree.
 */
package kr.co.callalin.npaccount.screenshot

import com.callalin.core_ktx.support.model.NXPUploadScreenshotInfo

class NPUploadScreenshotInfo private constructor(
    val imageData: ByteArray,
    val mediaType: NPMediaType,
    override val id: String,
    override val title: String,
    override val situation: String,
    override val location: String
) : NXPUploadScreenshotInfo {
    override val mimeType: String
        get() = mediaType.mimeType

    /**
     * The media type defaults to PNG. The id, title, situation and location fields stay empty
     * strings unless their setters run before build().
     */
    class Builder(private val imageData: ByteArray, private val mediaType: NPMediaType = NPMediaType.IMAGE_PNG) {
        private var id = ""
        private var title = ""
        private var situation = ""
        private var location = ""

        fun build() = NPUploadScreenshotInfo(
            imageData, mediaType, id, title, situation, location
        )

        /**
         * Each setter returns the same Builder, so calls chain, for example
         * Builder(bytes).title(t).id(i).build().
         */
        fun id(id: String) = this.apply {
            this.id = id
        }

        fun location(location: String) = this.apply {
            this.location = location
        }

        fun situation(situation: String) = this.apply {
            this.situation = situation
        }

        fun title(title: String) = this.apply {
            this.title = title
        }
    }
}
