package kr.co.callalin.npaccount.stats

import com.callalin.datasdk.delivery.NXDDeliveryManager

import kr.co.callalin.npaccount.lorralor.MTKSDK

object NPNXLogForMTK {

    /**
     * Runs once, on first access to this object; until then no observer is registered. Null
     * properties are dropped.
     */
    init {
        // Forwards every delivered NX log to the MTK SDK
        NXDDeliveryManager.setObserver { property ->
            property?.let {
                MTKSDK.handleNXLog(it)
            }
        }
    }
}
