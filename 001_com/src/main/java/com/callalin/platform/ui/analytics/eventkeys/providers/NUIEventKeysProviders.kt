/*
 * Picks which analytics providers are active from the marketing tool settings, returning the
 * shared provider objects in a fixed order: NXLog, then Firebase Analytics, then Adjust.
 */
package com.callalin.platform.ui.analytics.eventkeys.providers

import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model.NXPMarketingToolInfo
import com.callalin.platform.ui.analytics.eventkeys.providers.adjust.NUIEventKeysAdjust
import com.callalin.platform.ui.analytics.eventkeys.providers.firebaseanalytics.NUIEventKeysFirebaseAnalytics
import com.callalin.platform.ui.analytics.eventkeys.providers.nxlog.NUIEventKeysNXLog

internal class NUIEventKeysProviders {
    companion object {
        fun getProviders(marketingToolInfo: NXPMarketingToolInfo?): List<NUIEventKeysProvider> {

            val providers: MutableList<NUIEventKeysProvider> = mutableListOf()

            // A null settings object gives an empty list, so no provider receives events; each
            // flag adds its provider at most once because every flag is checked only once.
            marketingToolInfo?.apply {
                if (useNxLog) {
                    providers += NUIEventKeysNXLog
                }
                if (useFA) {
                    providers += NUIEventKeysFirebaseAnalytics
                }
                if (useAdjust) {
                    providers += NUIEventKeysAdjust
                }
            }
            return providers
        }
    }
}
