package io.lorralor.android.apptest.utility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Named repeating timers and one-off tasks, run on the main thread (they touch views and start
 * activities).
 */
object JobManager {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val timers = mutableMapOf<String, Job>()

    /**
     * Starts the timer unless one of that name is already running: block runs after initialDelay
     * and then every timerInterval ms until cancelTimer.
     */
    fun runTimer(name: String, initialDelay: Long, timerInterval: Long, block: () -> Unit) {
        if (isTimerRunning(name)) return
        timers[name] = scope.launch {
            delay(initialDelay)
            while (isActive) {
                block()
                delay(timerInterval)
            }
        }
    }

    fun cancelTimer(name: String) {
        timers.remove(name)?.cancel()
    }

    fun isTimerRunning(name: String): Boolean = timers[name]?.isActive == true

    fun runSuspendFun(block: suspend () -> Unit): Job = scope.launch { block() }
}
