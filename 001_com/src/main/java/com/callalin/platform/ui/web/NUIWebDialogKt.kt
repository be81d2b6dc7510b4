/*
 * Inflates the common web layout with the owner activity's inflater, sets it as content, and
 * returns the binding; ownerActivity must be non-null.
 */
@file:JvmName("NUIWebDialogKt")

package com.callalin.platform.ui.web

import android.app.Dialog
import com.callalin.platform.ui.databinding.NuiCommonWebBinding

internal fun Dialog.binding(): NuiCommonWebBinding {
    return NuiCommonWebBinding.inflate(ownerActivity!!.layoutInflater).also {
        setContentView(it.root)
    }
}
