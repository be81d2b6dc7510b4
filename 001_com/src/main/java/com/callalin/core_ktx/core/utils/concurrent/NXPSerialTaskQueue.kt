/*
 * Runs NXPSerialTask jobs in submission order on one worker thread. Because each task's run blocks
 * until its onComplete is called, the next task starts only after the previous one reports a
 * result.
 */
package com.callalin.core_ktx.core.utils.concurrent

import com.callalin.core_ktx.core.log.ToyLog
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class NXPSerialTaskQueue {
    private var executor: ExecutorService? = null
    /**
     * Guards every read and write of executor, so submit and the shutdown calls cannot interleave.
     */
    private val lock = Any()

    init {
        executor = Executors.newSingleThreadExecutor()
    }

    fun shutdown() {
        synchronized(lock) {
            executor?.also {
                ToyLog.dd("$it shutdown.")
                it.shutdown()
                executor = null
            }
        }
    }

    /**
     * Returns the queued tasks that never started, or an empty list if the queue is already shut
     * down.
     */
    fun shutdownNow() : List<Runnable>{
        synchronized(lock) {
            return executor?.run {
                ToyLog.dd("$this shutdownNow.")
                shutdownNow().apply {
                    executor = null
                }
            } ?: emptyList()
        }
    }

    fun submit(task: NXPSerialTask<*, *>): Future<*> {
        synchronized(lock) {
            // After either shutdown call, the next submit creates a fresh single-thread executor.
            executor ?: let {
                executor = Executors.newSingleThreadExecutor()
            }

            ToyLog.dd("$executor submit. task:$task")
            return executor!!.submit(task)
        }
    }
}
