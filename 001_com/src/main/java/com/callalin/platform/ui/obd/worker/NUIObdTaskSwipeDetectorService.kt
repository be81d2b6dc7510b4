package com.callalin.platform.ui.obd.worker

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.obd.NUIObd

/**
 * 앱 태스크가 제거될 때 `NUIObd` 리소스 다운로드 작업을 취소하고 서비스를 종료합니다.
 */
class NUIObdTaskSwipeDetectorService : Service() {

    /**
     * Runs when the app task is removed; downloads are cancelled before the service stops itself.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        ToyLog.dd("[SwipeDetector] Task removed, initiating cleanup and stopping download.")

        // 서비스 종료 전에 다운로드 작업을 취소합니다.
        NUIObd.workerCancel(applicationContext, isFinishing = true)

        // Stop only after cancelling, so no download outlives the removed task.
        stopSelf()
    }
    /**
     * Binding is refused; this service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
