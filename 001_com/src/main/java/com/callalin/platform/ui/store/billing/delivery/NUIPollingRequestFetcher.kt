/*
 * Supplies each poll's request for NUIPollingHandler and reports success or failure as a Result.
 */
package com.callalin.platform.ui.store.billing.delivery

import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampResponseBase

internal interface NUIPollingRequestFetcher<T: NXPStampResponseBase> {
    suspend fun fetch(): Result<T>
}
