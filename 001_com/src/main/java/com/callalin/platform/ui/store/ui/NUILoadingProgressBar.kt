/*
 * Shows a large centred spinner over an activity's content and removes it again, with all view
 * work posted to the main handler. show builds the bar and its full-screen RelativeLayout on first
 * use, adds them to the activity and makes the window ignore touches. hide reverses each of those
 * steps and nulls the three fields, so the next show builds everything again.
 */
package com.callalin.platform.ui.store.ui

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.callalin.core.util.NXActivityUtil

class NUILoadingProgressBar {

    /**
     * Non-null only between a build in show and the next hide, and hide uses it as its test for
     * whether anything is on screen.
     */
    private var progressbar: ProgressBar? = null
    private var progressLayout: RelativeLayout? = null
    private var window: Window? = null

    fun show(activity: Activity?) {
        NXActivityUtil.getMainHandler().post {
            if (progressbar == null) {
                // With a null activity nothing is built, and the post returns before touching the
                // window flag or the visibility.
                progressbar = createProgressBar(activity) ?: return@post
            }

            // Blocks touches on the whole window while the spinner is up; a repeat show on a bar
            // that is already built only repeats this and the visibility change.
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            progressbar?.visibility = View.VISIBLE
        }
    }

    private fun createProgressBar(activity: Activity?): ProgressBar? {
        if (activity == null) return null

        progressbar = ProgressBar(activity, null, android.R.attr.progressBarStyleLarge).apply {
            isIndeterminate = false
        }
        progressLayout = RelativeLayout(activity).apply {
            gravity = Gravity.CENTER
            addView(progressbar)
        }
        val layoutParamsMatchParent =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        activity.addContentView(progressLayout, layoutParamsMatchParent)
        window = activity.window

        return progressbar
    }

    fun hide() {
        NXActivityUtil.getMainHandler().post {
            progressbar?.let {
                it.visibility = View.GONE
                progressLayout?.removeView(progressbar)
                (progressLayout?.parent as ViewManager).removeView(progressLayout)
                window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                window = null
                progressbar = null
                progressLayout = null
            }
        }
    }
}
