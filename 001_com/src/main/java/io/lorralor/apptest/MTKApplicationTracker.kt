/*
 * Tracks the application, its activities and foreground state. init must run first: it stores the
 * Application, seeds the activity list from the given context and any Unity activity, and reports
 * foreground. It then installs a process lifecycle observer and activity callbacks. Resumed
 * activities are appended to activityStack and destroyed ones are removed, and after each change
 * the first SurfaceView under the top activity's decor view is cached for screenshots. init, the
 * lifecycle listener and checkIfAppInBackground all share isBackground.
 */
package io.lorralor.apptest

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.unity3d.player.UnityPlayer
import io.lorralor.android.apptest.utility.SessionManager
import io.lorralor.sdk.rtc.util.Log
import io.lorralor.sdk.common.util.Util

@SuppressLint("StaticFieldLeak")
object MTKApplicationTracker {

    // Use this instance whenever you need any application-context
    var app: Application? = null
        private set

    // Use this context whenever you need application-context
    var context: Context? = null

    /**
     * Starts true; init sets it to false, the listener flips it only on real transitions, and
     * checkIfAppInBackground overwrites it from the process list without calling any callback.
     */
    var isBackground = true
        private set

    val sessionId: String
        get() = SessionManager.sessionId

    // region Track activity

    private val activityStack: MutableList<Activity> = mutableListOf()

    val topActivity: Activity?
        get() = activityStack.lastOrNull()

    // endregion Track activity

    // region Screenshot

    var surfaceViewForScreenshot: SurfaceView? = null
        private set

    // endregion Screenshot

    interface ActivityReadyCallback {

        fun onAppForeground()

        fun onAppBackground()
    }

    class AppLifeCycleListener(val callback: ActivityReadyCallback) : LifecycleEventObserver {

        /**
         * Only ON_RESUME and ON_PAUSE of the process lifecycle change state; every other event is
         * ignored.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    notifyForeground()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    notifyBackground()
                }
                else -> {
                }
            }
        }

        private fun notifyForeground() {
            // Only transitions are reported. init clears isBackground, so the first ON_RESUME
            // does not call onAppForeground a second time.
            if (!isBackground) {
                return
            }
            isBackground = false
            callback.onAppForeground()
        }

        /**
         * A pause while already in background is dropped, so onAppBackground fires once per
         * transition.
         */
        private fun notifyBackground() {
            if (isBackground) {
                return
            }
            isBackground = true
            callback.onAppBackground()
        }
    }

    fun init(context: Context?, callback: ActivityReadyCallback) {
        Log.d(":::Initiating MTK Application Tracker...")

        // If the context is neither an Application nor an Activity whose applicationContext is an
        // Application, init returns here, leaving app null and registering nothing.
        val app = context?.toApplication() ?: return

        // FOR UNITY SDK (May need to be improved)
        // Capture the actual unity activity
        captureUnityActivity()

        // Re-assign the application whenever a new context is given
        this.app = app

        if (context is Activity) {
            addActivityStack(context)
        }
        // assume foreground at init
        isBackground = false
        callback.onAppForeground()
        // ApplicationTracker then reads this object's activity list, so both report the same top
        // activity.
        ApplicationTracker.setTopActivityGetter { topActivity }

        // LifecycleRegistry.addObserver must be called on the main thread; the new observer is
        // brought up to the current state, and an immediate ON_RESUME is absorbed because
        // isBackground is already false.
        Util.runOnMainThread {
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifeCycleListener(callback))
        }

        // Only resume and destroy change the stack; a paused or stopped activity stays in it until
        // it is destroyed.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                Log.d("onActivityResumed() : ${activity.javaClass.simpleName}")
                addActivityStack(activity)
                captureScreenshotSurfaceView()
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                Log.d("onActivityDestroyed() : ${activity.javaClass.simpleName}")
                activityStack.remove(activity)
                captureScreenshotSurfaceView()
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            }

            // Recomputes the cached SurfaceView from the current top activity and clears it when
            // there is no activity, window or decor view.
            private fun captureScreenshotSurfaceView() {
                val activity = topActivity
                val window = activity?.window
                val activityRootView = window?.decorView

                surfaceViewForScreenshot = if (activity != null && window != null && activityRootView != null) {
                    findSurfaceView(activityRootView)
                } else null
            }
        })
    }

    /**
     * Reads the static UnityPlayer.currentActivity field by reflection and adds it when it is an
     * Activity; any Throwable, including a missing Unity class, is swallowed so init continues.
     */
    private fun captureUnityActivity() {
        try {
            val activity = UnityPlayer.currentActivity

            val fieldUPS = UnityPlayer::class.java.getDeclaredField("currentActivity")
            fieldUPS.isAccessible = true
            val upsActivity = fieldUPS[null]
            if (upsActivity != null && upsActivity is Activity)
                addActivityStack(upsActivity)

        } catch (impossible: Throwable) {
            // Ignore, catch all
        }
    }

    fun checkIfAppInBackground() {
        // Nothing changes when there is no top activity or no ActivityManager; a null process list
        // counts as empty, which sets isBackground to true.
        val activityManager = topActivity?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
        val runningAppProcesses = activityManager.runningAppProcesses ?: emptyList()
        var isForeground = false
        for (appProcess in runningAppProcesses) {
            // One entry with IMPORTANCE_FOREGROUND is enough to mark the app foreground.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isForeground = true
            }
        }
        isBackground = !isForeground
    }
    private fun Context.toApplication(): Application? {
        return when (this) {
            is Application -> this
            is Activity -> applicationContext as? Application
            else -> null
        }
    }

    /**
     * Duplicates are skipped and existing entries keep their position. For example, with [A, B],
     * resuming A again leaves topActivity as B.
     */
    private fun addActivityStack(it: Activity) {
        if (activityStack.contains(it).not()) {
            activityStack.add(it)
        }
    }

    // region Screenshot

    private fun findSurfaceView(view: View): SurfaceView? {
        // The search is depth-first in child order, so the first SurfaceView reached wins and any
        // later sibling's SurfaceView is ignored; a plain View that is not a SurfaceView yields
        // null.
        if (view is SurfaceView) {
            return view
        } else if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                val childView = view.getChildAt(i)
                val sv = findSurfaceView(childView)
                if (sv != null) {
                    return sv
                }
            }
        }
        return null
    }

    // endregion Screenshot
}
