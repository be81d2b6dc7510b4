/*
 * Keeps app-wide state about the running app: the Application, the latest created Activity as
 * context, a stack of live activities, the first SurfaceView of the resumed screen and a
 * foreground flag. init must run first. It stores the app, reports foreground at once, then hooks
 * process lifecycle events and per-activity callbacks that fill the stack and the surface view.
 * The process observer changes isBackground only on a real transition, so each callback fires once
 * per switch. checkIfAppInBackground can recompute the flag by asking ActivityManager.
 */
package io.lorralor.android.apptest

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
import io.lorralor.android.apptest.utility.Log
import io.lorralor.android.apptest.utility.SessionManager
import io.lorralor.sdk.common.util.Util

/***
 * Used to track app lifecycle events.
 */
object MTKApplicationTracker {
    var app: Application? = null
        private set
    var context: Context? = null
    var surfaceViewForScreenshot: SurfaceView? = null
        private set
    var isBackground = true
        private set
    /**
     * Activities in creation order, added on create and removed on destroy, so the last entry is
     * the newest one still alive.
     */
    private val activityStack = mutableListOf<Activity>()
    interface ActivityReadyCallback {
        fun onAppForeground()
        fun onAppBackground()
    }

    val sessionId: String
        get() {
        return SessionManager.sessionId
    }

    val topActivity: Activity?
        get() {
        return activityStack.lastOrNull()
    }

    fun init(app: Application, callback: ActivityReadyCallback) {
        Log.d(":::Initiating MTK Application Tracker...")
        this.app = app
        // Set before the observer is added, so the first ON_RESUME finds the flag already false
        // and does not call onAppForeground a second time.
        isBackground = false
        callback.onAppForeground()

        // Adding an androidx lifecycle observer must happen on the main thread.
        Util.runOnMainThread {
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifeCycleListener(callback))
        }
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityStack.add(activity)
                context = activity
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                // Recomputed on every resume, and null when the resumed screen holds no
                // SurfaceView.
                surfaceViewForScreenshot = findSurfaceView(activity.window.decorView)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                activityStack.remove(activity)
            }
        })
    }

    fun checkIfAppInBackground() {
        // With no live activity, the flag keeps its last value.
        val activity  = topActivity ?: return
        val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
        // The flag becomes true when no listed process reports IMPORTANCE_FOREGROUND. A null list
        // is treated as empty and so also gives true.
        isBackground = !(manager.runningAppProcesses ?: emptyList())
            .any { it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }
    }

    internal class AppLifeCycleListener(val callback: ActivityReadyCallback) : LifecycleEventObserver {

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> onForeground()
                Lifecycle.Event.ON_PAUSE -> onBackground()
                else -> {}
            }
        }

        private fun onForeground() {
            if (!isBackground)
                return
            isBackground = false

            callback.onAppForeground()
        }

        private fun onBackground() {
            if (isBackground)
                return
            isBackground = true

            callback.onAppBackground()
        }
    }

    /**
     * Searches depth-first through children in index order and returns the first SurfaceView
     * found. If the given view is itself one, it is returned.
     */
    private fun findSurfaceView(view: View): SurfaceView? {
        if (view is SurfaceView) {
            return view
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)!!
                val surfaceView = findSurfaceView(child)
                if (surfaceView != null) {
                    return surfaceView
                }
            }
        }
        return null
    }
}
