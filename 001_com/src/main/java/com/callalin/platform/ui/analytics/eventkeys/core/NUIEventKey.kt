package com.callalin.platform.ui.analytics.eventkeys.core

import android.content.Context
import android.content.Intent
import com.callalin.platform.ui.analytics.eventkeys.model.NUIAdjustAdRevenue

/**
 * What NUIEventKeys asks of each marketing sink (Adjust, Firebase Analytics, NXLog). A sink
 * overrides the calls it takes; the others do nothing for it.
 */
internal interface NUIEventKey {
    fun initializeEventKeys(applicationContext: Context) {}

    fun setUserID(applicationContext: Context, userID: String) {}

    fun deepLink(applicationContext: Context, intent: Intent?) {}

    fun trackAdRevenue(adRevenue: NUIAdjustAdRevenue) {}

    fun trackingEvent(applicationContext: Context, eventTitle: String, parameters: Map<String, Any?>) {}

    fun trackingPurchase(applicationContext: Context, eventKey: String, parameters: Map<String, Any?>) {}
}
