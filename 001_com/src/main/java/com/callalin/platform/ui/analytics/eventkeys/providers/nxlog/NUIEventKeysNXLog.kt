/*
 * Sends analytics events through NXPNXLog. trackingEvent resolves the NXLog key for an event title
 * and skips events without one. It routes "PURCHASE" and "1stPurchase" to trackingPurchase, and
 * otherwise serializes the parameters to JSON with NXPJsonUtil before sending. Purchase parameters
 * are renamed to NXLog's own keys first.
 */
package com.callalin.platform.ui.analytics.eventkeys.providers.nxlog

import android.content.Context

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.analytics.eventkeys.core.NUIEventKeysKeyLoader
import com.callalin.platform.ui.analytics.eventkeys.providers.NUIEventKeysProvider

/** NXLog 를 이용하여 이벤트 트래킹  */
internal object NUIEventKeysNXLog : NUIEventKeysProvider() {

    override fun trackingEvent(
        applicationContext: Context,
        eventTitle: String,
        parameters: Map<String, Any?>
    ) {
        // NXLog Key 를 로드한다.
        val eventKey = NUIEventKeysKeyLoader.getEventKey(
            eventTitle,
            "nxLogKey"
        )

        // NXLog Key 가 없으면 트래킹 하지 않는다.
        if (eventKey.isNullOrBlank()) return

        // Purchase Event 처리
        if (eventTitle.equals("PURCHASE") || eventTitle.equals("1stPurchase")) {
            trackingPurchase(applicationContext, eventKey, parameters)
            return
        }

        // NXLog 트래킹 하기
        val parametersJson =
            if (parameters.isNotEmpty()) NXPJsonUtil.toJsonString(parameters) else null
        ToyLog.dd("[NXLog] tracking event - eventKey : $eventKey, parameters :\n${parameters}")
        NXPNXLog.sendNXLog(eventKey, parametersJson)
    }

    override fun trackingPurchase(
        applicationContext: Context,
        eventKey: String,
        parameters: Map<String, Any?>
    ) {
        // Both keys must be present, or the purchase is dropped without any log line.
        if (parameters.containsKey("value") && parameters.containsKey("currency")) {
            // Works on a copy, so the caller's map is untouched. For example, {value=9.99,
            // currency=USD, sku=a} becomes {sku=a, itemunitprice="9.99", currencycode=USD}, with
            // the price now a string.
            val nXLogPurchaseParams = parameters.toMutableMap().apply {
                put("itemunitprice", parameters["value"].toString())
                put("currencycode", parameters["currency"] as Any)
                remove("value")
                remove("currency")
            }

            ToyLog.dd("[NXLog] tracking purchase - eventKey : $eventKey, parameters :\n${nXLogPurchaseParams}")
            NXPNXLog.sendNXLog(eventKey, NXPJsonUtil.toJsonString(nXLogPurchaseParams))
        }
    }
}
