/*
 * Delays each WorkToken by 90 minutes (5,400,000 ms). schedule records a kind 0 TaskDispatcher
 * under the lock and then posts it, and when it fires it calls processor.process(token, 3). cancel
 * removes the token's dispatcher under the lock and withdraws it from the scheduler.
 */
package scheduling

import bridge.RunnableScheduler
import work.TaskProcessor
import work.WorkToken

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class DelayedWorkScheduler(
    val scheduler: RunnableScheduler,
    val processor: TaskProcessor,
) {
    val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90)
    val pending: LinkedHashMap<WorkToken, TaskDispatcher> = LinkedHashMap()
    val lock = Any()
    fun schedule(token: WorkToken) {
        val dispatcher = TaskDispatcher(0, this, token)
        synchronized(lock) {
            pending.put(token, dispatcher)
        }
        scheduler.postDelayed(dispatcher, timeoutMillis)
    }

    fun cancel(token: WorkToken) {
        val dispatcher = synchronized(lock) { pending.remove(token) }
        if (dispatcher != null) {
            scheduler.cancel(dispatcher)
        }
    }
}
