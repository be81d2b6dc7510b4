/*
 * Routes activity results to one-shot callbacks keyed by request code. A callback must be
 * registered before the result arrives, and onActivityResult then removes and invokes it.
 */
package com.callalin.core_ktx.core.android

import android.content.Intent

import com.callalin.core_ktx.core.log.ToyLog

import java.util.concurrent.ConcurrentHashMap

object NXPActivityResultManager {
    private val activityResultCallbacks: ConcurrentHashMap<Int, ActivityResultCallback> by lazy {
        ConcurrentHashMap()
    }

    interface ActivityResultCallback {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent)
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        // Using remove rather than get means each registration fires at most once, and a result
        // with an unregistered code is only logged.
        val callback = activityResultCallbacks.remove(requestCode)
        ToyLog.d(message = "onActivityResult(). requestCode :$requestCode, callback :$callback")
        callback?.run {
            onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A null callback is ignored, and reusing a request code replaces the earlier callback.
     */
    fun registerActivityResultCallback(requestCode: Int, callback: ActivityResultCallback?) {
        callback?.run {
            activityResultCallbacks[requestCode] = this
        }
    }
}
