/*
 * Base for the analytics providers: it adds an isInitialized flag, which the Adjust provider sets
 * once its SDK starts, and a purchase-value parser that falls back to 0.0.
 */
package com.callalin.platform.ui.analytics.eventkeys.providers

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.analytics.eventkeys.core.NUIEventKey

internal abstract class NUIEventKeysProvider : NUIEventKey {

    var isInitialized = false

    /**
     * Example: "12.5" gives 12.5 and 3 gives 3.0; "abc" is logged and gives 0.0; null or any other
     * type gives 0.0 without a log.
     */
    fun getDoublePurchaseValue(value: Any?) : Double {
        try {
            return when(value) {
                is String -> value.toDouble()
                is Number -> value.toDouble()
                else -> 0.0
            }
        }catch (e: NumberFormatException) {
            ToyLog.dd("[EventKeys] Fail to convert purchase price to double. $value")
            return 0.0
        }
    }
}
