package kr.co.callalin.npaccount.stats

import com.callalin.core.android.NXPApplicationLifeCycleManager
import com.callalin.datasdk.delivery.NXDDeliveryManager

import kr.co.callalin.npaccount.lorralor.MTKSDK

object NPNXLogForMTK {

    /**
     * Runs once, on first access to this object; until then no observer is registered.
     */
    init {
        // Forwards every delivered NX log to the MTK SDK
        NXDDeliveryManager.observer = object : NXDDeliveryManager.Observer {
            override fun onDeliver(jsonString: String) {
                MTKSDK.handleNXLog(jsonString)
            }
        }
        // The research SDK starts with the application, as MTKSDK.initialize asks.
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks { application ->
            MTKSDK.initialize(application)
        }
    }
}
