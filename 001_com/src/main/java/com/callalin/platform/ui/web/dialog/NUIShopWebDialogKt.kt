/*
 * Inflates the common web layout with the owner activity's inflater and sets it as the dialog
 * content.
 */
package com.callalin.platform.ui.web.dialog

import android.app.Dialog

import com.callalin.platform.ui.databinding.NuiCommonWebBinding

internal fun Dialog.binding(): NuiCommonWebBinding {
    return NuiCommonWebBinding.inflate(ownerActivity!!.layoutInflater).also { binding ->
        setContentView(binding.root)
    }
}
