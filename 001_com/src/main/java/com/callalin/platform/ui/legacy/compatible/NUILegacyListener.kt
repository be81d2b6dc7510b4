package com.callalin.platform.ui.legacy.compatible

import com.callalin.core.requestpostman.result.NXToyResult

/**
 * The legacy result callback of the UI features: one NXToyResult per request.
 */
fun interface NUILegacyListener {
    fun onResult(result: NXToyResult)
}
