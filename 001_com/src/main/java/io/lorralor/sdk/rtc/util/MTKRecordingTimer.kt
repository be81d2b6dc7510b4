/*
 * Keeps one java.util.Timer per publisher, which runs a restart callback once, two hours after it
 * starts. Starting again for the same publisher cancels the earlier timer first, and stopping a
 * timer cancels it and removes its map entry.
 */
package io.lorralor.sdk.rtc.util

import io.lorralor.sdk.rtc.MTKPublisher
import java.util.Timer
import java.util.TimerTask

internal object MTKRecordingTimer {
    private const val RECORDING_RESTART_TIME: Long = 2 * 60 * 60 * 1000 // recording 2 hours

    private val timers = mutableMapOf<MTKPublisher, Timer>()

    private fun createTimer(action: () -> Unit): Timer {
        val timer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                action()
            }
        }

        // The delay-only schedule fires once, on the Timer's own background thread.
        timer.schedule(timerTask, RECORDING_RESTART_TIME)

        return timer
    }

    @JvmStatic
    fun startRecordingTimer(publisher: MTKPublisher, restartRecording: () -> Unit) {
        // Cancels the previous timer so it cannot also fire for this publisher.
        stopRecordingTimer(publisher)
        timers[publisher] = createTimer(restartRecording)
    }

    @JvmStatic
    fun stopRecordingTimer(publisher: MTKPublisher) {
        timers[publisher]?.cancel()
        timers.remove(publisher)
    }
}
