/*
 * Maps resource status codes to entries, which Gson reads from their quoted codes.
 */
package kr.co.callalin.npaccount.obd.result.model

import com.google.gson.annotations.SerializedName

/**
 * On-Demand 리소스 상태 값입니다.
 */
enum class NPObdResourceStatus(val status: Int) {
    @SerializedName("-1")
    Error(-1),
    @SerializedName("0")
    Latest(0),
    @SerializedName("1")
    UpdateNeeded(1),
    @SerializedName("2")
    Downloading(2);

    companion object {
        /**
         * Scans entries by code in order; an unmatched value such as 3 returns Error.
         */
        fun valueOrDefault(status: Int) = entries.firstOrNull { it.status == status } ?: Error
    }
}
