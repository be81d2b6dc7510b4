/*
 * Turns URL-type recipe meta into a Url, UrlExternal or UrlBypass recipe, chosen by the type
 * string, all sharing one parsed address and icon. parseUrlData runs first for every type: it
 * joins url with url_query and maps icon_type. An unrecognised type yields NotImplemented, which
 * carries the type string as its code.
 */
package com.callalin.platform.ui.plate.model

import com.callalin.platform.ui.plate.model.NUIRecipe.UrlIconType

internal object UrlRecipeFactory {

    /**
     * Parses URL and query from meta data.
     * Combines url and url_query with proper ? handling.
     */
    private fun parseUrlData(meta: Map<String, Any?>): Pair<String, UrlIconType> {
        val url = meta["url"]?.toString().orEmpty()
        val urlQuery = meta["url_query"]?.toString().orEmpty()

        // Joining happens only when both parts are non-empty, and exactly one question mark is
        // kept: "a.com/?" and "?x=1" give "a.com/?x=1". If url is empty, the query is dropped and
        // an empty string is returned.
        val urlResult = if (url.isNotEmpty() && urlQuery.isNotEmpty()) {
            val trimmedUrl = url.removeSuffix("?")
            val trimmedQuery = urlQuery.removePrefix("?")
            "$trimmedUrl?$trimmedQuery"
        } else {
            url
        }

        val iconTypeCode = meta["icon_type"]?.toString().orEmpty()
        // Unknown or missing icon codes fall back to LINK, the same as STANDARD.
        val icon = when (iconTypeCode) {
            "COMPANY_INTRODUCTION" -> UrlIconType.COMPANY
            "PAYMENT_INFORMATION" -> UrlIconType.PAYMENT
            "BALANCE" -> UrlIconType.BALANCE
            "GAME_GUIDE" -> UrlIconType.GUIDE
            "SUGGESTION" -> UrlIconType.SUGGESTION
            "REPORT_ERROR" -> UrlIconType.ERROR_REPORT
            "STANDARD" -> UrlIconType.LINK
            else -> UrlIconType.LINK
        }

        return urlResult to icon
    }

    /**
     * Creates a URL-based recipe from meta data.
     * Handles Url, UrlExternal, and UrlBypass based on type.
     */
    fun create(
        type: String,
        title: String,
        meta: Map<String, Any?>,
        code: String
    ): NUIRecipe {
        // Parsing happens before the type check, so even types that end up as NotImplemented read
        // the meta.
        val (url, icon) = parseUrlData(meta)

        return when (type) {
            NUIRecipeConstants.URL.type -> NUIRecipe.Url(
                title = title,
                url = url,
                type = icon,
                code = code
            )
            NUIRecipeConstants.URL_EXTERNAL.type -> NUIRecipe.UrlExternal(
                title = title,
                url = url,
                type = icon,
                code = code
            )
            NUIRecipeConstants.URL_BYPASS_AUTH.type -> NUIRecipe.UrlBypass(
                title = title,
                url = url,
                type = icon,
                code = code
            )
            else -> NUIRecipe.NotImplemented(title = title, code = type)
        }
    }
}
