package com.callalin.core.auth.inappaccount

import com.callalin.core.session.NXToySession

/**
 * Told the accounts kept on the device for switching whenever that list changes.
 */
fun interface NXPInAppAccountObserver {
    fun onChange(cachedAccountList: List<NXToySession>)
}
