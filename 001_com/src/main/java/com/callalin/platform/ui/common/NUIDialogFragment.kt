/*
 * Serves as a base dialog fragment that carries its theme in arguments, builds a plain Dialog
 * whose back key calls the fragment's overridable onBackPressed, and shows and dismisses while
 * allowing state loss. newInstance stores the theme, and onCreate copies it into the state bundle
 * handed to the framework.
 */
package com.callalin.platform.ui.common

import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater

import com.callalin.core_ktx.core.log.ToyLog

open class NUIDialogFragment : DialogFragment() {

    companion object {
        const val KEY_THEME = "android:theme"

        fun newInstance(theme: Int): NUIDialogFragment {
            return NUIDialogFragment()
                .apply {
                    val args = Bundle()
                    args.putInt( KEY_THEME, theme )
                    arguments = args
                }
        }
    }

    @Suppress("DEPRECATION")
    val supportLayoutInflater: LayoutInflater
        get() {
            // Fragment.getLayoutInflater exists only from API 26, so older devices take the
            // activity's inflater.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return layoutInflater
            }
            return activity.layoutInflater
        }

    open fun isLandscape(): Boolean {
        return (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    open fun onBackPressed() {
        ToyLog.dd(javaClass.simpleName + " is dismiss")
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(
            (savedInstanceState ?: Bundle())
                .apply {
                    // DialogFragment restores its theme from this key in onCreate, so the argument
                    // becomes the dialog theme; when no argument is present, 0 is written, which
                    // overrides any theme in a restored bundle.
                    putInt(KEY_THEME, arguments?.getInt(KEY_THEME, 0) ?: 0)
                }
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog? {
        return object : Dialog(activity, theme) {
            override fun onBackPressed() {
                this@NUIDialogFragment.onBackPressed()
            }
        }
    }

    /**
     * @param tag      DialogFragment를 구분하기 위한 Tag String
     * @param activity Dialog를 호출한 Activity
     * @exception show()와 동일한 내용
     *
     * @see .show
     */
    fun showDialog(activity: Activity, tag: String) {
        if (!activity.isFinishing) {
            show(activity.fragmentManager, tag)
        }
    }

    override fun show(manager: FragmentManager, tag: String) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            // Committing while allowing state loss lets the dialog be added after the activity has
            // saved its state; an IllegalStateException is printed and the dialog is simply not
            // shown.
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

}
