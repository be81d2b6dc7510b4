package com.callalin.core_ktx.core.utils.concurrent

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 순차 실행 지원 Task
 * NXPSerialTaskQueue 에 전달하여 작업 완료를 순서대로 처리한다.
 *
 * @param callback 작업 완료시 결과를 전달해야할 callback
 */
abstract class NXPSerialTask<T, R>(private val callback: T): Runnable {

    /**
     * 작업 완료 후 수행 작업 (callback 전달 등)
     */
    abstract fun dispatchResult(callback: T, result: R)

    private val countDownLatch = CountDownLatch(1)

    /**
     * 수행할 작업을 구현한다.
     * 비동기로 수행한 후 반드시 [onComplete] 함수를 호출해야한다.
     */
    abstract fun startTask()

    /**
     * 모든 작업 완료(내부에서 예외 포함) 후 호출해야함.
     */
    fun onComplete(result: R) {
        // The result is delivered on the main thread, and the latch is released without waiting
        // for that delivery.
        MainScope().launch {
            dispatchResult(callback, result)
        }

        countDownLatch.countDown()
    }

    override fun run() {
        try {
            startTask()
            // Blocks the executor thread until onComplete counts down, so the next queued task
            // starts only after this one finishes. Without an onComplete call the queue stalls.
            countDownLatch.await()
        } catch (e: Exception) {
            ToyLog.e(DefaultCategory.COMMON, "SerialTask exception [${e.localizedMessage}], stackTrace: ${e.stackTrace.joinToString()}")
        }
    }
}
