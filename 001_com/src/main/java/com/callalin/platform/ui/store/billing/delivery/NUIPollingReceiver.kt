package com.callalin.platform.ui.store.billing.delivery

import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampResponseBase

/**
 * Gets each result NUIPollingHandler fetches, and the retry-exhausted failure at the end.
 */
internal interface NUIPollingReceiver<T: NXPStampResponseBase> {
    fun onReceiveEvent(result: Result<T>)
}
