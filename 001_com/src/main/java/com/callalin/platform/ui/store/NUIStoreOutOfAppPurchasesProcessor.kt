/*
 * Keeps a single pending out-of-app purchase notification and hands it to one registered callback.
 * onUpdated raises a flag and calls back at once only when the process is resumed and a callback
 * is set; otherwise the flag waits and is consumed by setCallback or by a main-looper message
 * posted one second after each resume. Updates that arrive before delivery collapse into one call.
 * The object registers its lifecycle observer in init, so tracking starts on first access.
 */
package com.callalin.platform.ui.store

import android.os.Handler
import android.os.Looper
import com.callalin.core.android.NXPProcessLifecycleCallbackManager
import com.callalin.core.android.NXPProcessLifecycleObserver

/**
 * A processor class for handling Out of app Purchase(OOAP).
 */
internal object NUIStoreOutOfAppPurchasesProcessor {

    private var canReceiveEvent = false
    /**
     * Cleared only after a callback has run, so an update survives pause, a missing callback and
     * resume until something receives it.
     */
    private var updateEvent = false
    private const val SEND_MESSAGE_DELAY_MS = 1000L
    private var outOfAppPurchasesCallback: (() -> Unit)? = null

    private const val MESSAGE_SEND_RECEIVE_EVENT_FOR_PENDING = -1

    private val handler: Handler =
        Handler(Looper.getMainLooper()) { msg ->
            when (msg.what) {
                MESSAGE_SEND_RECEIVE_EVENT_FOR_PENDING -> {
                    sendEvent()
                    true
                }
                else -> false
            }
        }

    private val processLifecycleObserver = object : NXPProcessLifecycleObserver() {
        override fun onResume() {
            canReceiveEvent = true
            // The delayed message ends in sendEvent on the main thread; with nothing pending it
            // does nothing.
            handler.sendEmptyMessageDelayed(MESSAGE_SEND_RECEIVE_EVENT_FOR_PENDING, SEND_MESSAGE_DELAY_MS)
        }

        override fun onPause() {
            canReceiveEvent = false
        }
    }

    init {
        NXPProcessLifecycleCallbackManager.getInstance().addProcessLifecycleObserver(processLifecycleObserver)
    }

    private fun isNotReceivable(): Boolean {
        return canReceiveEvent == false || outOfAppPurchasesCallback == null
    }

    private fun sendEvent() {
        if (updateEvent) {
            // The pending event is kept until a callback is available to receive it
            outOfAppPurchasesCallback?.let { callback ->
                callback.invoke()
                updateEvent = false
            }
        }
    }

    fun setCallback(callback: () -> Unit) {
        this.outOfAppPurchasesCallback = callback
        // Delivers a pending update at once, without checking canReceiveEvent.
        sendEvent()
    }

    fun removeCallback() {
        this.outOfAppPurchasesCallback = null
    }

    fun onUpdated() {
        updateEvent = true

        if (isNotReceivable()) {
            return
        }

        sendEvent()
    }

}
