/*
 * Runs one of five deferred jobs chosen by kind, casting target and argument to the types that job
 * needs. Kind 0 adds a provider's value to a lazy set, or parks the provider while the set has no
 * values; kind 1 restarts an indexing timer; kinds 2, 3 and any other value forward to static
 * helpers on the target.
 */
package app.runnables2

import android.app.Activity
import android.util.Log
import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.OnIsEnabledListener
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.inject.Provider
import com.callalin.platform.ui.store.ui.NUILoadingProgressBar
import guard.SafeGuard
import indexing.IndexingScheduler
import java.util.Timer
import java.util.TimerTask

/**
 * If kind does not match the runtime types of target and argument, run fails with
 * ClassCastException.
 */
class DeferredAction(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val set = target as LazyProviderSet
                val provider = argument as Provider<Any?>
                // Providers are kept aside until the value set exists
                synchronized(set) {
                    // Checking for null and adding both happen under the set's lock, so this step
                    // is atomic with any other code that locks the same set.
                    if (set.values == null) {
                        set.pendingProviders.add(provider)
                    } else {
                        set.values.add(provider.get())
                    }
                }
            }

            1 -> {
                val scheduler = target as IndexingScheduler
                val task: TimerTask = argument as IndexingScheduler.IndexingTask
                // Nothing is scheduled while SafeGuard reports the scheduler class as blocked.
                if (!SafeGuard.isBlocked(IndexingScheduler::class.java)) {
                    try {
                        try {
                            // Replace any running timer with one firing every second
                            val timer = scheduler.timer
                            if (timer != null) {
                                timer.cancel()
                            }
                            // lastState is cleared so the new timer does not start from the
                            // previous run's state; a delay of 0 makes the first run immediate.
                            scheduler.lastState = null
                            val newTimer = Timer()
                            newTimer.scheduleAtFixedRate(task, 0L, 1000L)
                            scheduler.timer = newTimer
                        } catch (e: Exception) {
                            Log.e(IndexingScheduler.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (e: Throwable) {
                        SafeGuard.report(IndexingScheduler::class.java, e)
                    }
                }
            }

            2 -> ActivityHandler.b(
                target as ActivityHandler,
                argument as OnIsEnabledListener,
            )

            3 -> CrashlyticsCore.c(
                target as CrashlyticsCore,
                argument as Throwable,
            )

            else -> NUILoadingProgressBar.a(
                target as NUILoadingProgressBar,
                argument as Activity,
            )
        }
    }
}
