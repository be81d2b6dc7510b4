/*
 * Hosts a stack of child fragments in one container view, using the title, back button, close
 * button and progress bar from its own layout. Once the activity is created, the root fragment is
 * shown without a back-stack entry, and later navigate calls replace the container and may push
 * onto the child back stack. Back pops that stack; when the stack is empty it reports
 * DeviceBackButton to willCloseDialog and passes on to the base back handling. Close always
 * reports its source and dismisses. Every NUIFragment shown gets this dialog as its navigation and
 * progress controller.
 */
package com.callalin.platform.ui.base

import android.app.Fragment
import android.app.FragmentTransaction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import com.callalin.platform.ui.R
import com.callalin.platform.ui.interfaces.NUINavigation
import com.callalin.platform.ui.interfaces.NUIProgress

abstract class NUINavigationDialogBase : NUIDialogBase(), NUINavigation, NUIProgress {
    // implement method

    abstract fun onCreateRootFragment(bundle: Bundle?): NUIFragment

    /**
     * willCloseDialog(), dismiss() 호출 직전에 호출 되는 callback
     */
    open fun willCloseDialog(source: CloseEventSource, fragment: Fragment? = null) {
        // Do nothing
        // for override
    }

    override fun activityCreated() {
        super.activityCreated()
        // Passing false keeps the root off the back stack, so the back button starts out hidden.
        navigate(onCreateRootFragment(arguments), false)
    }

    override fun back(sender: Fragment) {
        when {
            (childFragmentManager.backStackEntryCount > 0) -> {
                // A count of 1 means the pop returns to the root, so there is nothing left to go
                // back to.
                if (childFragmentManager.backStackEntryCount == 1) {
                    backButtonVisibility = View.INVISIBLE
                }
                childFragmentManager.popBackStack()
            }
            else -> {
                willCloseDialog(CloseEventSource.DeviceBackButton, sender)
                // Calling the base class, not this class's onBackPressed, avoids re-entering back.
                super.onBackPressed()
            }
        }
    }

    override fun close(sender: Fragment) {
        // The click handler passes this dialog as the sender, so a dialog sender means the close
        // button.
        when (sender) {
            is NUINavigationDialogBase -> {
                // fragment 가 내장되지 않았는데 close가 호출 된 경우(dialog close)
                willCloseDialog(CloseEventSource.CloseButton, sender)
            }
            else -> {
                // 내장된 fragment가 호출한 경우
                willCloseDialog(CloseEventSource.ChildFragment, sender)
            }
        }
        dismiss()
    }

    override fun navigate(fragment: Fragment, addToBackStack: Boolean) {
        // Fragments of any other type get no controllers.
        if (fragment is NUIFragment) {
            fragment.navigationController = this
            fragment.progressController = this
        }

        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragmentContainerView, fragment, null)
        // The back-stack count is read before commit, so it excludes this transaction. For
        // example, the root with a count of 0 gets INVISIBLE, while a replace without a push over
        // one earlier entry stays VISIBLE.
        backButtonVisibility = when {
            addToBackStack -> {
                fragmentTransaction.addToBackStack(null)
                View.VISIBLE
            }
            else -> {
                when {
                    childFragmentManager.backStackEntryCount == 0 -> View.INVISIBLE
                    else -> {
                        View.VISIBLE
                    }
                }
            }
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The views are cached here; a missing id leaves its field null, and the accessors below
        // then do nothing.
        return inflater.inflate(R.layout.nui_navigation_dialog_base_view, container, false).apply {
            titleTextView = findViewById(R.id.title)
            backBtn = findViewById<View>(R.id.backBtn)?.apply {
                setOnClickListener(navigationUIClickHandler)
            }
            closeBtn = findViewById<View>(R.id.closeBtn)?.apply {
                setOnClickListener(navigationUIClickHandler)
            }
            progressBar = this.findViewById(R.id.progressBar)
        }
    }

    override fun onBackPressed() {
        // This is on by default, so back is ignored while the spinner is visible.
        if (ignoreDeviceBackEventWhenProgress) {
            if (progressBar?.visibility == View.VISIBLE) {
                return
            }
        }
        back(this)
    }

    override fun showProgress() {
        progressBar?.visibility = View.VISIBLE
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach windows behind it while
        // progress shows.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    }

    override fun hideProgress() {
        progressBar?.visibility = View.GONE
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    }

    override fun isShowingProgress(): Boolean {
        // Before createView runs, the progress bar is null and this reports false.
        return progressBar?.run {
            visibility == View.VISIBLE
        } ?: false
    }

    // property

    override var navigationTitle: CharSequence
        set(value) {
            titleTextView?.apply {
                text = value
            }
        }
        get() {
            return titleTextView?.text ?: ""
        }

    override var backButtonVisibility: Int
        set(value) {
            backBtn?.apply {
                visibility = value
            }
        }
        get() {
            // Reports GONE when the layout has no back button.
            return backBtn?.visibility ?: View.GONE
        }

    var ignoreDeviceBackEventWhenProgress: Boolean = true

    enum class CloseEventSource {
        DeviceBackButton, CloseButton, ChildFragment
    }

    // private field

    private var backBtn: View? = null
    private var closeBtn: View? = null
    private var titleTextView: TextView? = null
    private var progressBar: ProgressBar? = null
    /**
     * One listener instance serves both buttons, so they share one last-click time, and a tap on
     * either within the delay of the previous tap is dropped.
     */
    private val navigationUIClickHandler = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            when (view.id) {
                R.id.backBtn -> back(this@NUINavigationDialogBase)
                R.id.closeBtn -> close(this@NUINavigationDialogBase)
            }
        }
    }
}
