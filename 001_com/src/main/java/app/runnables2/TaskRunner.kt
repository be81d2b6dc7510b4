/*
 * Runs one of four jobs chosen by kind. Kind 0 supplies a pending provider once and hands it to
 * the handler that was waiting; kind 1 delivers each queued result to its callback, then tells
 * every batch callback the batch is done; kind 2 and any other value forward to static helpers.
 */
package app.runnables2

import android.app.Activity
import android.util.Pair
import com.google.firebase.inject.Provider
import java.util.concurrent.CountDownLatch
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport
import org.webrtc.EglRenderer
import requests.RequestBatch
import requests.RequestResult
import requests.ResultDispatcher

class TaskRunner(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val pending = target as PendingProvider
                val provider = argument as Provider<Any?>
                // A delegate other than EMPTY means a provider was already supplied, so a repeat
                // call throws before touching the handler.
                if (pending.delegate !== PendingProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Swap in the real provider under the lock, then notify the waiting handler
                val handler = synchronized(pending) {
                    val current = pending.handler
                    pending.handler = null
                    pending.delegate = provider
                    current
                }
                // The handler runs outside the lock, after both fields have been swapped.
                handler.handle(provider)
            }

            1 -> {
                val batch = argument as RequestBatch
                // All per-result callbacks finish before any batch callback runs.
                for (pair in target as ArrayList<Pair<*, *>>) {
                    val first = pair.first as ResultDispatcher.Callback
                    val second = pair.second
                    first.onCompleted(second as RequestResult)
                }
                for (callback in batch.callbacks) {
                    callback.onBatchCompleted(batch)
                }
            }

            2 -> NPAccountJNISupport.X1(
                target as Activity,
                argument as String,
            )

            else -> EglRenderer.g(
                target as EglRenderer,
                argument as CountDownLatch,
            )
        }
    }
}
