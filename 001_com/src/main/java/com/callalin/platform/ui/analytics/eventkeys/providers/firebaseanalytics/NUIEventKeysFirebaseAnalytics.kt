/*
 * Sends analytics events to Firebase Analytics. trackingEvent looks up the Firebase key for an
 * event title through NUIEventKeysKeyLoader and drops the event when no key is found. It hands the
 * title "PURCHASE" to trackingPurchase, and otherwise copies the parameter map into a Bundle and
 * logs it under that key. setUserID forwards a non-empty user ID to the same FirebaseAnalytics
 * instance. The object keeps no state of its own, and each call fetches
 * FirebaseAnalytics.getInstance from the given context.
 */
package com.callalin.platform.ui.analytics.eventkeys.providers.firebaseanalytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.analytics.eventkeys.core.NUIEventKeysKeyLoader
import com.callalin.platform.ui.analytics.eventkeys.providers.NUIEventKeysProvider

/** Firebase Analytics 를 이용하여 이벤트 트래킹  */
internal object NUIEventKeysFirebaseAnalytics : NUIEventKeysProvider() {

    override fun setUserID(
        applicationContext: Context,
        userID: String
    ) {
        // An empty ID makes no call at all, so whatever user ID Firebase already holds is left
        // unchanged.
        if (userID.isNotEmpty()) {
            FirebaseAnalytics
                .getInstance(applicationContext)
                .setUserId(userID)
        }
    }

    override fun trackingEvent(
        applicationContext: Context,
        eventTitle: String,
        parameters: Map<String, Any?>
    ) {
        // FA Key 를 로드한다.
        val eventKey = NUIEventKeysKeyLoader.getEventKey(
            eventTitle,
            "fAKey"
        )

        // FA Key 가 없으면 트래킹 하지 않는다.
        if (eventKey.isNullOrBlank()) {
            ToyLog.dd("[FirebaseAnalytics] trackingEvent failed : eventKey is empty.")
            return
        }

        // Purchase Event 처리
        if (eventTitle.equals("PURCHASE")) {
            trackingPurchase(applicationContext, eventKey, parameters)
            return
        }

        // Parameters Bundle 화하기
        val firebasePurchaseParams = if (parameters.isNotEmpty()) {
            Bundle().apply {
                parameters.forEach { entry ->
                    val key = entry.key

                    // Only these six types are copied, and a Float is widened to a double. Null
                    // values and any other type are dropped silently, so {"n": 3, "x": null}
                    // yields a Bundle holding only n=3.
                    when (entry.value) {
                        is String -> putString(key, entry.value as String?)
                        is Int -> putInt(key, entry.value as Int)
                        is Double -> putDouble(key, entry.value as Double)
                        is Float -> putDouble(key, (entry.value as Float).toDouble())
                        is Long -> putLong(key, entry.value as Long)
                        is Boolean -> putBoolean(key, entry.value as Boolean)
                    }
                }
            }
        } else null

        // FA 트래킹 하기
        ToyLog.dd("[FirebaseAnalytics] tracking event - eventKey : $eventKey, parameters :\n${parameters}")
        FirebaseAnalytics
            .getInstance(applicationContext)
            .logEvent(eventKey, firebasePurchaseParams)
    }

    override fun trackingPurchase(
        applicationContext: Context,
        eventKey: String,
        parameters: Map<String, Any?>
    ) {
        // Without both "value" and "currency" nothing is logged or written to the debug log, and
        // the caller has already returned.
        if (parameters.containsKey("value") && parameters.containsKey("currency")) {
            val firebasePurchaseParams = Bundle().apply {
                parameters.forEach { entry ->
                    val key = entry.key

                    // The "value" entry is always stored as a double via getDoublePurchaseValue,
                    // whatever type it arrived as. Every other key, including "currency", follows
                    // the same type rules as the generic event path.
                    when {
                        (key == "value") -> putDouble(key, getDoublePurchaseValue(entry.value))
                        else -> {
                            when (entry.value) {
                                is String -> putString(key, entry.value as String?)
                                is Int -> putInt(key, entry.value as Int)
                                is Double -> putDouble(key, entry.value as Double)
                                is Float -> putDouble(key, (entry.value as Float).toDouble())
                                is Long -> putLong(key, entry.value as Long)
                                is Boolean -> putBoolean(key, entry.value as Boolean)
                            }
                        }
                    }
                }
            }

            ToyLog.dd("[FirebaseAnalytics] tracking purchase - eventKey : $eventKey, parameters :\n${parameters}")
            FirebaseAnalytics
                .getInstance(applicationContext)
                .logEvent(eventKey, firebasePurchaseParams)
        }
    }
}
