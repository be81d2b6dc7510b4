/*
 * Shows error alerts and toasts for an activity, and tracks open alerts so they can be closed
 * together. showErrorAlert adds each dialog to alertDialogList, and the dialog's dismiss listener
 * removes it again. closeAllAlerts dismisses every tracked dialog, then empties the list.
 */
package com.callalin.platform.ui.web

import android.app.Activity
import android.widget.Toast
import com.callalin.core.util.NXActivityUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIToastUtil
import java.util.concurrent.CopyOnWriteArrayList

internal open class NUIWebMessageDelegate(val activity: Activity?) {
    /**
     * A copy-on-write list lets dismiss listeners remove entries while closeAllAlerts is
     * iterating, without a concurrent-modification error.
     */
    val alertDialogList = CopyOnWriteArrayList<NUIAlertDialog>()

    open fun closeAllAlerts() {
        for (alert in alertDialogList) {
            alert.dismiss()
        }
        // Ensures the list ends empty whether or not the dismiss listeners have already removed
        // their entries.
        alertDialogList.clear()
    }

    open fun showErrorAlert(message: String) {
        // If the activity is null or not running, nothing is shown and the message is dropped.
        val resizedActivity = activity?.takeIf { NXActivityUtil.isRunningActivity(it) }
        resizedActivity?.run {
            NUIAlertDialog(this).run {
                setMessage(message)
                val clickLocalizedContext = NUILocaleManager.localizedContext(resizedActivity)
                setPositiveButton(clickLocalizedContext.getString(R.string.confirm), null)
                setOnDismissListener {
                    alertDialogList.remove(this)
                }
                // Registered before show, so closeAllAlerts can reach it.
                alertDialogList.add(this)
                show()
            }
        }
    }

    open fun showToast(message: String) {
        NUIToastUtil.show(activity, message, Toast.LENGTH_SHORT)
    }
}
