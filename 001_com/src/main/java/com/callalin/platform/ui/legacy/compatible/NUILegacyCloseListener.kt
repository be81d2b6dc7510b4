package com.callalin.platform.ui.legacy.compatible

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult

/**
 * Told when a legacy screen closes, with the screen's name in the result.
 */
fun interface NUILegacyCloseListener {
    fun onClose(result: NXToyCloseResult)
}
