/*
 * Maps build version status codes to entries, which Gson reads from their quoted codes.
 */
package kr.co.callalin.npaccount.obd.result.model

import com.google.gson.annotations.SerializedName

enum class NPObdBuildVersionStatus(val status: Int) {
    @SerializedName("-1")
    Error(-1),
    @SerializedName("0")
    Latest(0),
    @SerializedName("1")
    UpdateNeeded(1),
    @SerializedName("2")
    UpdateAvailable(2);

    companion object {
        /**
         * Unmatched codes, such as 5, become Error.
         */
        fun valueOrDefault(status: Int) = entries.firstOrNull { it.status == status } ?: Error
    }
}
