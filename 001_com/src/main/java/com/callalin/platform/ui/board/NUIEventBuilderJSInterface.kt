package com.callalin.platform.ui.board

/**
 * Methods taking a callback get the name of a JavaScript function; makeJavaScript builds a call to
 * it with one string argument.
 */
interface NUIEventBuilderJSInterface {

    fun doNotShowToday(
        placementSlug: String,
        state: String,
        callback: String,
    )

    /**
     * Display the WebView close button's image.
     * */
    fun setCloseButtonImage(
        imageUrl: String,
    )

    /**
     * Request to retrieve optional information from game client.
     */
    fun getOptionalInfo(
        callback: String,
    )

    /**
     * Request to retrieve location information from game client.
     */
    fun getLocale(
        callback: String,
    )

    /**
     * Request to retrieve user information from game client.
     */
    fun getUserInfo(
        callback: String
    )

    /**
     * Request to retrieve server region information from game client.
     */
    fun getServerRegion(
        callback: String
    )

    /**
     * Request to retrieve store billing meta information from game client.
     */
    fun getBillingMeta(
        callback: String,
    )

    /**
     * Request to query store billing service payload from game client.
     */
    fun getBillingServicePayload(
        callback: String,
    )

    /**
     * Open a link described by [linkOptions].
     */
    fun openLink(
        linkOptions: String,
        callback: String,
    )

    /**
     * Reports an error that occurred in the WebView.
     */
    fun errorCallback(
        errorCode: String,
        message: String,
        reqId: String,
    )

    /**
     * Format for Executing a Javascript Callback. Executing a Javascript Callback with [callback] and [data].
     *
     * @return formatting string
     */
    fun makeJavaScript(
        callback: String,
        data: String,
    ) : String {
        // data is placed inside a single-quoted JS string literal
        val escaped = data
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")
        // Backslashes are escaped first so those added by later replacements stay single. U+2028
        // and U+2029 end a line in older JavaScript string literals. Example: callback cb and data
        // a'b give javascript:cb('a\'b');.
        return "javascript:$callback('$escaped');"
    }

}
