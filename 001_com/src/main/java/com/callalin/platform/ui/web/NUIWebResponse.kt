/*
 * Holds a single result URL, which defaults to an empty string.
 */
package com.callalin.platform.ui.web

internal class NUIWebResponse(
    val result: Result
) {
    data class Result(
        var url: String = ""
    )
}
