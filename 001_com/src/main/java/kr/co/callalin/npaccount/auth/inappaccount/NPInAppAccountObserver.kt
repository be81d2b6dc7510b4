package kr.co.callalin.npaccount.auth.inappaccount

import kr.co.callalin.npaccount.auth.account.NPInAppAccountInfo

/**
 * Told the saved in-app accounts each time the saved list changes.
 */
fun interface NPInAppAccountObserver {
    fun didChangeCache(accounts: List<NPInAppAccountInfo>)
}
