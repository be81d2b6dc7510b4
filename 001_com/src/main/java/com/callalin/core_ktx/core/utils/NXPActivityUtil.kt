/*
 * Builds a Handler on the main looper the first time it is needed, then keeps it. runOnUiThread
 * runs an action at once when the caller is already on the main thread; otherwise it posts the
 * action through that Handler to run later on the main thread.
 */
package com.callalin.core_ktx.core.utils

import android.os.Handler
import android.os.Looper

object NXPActivityUtil {
    private var mainHandlerInstance: Handler? = null

    val mainHandler: Handler
        get() {
            mainHandlerInstance
                ?: synchronized(NXPActivityUtil::class.java
                ) { mainHandlerInstance = Handler(Looper.getMainLooper()) }

            return mainHandlerInstance!!
        }

    fun runOnUiThread(action: Runnable) {
        if (Looper.myLooper() ==  Looper.getMainLooper()) {
            action.run()
        } else {
            mainHandler.post(action)
        }
    }
}
