package com.callalin.platform.ui.base

import com.callalin.platform.ui.model.NUIError

/**
 * The result a NUIFragment hands to its hosting dialog: success with a payload, or an error.
 */
interface NUIFragmentCallback {
    fun onSuccess(result: Any)
    fun onFailure(error: NUIError)
}
