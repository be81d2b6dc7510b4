/*
 * Suspending action type that scheduleCoroutineAtFixedRate runs while holding the shared mutex.
 */
package com.callalin.core_ktx.core.log.logger

fun interface RunnableCoroutine {
    suspend fun run()
}
