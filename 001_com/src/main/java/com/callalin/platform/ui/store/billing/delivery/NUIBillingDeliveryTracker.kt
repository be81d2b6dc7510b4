/*
 * Waits, as a suspending call, for the server to report the delivery status of one stamp id. It
 * returns that status, plus an error when tracking ends without success. start() registers for
 * process lifecycle events, keeps the coroutine's continuation and gives this object to a
 * NUIPollingHandler as both fetcher and receiver, so each poll result comes back through
 * onReceiveEvent. Tracking ends on Finished, an unexpected status, a failed request, running out
 * of retries or the app going to background. Each of these goes through dispatchResult, which
 * stops polling and resumes the waiting caller once.
 */
package com.callalin.platform.ui.store.billing.delivery

import com.callalin.core.android.NXPProcessLifecycleCallbackManager
import com.callalin.core.android.NXPProcessLifecycleObserver
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampStatus
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampStatusResponse
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class NUIBillingDeliveryTracker(
    private val stampId: String
) : NUIPollingRequestFetcher<NXPStampStatusResponse>,
    NUIPollingReceiver<NXPStampStatusResponse>,
    NXPProcessLifecycleObserver() {

    /**
     * Set by start and cleared by dispatchResult before resuming, so later results or lifecycle
     * callbacks find it null and cannot resume the coroutine twice.
     */
    private var trackerContinuation: Continuation<Pair<NXPStampStatus, NUIStoreError?>>? = null
    private var pollingHandler: NUIPollingHandler<NXPStampStatusResponse>? = null

    private fun dispatchResult(deliveryStatus: NXPStampStatus, error: NUIStoreError?) {
        // Stopping comes first, so polling and the observer are torn down even when the
        // continuation is already gone.
        stop()

        NUIStoreLog.dd("[stamp delivery] dispatch result...")
        val continuation = trackerContinuation ?: return
        trackerContinuation = null // 재 호출 방지.

        continuation.resume(deliveryStatus to error)
    }

    internal suspend fun start(): Pair<NXPStampStatus, NUIStoreError?> =
        suspendCoroutine { continuation ->
            NUIStoreLog.dd("[stamp delivery] start tracking...")

            //1. 앱백그라운드 옵저버 등록
            NXPProcessLifecycleCallbackManager.getInstance().addProcessLifecycleObserver(this)

            //2. 콜백 저장
            trackerContinuation = continuation

            //3. 딜리버리 검수 상태 추적 polling 시작.
            //  - 5회 실행, 2초 간격, 지연 시간 2초
            pollingHandler = NUIPollingHandler(this, this, 2, 5).apply {
                // With frequency 2 and retryCount 5 the handler runs up to five fetches and waits
                // 2000 ms after each successful one. After this 2000 ms start delay, five Verified
                // replies end with the retry-exceeded failure after about 12 seconds plus request
                // time.
                start(2000L)
            }
        }

    private fun stop() {
        NUIStoreLog.dd("[stamp delivery] stop tracking...")

        //1. 앱백그라운드 옵저버 등록 해제
        NXPProcessLifecycleCallbackManager.getInstance().removeProcessLifecycleObserver(this)

        //2. 딜리버리 상태 추적 polling 중지
        pollingHandler?.stop()
        pollingHandler = null
    }

    /**
     * Polling Fetcher
     */
    override suspend fun fetch(): Result<NXPStampStatusResponse> {
        // request stamp
        val api = NXPStampApi.Sdk(
            NXPStampApi.SdkApi.StampStatus(
                ticket = NUIStore.ticket,
                stampId = stampId
            )
        )

        // onSuccess passes the result through unchanged. The return inside onFailure is a
        // non-local return from fetch, so a failed request yields the stamp error built from the
        // NXPError instead of the raw exception.
        return NXPStampApiService().stampStatus(api)
            .onSuccess {
                NUIStoreLog.dd("[stamp/status - success] responseObject:${it}")
            }
            .onFailure {
                val error = it as NXPError
                NUIStoreLog.i(
                    Store.DELIVERY,
                    "[stamp/status - fail]",
                    mapOf(NUIStoreLog.StoreFeatureKey.StoreError to error.toJsonString().toString())
                )

                return Result.failure(
                    // fail로 인한 폴링 타이머 종료
                    NUIStoreErrors.stampError(error)
                )
            }
    }

    /**
     * Polling Receiver
     */
    override fun onReceiveEvent(result: Result<NXPStampStatusResponse>) {
        //success
        result.onSuccess { response ->
            val deliveryStatus = NXPStampStatus.convertIntToStatus(response.txStatus)

            when (deliveryStatus) {
                NXPStampStatus.Finished -> {
                    NUIStoreLog.dd("[stamp delivery] finished...")
                    dispatchResult(deliveryStatus, null)
                    return@onSuccess
                }

                // These two statuses dispatch nothing, so the handler keeps polling until another
                // status, a failure or the retry limit ends tracking.
                NXPStampStatus.Verified,
                NXPStampStatus.DeliveryFailed -> {
                    NUIStoreLog.dd("[stamp delivery] continue...")

                    // Verified: 지급중. Polling 지속
                    // DeliveryFailed: 지급 실패. Polling 지속
                }

                else -> {
                    // Any other status, Unknown included, ends tracking with an error that carries
                    // the raw status value.
                    dispatchResult(deliveryStatus, NUIStoreErrors.innerInvalidDeliveryStatusError(deliveryStatus.rawValue))
                    return@onSuccess
                }
            }

        }

        //실패: 추적 종료
        result.onFailure { error ->
            dispatchResult(NXPStampStatus.Unknown, error as NUIStoreError)
        }
    }

    /**
     * Lifecycle
     */
    override fun onPause() {
        NUIStoreLog.dd("[stamp delivery] onPause...")

        // Going to background ends tracking at once with Unknown and a force-stop error, and the
        // stop() this triggers also cancels the polling job.
        dispatchResult(NXPStampStatus.Unknown, NUIStoreErrors.innerCheckDeliveryForceStopError("Did enter background."))
    }

    override fun onResume() {
        NUIStoreLog.dd("[stamp delivery] onResume...")

        /* no action */
    }
}
