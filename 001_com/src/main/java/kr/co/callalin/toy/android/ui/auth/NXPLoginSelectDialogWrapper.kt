/*
 * Shows the login select dialog and forwards its result to a listener held in a field. An
 * NUILegacyListener adapter passes each NXToyResult through unchanged. Set the listener before a
 * result arrives. Unlike the account menu wrapper, nothing is logged on completion.
 */
package kr.co.callalin.toy.android.ui.auth

import android.app.Activity
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.platform.settings.NXPOptionManager
import com.callalin.platform.ui.auth.selector.login.NUILoginSelectDialog
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import kr.co.callalin.npaccount.auth.NXPLoginViewDelegateImpl
import kr.co.callalin.toy.listener.NPListener

/**
 * login Dialog wrapper
 */
internal class NXPLoginSelectDialogWrapper {
    /**
     * A null value means dialog results are dropped.
     */
    private var resultListener: NPListener? = null
    fun setResultListener(resultListener: NPListener?) {
        this.resultListener = resultListener
    }

    fun showLoginSelectDialog(
        activity: Activity,
        useMembershipList: List<Int>,
        formerLoginType: Int,
    ) {
        // Re-read on every call, so changing the option affects only dialogs shown afterwards.
        val useNexonCI: Boolean = NXPOptionManager.getInstance().getOptions().useNexonCI
        NUILoginSelectDialog.newInstance(
            activity,
            useMembershipList,
            formerLoginType,
            useNexonCI,
            NXPLoginViewDelegateImpl(),
            object : NUILegacyListener {
                // The field is read when the result arrives, not when the dialog is shown.
                override fun onResult(result: NXToyResult) {
                    resultListener?.onResult(result)
                }
            }
        ).showDialog(activity, "NUILoginSelectDialog")
    }
}
