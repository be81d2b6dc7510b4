/*
 * Shows the account menu dialog and passes its result to a listener held in a field. Set that
 * listener with setResultListener before the dialog reports back. The field is read when the
 * result arrives, so a listener set after showing still receives it.
 */
package kr.co.callalin.toy.android.ui.auth

import android.app.Activity
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.platform.settings.NXPOptionManager
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog
import kr.co.callalin.npaccount.auth.NXPLoginViewDelegateImpl
import kr.co.callalin.toy.listener.NPListener

/**
 * 계정관리 다이얼로그 wrapper
 */
internal class NXPAccountMenuDialogWrapper {
    /**
     * Stays null until set; a null listener drops the result after the log line is written.
     */
    private var resultListener: NPListener? = null
    fun setResultListener(resultListener: NPListener?) {
        this.resultListener = resultListener
    }
    fun showAccountMenuDialog(
        activity: Activity,
        useMembershipList: List<Int>,
        formerLoginType: Int,
    ) {
        // Read on every call, so a changed option takes effect on the next dialog shown.
        val useNexonCI: Boolean = NXPOptionManager.getInstance().getOptions().useNexonCI
        NUIAccountMenuDialog
            .newInstance(
                activity,
                useMembershipList,
                formerLoginType,
                useNexonCI,
                NXPLoginViewDelegateImpl(),
                { result: NXToyResult ->
                    ToyLog.it(
                        Authentication.SHOW_ACCOUNT_MENU,
                        NXPIntegrationTestCode.ChangeAccount,
                        "changeAccount completed",
                    )
                    // The log entry is written even when no listener is set, so logs can show
                    // completions that nothing received.
                    resultListener?.onResult(result)
                },
            ).showDialog(activity, "NUIAccountMenuDialog")
    }
}
