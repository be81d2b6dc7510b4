/*
 * Builds a URL-style QR payload by appending the current session's npacode to the link as a query
 * parameter, with fallbacks for a missing code or link.
 */
package com.callalin.platform.ui.promotion

import android.net.Uri
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Promotion

internal fun NUIQRCodeInfo.getLinkUrlWithNPACode(): String {
    val npaCode = NXToySessionManager.getInstance().getValidSession()?.npaCode ?: ""
    // With no valid session or an empty code, the link is returned unchanged, or an empty string
    // if the link is null.
    if (npaCode.isEmpty()) return linkUrl ?: ""
    return if (!linkUrl.isNullOrBlank()) {
        try {
            val uri = linkUrl?.let { Uri.parse(it) }
                ?.buildUpon()
                ?.appendQueryParameter("npacode", npaCode)
                ?.build()
            uri.toString()
        } catch (e: Exception) {
            ToyLog.e(Promotion.QR_CODE, "Failed to append npacode to linkUrl: ${e.message}, linkUrl: $linkUrl")
            linkUrl ?: ""
        }
    } else {
        // With a blank link, the bare code becomes the whole payload.
        npaCode
    }
}
