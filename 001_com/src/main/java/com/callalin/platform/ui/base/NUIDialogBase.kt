/*
 * Builds the dialog only for a fresh instance whose host activity is still running. Otherwise it
 * drops to non-dialog mode, and the dialog is dismissed once the activity is created. Subclasses
 * supply the content through createView and get activityCreated as a hook once a dialog exists.
 * Dismissal goes through an optional delegate, or else through dismissAllowingStateLoss. Back
 * presses are swallowed while a progress indicator shows. A companion helper picks a full-screen
 * or normal theme from whether the activity's system bars are visible.
 */
package com.callalin.platform.ui.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import com.callalin.core.toylog.ToyLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIDialogFragment
import com.callalin.platform.ui.interfaces.NUIProgress

abstract class NUIDialogBase : NUIDialogFragment() {
    interface NUIDialogDismissDelegate {
        fun dismiss()
    }

    // implement method

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View?

    // override

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ToyLog.d("onCreateView(). saved Instance State : $savedInstanceState, child class : $this")
        // The dialog is null when onCreateDialog took its fallback branch, so no content view is
        // built.
        if (dialog == null) {
            return null
        }

        return createView(inflater, container)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog? {
        ToyLog.dd("onCreateDialog(). saved Instance State : $savedInstanceState, child class : $this")

        // Both conditions must hold: an instance restored after rotation has a non-null
        // savedInstanceState, so it takes the else branch even when the activity is alive.
        return if (savedInstanceState == null && isNotRunningActivity() == false) {
            // This lateinit is assigned only on this branch, so it stays unset when the fallback
            // branch runs.
            applicationContext = activity.applicationContext
            super.onCreateDialog(savedInstanceState)?.apply {
                window?.apply {
                    addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
                }
            }
        } else {
            // 복원된 인스턴스이거나 activity 가 실행 중이 아니면 dialog 로 표시하지 않는다.
            setShowsDialog(false)
            null
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            if (isNotRunningActivity()) {
                // Inside apply, this is the Dialog, so Dialog.dismiss runs here and the fragment's
                // dismiss, along with its delegate, is bypassed.
                this.dismiss()
            }
        }
    }

    override fun dismiss() {
        // A set delegate takes over completely, and the fragment itself is not dismissed by this
        // method.
        dismissDelegate?.let {
            it.dismiss()
            return
        }
        // The state-loss variant lets dismissal proceed even after the host has saved its state.
        super.dismissAllowingStateLoss()
    }

    override fun onBackPressed() {
        // Only subclasses that implement NUIProgress can block back; for any other subclass the
        // cast yields null and back goes through.
        val handled = (this as? NUIProgress)?.isShowingProgress() == true
        if (handled) {
            return
        }
        super.onBackPressed()
    }

    // open method

    open fun activityCreated() {
        // for override
    }

    // public method

    fun isNotRunningActivity(): Boolean {
        // No attached activity counts as not running.
        val currentActivity = activity ?: return true
        return currentActivity.isFinishing || currentActivity.isDestroyed
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A null dialog means onCreateDialog fell back, so the fragment closes at once instead of
        // running the subclass hook.
        when (dialog == null) {
            true -> {
                // dialog 가 null 이면 즉시 종료 한다.
                dismiss()
            }
            else -> {
                activityCreated()
            }
        }
    }

    // property

    var dismissDelegate: NUIDialogDismissDelegate? = null
    lateinit var applicationContext: Context
    var didDismiss: Boolean = false

    // static field

    companion object {
        const val TAG: String = "NUIDialogBase"

        /**
         * JvmStatic lets Java callers use this without going through Companion.
         */
        @JvmStatic
        fun getToyDefaultTheme(activity: Activity): Int {
            return when (activity.isFullScreen()) {
                true -> R.style.ToyDialogThemeFullScreen
                else -> R.style.ToyDialogTheme
            }
        }

        private fun Activity.isFullScreen(): Boolean {
            return when {
                // From API 30 on, visibility is read from window insets; before the window is
                // attached, rootWindowInsets is null, so the comparison is false and the normal
                // theme is chosen.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    val showBar = WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
                    window.decorView.rootWindowInsets?.isVisible(showBar) == false
                }
                else -> {
                    // Before API 30, full screen means the FLAG_FULLSCREEN bit is set in the
                    // window attributes.
                    @Suppress("DEPRECATION")
                    window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN
                }
            }
        }
    }
}
