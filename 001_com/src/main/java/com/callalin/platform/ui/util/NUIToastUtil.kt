/*
 * Shows toasts one at a time. Each show call launches a coroutine on the main dispatcher that
 * takes a shared mutex, picks a context, shows the toast and keeps the lock for about its
 * on-screen time, so the next queued call waits until then.
 */
package com.callalin.platform.ui.util

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.callalin.core.util.NXActivityUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.NXPGooglePlayGamesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.lang.ref.WeakReference
import kotlin.time.Duration.Companion.milliseconds

internal object NUIToastUtil {

    /**
     * How long the lock is held after a long or short toast, in milliseconds.
     */
    private const val LONG_DELAY = 4100
    private const val SHORT_DELAY = 2600

    // Toasts are shown one after another; the lock is held while a toast is on screen
    private val mutex = Mutex()
    /**
     * SupervisorJob keeps one failing toast coroutine from cancelling the scope, so later toasts
     * still run.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    @JvmStatic
    fun show(context: Context?, message: CharSequence) {
        show(context, message, Toast.LENGTH_SHORT)
    }

    /**
     * When isHpePlatform is false, the application context is used. Otherwise a still-running
     * Activity is needed, and null means the toast is skipped. With no Activity reference at all,
     * it logs and falls back to the application context.
     */
    private fun toastContext(appContext: Context, activityRef: WeakReference<Activity>?): Context? {
        if (NXPGooglePlayGamesUtil.isHpePlatform(appContext).not()) return appContext

        if (activityRef == null) {
            ToyLog.d(message = "Toast on GPG PC requires an Activity.")
            return appContext
        }

        val activity = activityRef.get() ?: return null
        if (NXActivityUtil.isNotRunningActivity(activity)) return null

        return activity
    }

    @JvmStatic
    fun show(context: Context?, message: CharSequence, duration: Int) {
        // A null context drops the request without any output.
        context ?: return
        val appContext = context.applicationContext
        // Only a weak reference is kept, so a toast waiting on the mutex does not hold a finished
        // Activity in memory.
        val activityRef = (context as? Activity)?.let { WeakReference(it) }

        scope.launch {
            mutex.withLock {
                val delay = if (duration == Toast.LENGTH_LONG) LONG_DELAY else SHORT_DELAY

                // When there is no context, the lock is released at once without the delay, so
                // queued toasts are not held up.
                toastContext(appContext, activityRef)?.let {
                    Toast.makeText(it, message, duration).show()
                    delay(delay.milliseconds)
                }
            }
        }
    }
}
