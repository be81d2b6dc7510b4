package kr.co.callalin.npaccount.web.listener

import kr.co.callalin.npaccount.web.result.NXPToyWebResult

/**
 * Receives what a GSInAppWeb reports: a load start, finish or error, or a fullscreen change.
 */
interface GSWebListener {
    fun onResult(result: NXPToyWebResult?)
}
