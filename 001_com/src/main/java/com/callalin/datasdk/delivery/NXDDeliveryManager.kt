/*
 * Turns a log into JSON and hands it to one registered observer. deliveryNXLog adds time-sync,
 * country and a corrected creation time to a copy of the log's map before it serializes. When no
 * observer is set, nothing is built.
 */
package com.callalin.datasdk.delivery

import com.callalin.datasdk.log.NXPLog
import com.callalin.datasdk.util.NPAConvertUtil
import com.callalin.datasdk.util.NXDLogger

object NXDDeliveryManager {
    interface Observer {
        fun onDeliver(jsonString: String);
    }

    /**
     * Only one listener is held; assigning a new one replaces the old, and null stops delivery.
     */
    var observer: Observer? = null
    fun deliveryNXLog(logTime: Long, log: NXPLog, timeSync: Boolean, timeDiff: Long, countryName: String?) {
        observer?.let {
            try {
                // Works on a copy, so the added keys leave the log's own map unchanged.
                val mutableMap: MutableMap<String?, Any?> = log.log.toMutableMap()
                mutableMap.put("timesync", timeSync)
                mutableMap.put("countryname", countryName)
                // The log time is shifted by timeDiff before formatting; for example, 1000 + 250
                // gives 1250 ms.
                mutableMap.put("createdate", NPAConvertUtil.convertToTimeString(logTime + timeDiff))
                it.onDeliver(NPAConvertUtil.convertMapToString(mutableMap))
            } catch (e: Exception) {
                NXDLogger.e("Got an Error when nxlog serialize. stack : $e")
            }
        }
    }
}
