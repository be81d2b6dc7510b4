/*
 * A WorkManager job whose one effect, when run, is to turn on the long-term connection keep flag
 * in NXPLivestream.
 */
package com.callalin.core_ktx.analytics.livestream

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters

class NXPLongTermConnectionKeepWorker(applicationContext: Context, workerParams: WorkerParameters) :
    Worker(applicationContext, workerParams) {
    override fun doWork(): Result {
        // Sets the shared flag to true and never resets it; success is returned with no check.
        NXPLivestream.isLongTermConnectionKeep = true
        return Result.success()
    }
}
