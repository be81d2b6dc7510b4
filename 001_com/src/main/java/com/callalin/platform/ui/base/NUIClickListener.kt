package com.callalin.platform.ui.base

import android.os.SystemClock
import android.view.View

abstract class NUIClickListener : View.OnClickListener {
    // implement method

    /**
     * must implementation
     * onClick() 메서드가 호출 되었을 경우, delayTime이 경과되었다면 호출 됨
     */
    abstract fun onSwallowClick(view: View)

    override fun onClick(v: View) {
        // uptimeMillis does not count deep sleep and is not moved by wall-clock changes, so the
        // elapsed time stays positive and monotonic.
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = currentClickTime - lastClickTime
        // Updated even for ignored clicks, so a steady stream of taps keeps extending the block.
        // With a 300 ms delay, clicks at 1000, 1200 and 1400 let only the first through.
        lastClickTime = currentClickTime
        // 중복 클릭 방지 시간 이내의 클릭은 무시
        if (elapsedTime <= clickEventDelayTime) return
        onSwallowClick(v)
    }

    // public method

    /**
     * 중복 클릭 방지 시간을 설정 한다.
     *
     * @param millisecond 중복 클릭 방지 시간 설정 (ms)
     * Default :   DEFAULT_DELAY_TIME
     * Min     :   MIN_DELAY_TIME
     */
    fun setClickEventDelayTime(millisecond: Long) {
        // Values below MIN_DELAY_TIME are ignored silently, keeping the previous delay.
        if (millisecond >= MIN_DELAY_TIME) clickEventDelayTime = millisecond
    }

    // private field

    private var lastClickTime: Long = 0
    private var clickEventDelayTime = MIN_DELAY_TIME

    // static field

    companion object {
        const val MIN_DELAY_TIME: Long = 300   // ms
        const val DEFAULT_DELAY_TIME: Long = 600 // ms
    }
}

fun View.setOnSwallowClickListener(callback: (View) -> Unit) {
    val clickListener = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            callback(view)
        }
    }
    setOnClickListener(clickListener)
}
