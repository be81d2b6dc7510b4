/*
 * Lists the image types a screenshot upload accepts, each tied to its MIME string, and finds one
 * from such a string.
 */
package kr.co.callalin.npaccount.screenshot

import com.google.gson.annotations.SerializedName

enum class NPMediaType(val mimeType: String) {
    /**
     * With this annotation, Gson reads and writes the constant as its MIME string instead of the
     * constant name.
     */
    @SerializedName("image/png")
    IMAGE_PNG("image/png"),
    @SerializedName("image/jpeg")
    IMAGE_JPEG("image/jpeg");

    companion object {
        @JvmStatic
        fun fromMimeType(mimeType: String): NPMediaType? {
            // Matching ignores case, so "IMAGE/PNG" gives IMAGE_PNG, and an unknown string gives
            // null.
            return entries.find { it.mimeType.equals(mimeType, ignoreCase = true) }
        }
    }
}
