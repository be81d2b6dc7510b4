/*
 * Data class holding an operation's outcome: error code, text, detail and success flag.
 */
package com.callalin.datasdk

data class NXDAnalyticsResult(
    var errorCode: Int = 0,
    var errorText: String = "",
    var errorDetail: String = "",
    var success: Boolean = false
)
