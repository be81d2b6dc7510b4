/*
 * Hands a single result back to a callback and holds navigation and progress controllers injected
 * by a hosting dialog. The callback is cleared after the first success or failure dispatch, so
 * later dispatches do nothing. onDestroy also drops the callback and both controllers.
 */
package com.callalin.platform.ui.base

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import com.callalin.platform.ui.interfaces.NUINavigation
import com.callalin.platform.ui.interfaces.NUIProgress
import com.callalin.platform.ui.model.NUIError

open class NUIFragment : Fragment() {
    // override

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The setter is private, so this is the only assignment.
        applicationContext = activity.applicationContext
    }

    override fun onDestroy() {
        super.onDestroy()
        navigationController = null
        progressController = null
        fragmentCallback = null
    }

    // public method

    fun dispatchSuccessResult(result: Any = Unit) {
        fragmentCallback?.onSuccess(result)
        // Clearing the callback makes the result one-shot.
        fragmentCallback = null
    }

    fun dispatchFailureResult(code: Int, message: String, detail: String? = null) {
        // A null detail becomes an empty string in the NUIError.
        fragmentCallback?.onFailure(NUIError(code = code, message = message, detail = detail ?: ""))
        fragmentCallback = null
    }

    fun setFragmentCallback(callback: NUIFragmentCallback?) {
        fragmentCallback = callback
    }

    // property

    private var fragmentCallback: NUIFragmentCallback? = null

    /**
     * NUINavigationDialogBase.navigate fills both controllers with itself.
     */
    var navigationController: NUINavigation? = null
    var progressController: NUIProgress? = null
    lateinit var applicationContext: Context
        private set
}
