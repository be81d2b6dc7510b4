/*
 * Declares reading and writing push policies through optional callbacks; getPolicy may deliver
 * null for both error and policies, and setPolicy takes a pushKey.
 */
package com.callalin.platform.ui.push.interfaces

import android.content.Context

import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.push.NUIPushPolicies

interface NUIPushSetting {
    fun getPolicy(
        context: Context,
        listener: ((NUIError?, NUIPushPolicies?) -> Unit)?
    )

    fun setPolicy(
        context: Context,
        policies: NUIPushPolicies,
        pushKey: String,
        listener: ((NUIError) -> Unit)?
    )
}
