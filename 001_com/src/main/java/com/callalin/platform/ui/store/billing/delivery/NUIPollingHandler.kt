/*
 * Runs a fetcher on the IO dispatcher and hands each result to a receiver, either once or as a
 * bounded retry loop, inside its own coroutine on Dispatchers.Default. stop() cancels that
 * coroutine, and a receiver may call it from inside onReceiveEvent to end the loop early.
 */
package com.callalin.platform.ui.store.billing.delivery

import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampResponseBase
import com.callalin.platform.ui.store.NUIStoreErrors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @param frequencyTimeSecs polling 주기 (sec)
 * @param retryCount polling 횟수. (0 초과일 때만 retry task 로 작동)
 */
internal class NUIPollingHandler<T: NXPStampResponseBase>(
    private val requestFetcher: NUIPollingRequestFetcher<T>,
    private val receiver: NUIPollingReceiver<T>,
    frequencyTimeSecs: Long = 3,
    private val retryCount: Int = 0
) {
    private var pollingJob: Job? = null
    /**
     * For example, the default of 3 seconds gives a 3000 ms wait between polls.
     */
    private val pollingFrequencyTimeMs = frequencyTimeSecs * 1000
    /**
     * A retryCount of 0 or less makes start do a single fetch.
     */
    internal val isRetryTask = retryCount > 0

    private fun dispatchReceiverResult(result: Result<T>) {
        receiver.onReceiveEvent(result)
    }

    internal suspend fun singlePoll() {
        withContext(Dispatchers.IO) {
            requestFetcher.fetch()
        }.let { result ->
            dispatchReceiverResult(result)
        }
    }

    internal suspend fun poll() {
        repeat(retryCount) {
            withContext(Dispatchers.IO) {
                requestFetcher.fetch()
            }.let { result ->
                dispatchReceiverResult(result)

                // Only successes wait, so after a failed result the next fetch starts at once.
                if (result.isSuccess) {
                    delay(pollingFrequencyTimeMs)
                }
            }
        }

        // If the receiver stopped the job during the last attempt, this throws cancellation
        // instead of reporting the retry limit.
        currentCoroutineContext().ensureActive()
        dispatchReceiverResult(Result.failure(NUIStoreErrors.exceedRetryError()))
    }

    fun start(delayMillis: Long = 0) {
        pollingJob = CoroutineScope(Dispatchers.Default).launch {
            delay(delayMillis)

            if (isRetryTask) {
                poll()
            }
            else {
                singlePoll()
            }
        }
    }

    fun stop() {
        pollingJob?.cancel()
        pollingJob = null
    }
}
