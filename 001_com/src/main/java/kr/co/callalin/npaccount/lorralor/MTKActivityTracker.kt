package kr.co.callalin.npaccount.lorralor

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

// MTK 연동에 필요한 최소한의 Activity 추적기입니다.
class MTKActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * 현재 resume 상태인 Activity.
     */
    private var currentActivity: WeakReference<Activity>? = null

    // 콜백 중복 등록을 막기 위한 플래그
    private var registered = false

    /**
     * 저장된 Activity를 반환합니다.
     */
    val activity: Activity? get() = currentActivity?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // Activity가 화면에 올라오면 현재 Activity 참조를 갱신합니다.
        currentActivity = WeakReference(activity)
    }

    /**
     * The stored Activity is compared first, so a late pause from an older Activity does not clear
     * a newer one that already resumed.
     */
    override fun onActivityPaused(activity: Activity) {
        // 내려간 Activity가 현재 저장된 Activity와 일치할 때만 제거합니다.
        if (currentActivity?.get() == activity) {
            currentActivity = null
        }
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Application에 생명주기 콜백을 등록하여 Activity 추적을 시작합니다.
     *
     * @param context 초기화 시 전달된 컨텍스트 (Application 또는 Activity 지원)
     */
    fun register(context: Context) {
        // Registration happens only once. Later calls are ignored, even when they pass a different
        // context.
        if (registered) return
        val application = when (context) {
            is Application -> context
            is Activity -> {
                // A passed Activity is tracked immediately because its resume may already have
                // happened before the callbacks were registered. If it has no application,
                // registered stays false and a later call can retry.
                currentActivity = WeakReference(context)
                context.application ?: return
            }
            else -> return
        }
        application.registerActivityLifecycleCallbacks(this)
        registered = true
    }
}
