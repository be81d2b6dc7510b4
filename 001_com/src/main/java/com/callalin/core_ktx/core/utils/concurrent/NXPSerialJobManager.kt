/*
 * Runs suspend blocks one at a time: each caller suspends on the mutex until the previous block
 * finishes or throws, then runs its own block on the given dispatcher.
 */
package com.callalin.core_ktx.core.utils.concurrent

import com.callalin.core_ktx.core.log.ToyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class NXPSerialJobManager {

    private val mutex = Mutex()

    suspend fun <T> submit(dispatcher: CoroutineDispatcher = Dispatchers.Main, block: suspend CoroutineScope.() -> T): T{

        // The lock is taken before the try, so a caller cancelled while still waiting never
        // reaches the finally and never unlocks a mutex it does not hold.
        mutex.lock()
        try{
            return withContext(dispatcher){
                ToyLog.dd("job ${block.hashCode()} is started")
                block.invoke(this)
            }
        } finally {
            mutex.unlock()
        }

    }

}
