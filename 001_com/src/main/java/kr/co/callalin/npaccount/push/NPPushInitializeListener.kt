package kr.co.callalin.npaccount.push

/**
 * Told the outcome of pushInit, with the registered token on success.
 */
fun interface NPPushInitializeListener {
    fun onResult(result: NPPushInitializeResult)
}
