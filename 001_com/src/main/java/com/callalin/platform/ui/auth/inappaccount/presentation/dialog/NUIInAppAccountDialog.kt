/*
 * Shows the in-app account flow as a navigation dialog whose root screen is
 * NUIInAppAccountFragment, and turns the flow's outcome into a single call on the caller's
 * Callback. Each NUIFragment passed through navigate gets the shared fragmentCallback. That
 * callback converts a success result into a ToyLoginResult or forwards an NUIError, then dismisses
 * the dialog. Closing the dialog while callback is still set reports a user-cancelled error
 * instead. consumeCallback clears callback before invoking it, so whichever of success, failure or
 * close arrives first is delivered and the rest are dropped. Build the dialog with newInstance so
 * the theme argument and login view delegate are set.
 */
package com.callalin.platform.ui.auth.inappaccount.presentation.dialog

import android.app.Activity
import android.app.Fragment
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.util.TypedValue
import androidx.core.widget.AutoSizeableTextView
import androidx.core.widget.TextViewCompat
import com.callalin.core.session.NXToySession
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import com.callalin.platform.ui.auth.inappaccount.toToyLoginResult
import com.callalin.platform.ui.auth.inappaccount.domain.model.InAppAccountError
import com.callalin.platform.ui.auth.inappaccount.presentation.fragment.NUIInAppAccountFragment
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.base.NUIFragment
import com.callalin.platform.ui.base.NUIFragmentCallback
import com.callalin.platform.ui.base.NUINavigationDialogBase
import com.callalin.platform.ui.model.NUIError
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

class NUIInAppAccountDialog : NUINavigationDialogBase() {

    // ---------------------------------------------------------------------------------------------
    // Inner Classes
    // ---------------------------------------------------------------------------------------------
    /**
     * Design secures:
     * - Success: NPDK `ToyLoginResult` translated from `NXToySession`
     * - Failure: `NUIError` delivered via dedicated error callback
     */
    interface Callback {
        /**
         * Receives the ToyLoginResult converted from an NXToySession, or an empty ToyLoginResult
         * when a fragment reported a result of any other type.
         */
        fun onComplete(loginResult: ToyLoginResult)
        fun onFailure(error: NUIError)
    }

    // ---------------------------------------------------------------------------------------------
    // Members
    // ---------------------------------------------------------------------------------------------
    var callback: Callback? = null

    /**
     * Assigned only in newInstance and kept as a plain field rather than in arguments, so a dialog
     * built any other way returns null from getLoginViewDelegate.
     */
    private var loginViewDelegate: NUILoginViewDelegate? = null

    /** 로그인 다이얼로그를 위임하기 위한 베이스 화면 delegate */
    fun getLoginViewDelegate(): NUILoginViewDelegate? {
        return loginViewDelegate
    }

    // ---------------------------------------------------------------------------------------------
    // Life Cycle
    // ---------------------------------------------------------------------------------------------

    override fun onCreateRootFragment(savedInstanceState: Bundle?): NUIFragment {
        return NUIInAppAccountFragment.newInstance()
    }

    /**
     * 타이틀 텍스트 뷰에 AutoSizing 적용
     */
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val view = super.createView(inflater, container)
        val tv = view.findViewById<TextView>(R.id.title)

        // Autosizing differs by API level. Below O_MR1, 8 to 18 sp in 1 sp steps is applied only
        // when the title is an AutoSizeableTextView, and other views get none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 8, 18, 1, TypedValue.COMPLEX_UNIT_SP)
        } else {
            if (tv is AutoSizeableTextView) {
                tv.setAutoSizeTextTypeUniformWithConfiguration(8, 18, 1, 2) // minSp, maxSp, step, units(SP)
            }
        }
        return view
    }

    // ---------------------------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------------------------
    override fun willCloseDialog(
        closeEventSource: NUINavigationDialogBase.CloseEventSource,
        lastFragment: Fragment?
    ) {
        // Runs for any close event source. A non-null callback here means no result has been
        // delivered yet, so the close counts as the user cancelling the flow.
        val hasPendingCallback = callback != null
        if (hasPendingCallback) {
            ToyLog.dd("inAppAccountDialog:cancelled")
            dispatchFailure(InAppAccountError.inAppAccountUserCanceled())
        }

    }

    /**
     * One instance is shared by every fragment navigated to, so any screen in the flow can finish
     * the dialog with a success or a failure.
     */
    private val fragmentCallback: NUIFragmentCallback = object : NUIFragmentCallback {
        override fun onSuccess(result: Any) {
            // strictly return a valid ToyLoginResult so the presentation layer never sees a raw NXToySession
            val payload = when (result) {
                is NXToySession -> result.toToyLoginResult()
                else -> ToyLoginResult()
            }
            // Dispatching before dismiss clears callback first. If closing then reaches
            // willCloseDialog, it finds nothing pending and sends no cancellation on top of the
            // success.
            dispatchSuccess(payload)
            dismiss()
        }

        override fun onFailure(error: NUIError) {
            dispatchFailure(error)
            dismiss()
        }
    }

    /**
     * Targets that are not NUIFragment are navigated to without fragmentCallback attached, so they
     * have no way to report a result through it.
     */
    override fun navigate(targetFragment: Fragment, addToBackStack: Boolean) {
        (targetFragment as? NUIFragment)?.setFragmentCallback(fragmentCallback)
        super.navigate(targetFragment, addToBackStack)
    }

    /**
     * Delivers the pending callback exactly once.
     * The early return when `callback` is null prevents double-dispatch.
     */

    private inline fun consumeCallback(action: (Callback) -> Unit) {
        // The field is nulled before the action runs. Any nested dispatch triggered from inside
        // the action, or a later close, therefore hits this early return instead of calling the
        // listener twice.
        val pendingCallback = callback ?: return
        callback = null
        action(pendingCallback)
    }

    private fun dispatchSuccess(loginResult: ToyLoginResult) {
        consumeCallback { it.onComplete(loginResult) }
    }

    private fun dispatchFailure(error: NUIError) {
        consumeCallback { it.onFailure(error) }
    }


    // ---------------------------------------------------------------------------------------------
    // Companion
    // ---------------------------------------------------------------------------------------------
    companion object {
        const val TAG = "NUIInAppAccountDialog"

        @JvmStatic
        fun newInstance(activity: Activity, loginViewDelegate: NUILoginViewDelegate): NUIInAppAccountDialog {
            val dialog = NUIInAppAccountDialog()

            val args = Bundle().apply {
                // The theme goes into arguments, which Android restores with the fragment, unlike
                // the delegate set on the next lines.
                putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
            }
            dialog.arguments = args
            dialog.loginViewDelegate = loginViewDelegate

            return dialog
        }

    }
}
