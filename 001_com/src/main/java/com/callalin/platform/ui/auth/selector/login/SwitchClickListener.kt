/*
 * Routes a view click to one of several fixed static handlers, picking it by the integer selector
 * and passing the target object and the clicked view along. The pair is set at construction, so
 * each instance always calls the same handler with the same target, and the target must match the
 * type its selector casts to.
 */
package com.callalin.platform.ui.auth.selector.login

import android.view.View
import android.webkit.JsResult
import com.callalin.platform.ui.auth.terms.view.`NUITermsAgreementDialog$propertyChangeObserver$1`
import com.callalin.platform.ui.auth.terms.view.adapter.NUITermsAdapter
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel
import com.callalin.platform.ui.plate.view.NPUserInfoDialog
import com.callalin.platform.ui.web.NUIWebDialogBase
import kr.co.callalin.npaccount.auth.AuthClickContext
import kr.co.callalin.npaccount.auth.NXToyAuthManager
import kr.co.callalin.toy.android.ui.board.view.NXPCustomWebView
import widget.ClickActionOwner

/**
 * Click listener that dispatches to one of several handlers, chosen by [selector].
 */
internal class SwitchClickListener(@JvmField val selector: Int, @JvmField val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Selectors 0 to 6 each name one handler; any other value, including negatives, treats the
        // target as a ClickActionOwner.
        when (selector) {
            // A mismatched target makes the cast throw ClassCastException when the view is
            // clicked, not when the listener is built.
            0 -> NUILoginSelectDialog.onCloseClick(
                target as NUILoginSelectDialog,
                view,
            )
            1 -> `NUITermsAgreementDialog$propertyChangeObserver$1`.resultFalseOnClick(
                target as NUITermsAgreementViewModel.ViewModelEvent,
                view,
            )
            2 -> NPUserInfoDialog.showDeleteHistoryDialog(
                target as NPUserInfoDialog,
                view,
            )
            3 -> NUIWebDialogBase.onHeaderBackClick(
                target as NUIWebDialogBase,
                view,
            )
            4 -> NXToyAuthManager.onAuthViewClick(
                target as AuthClickContext,
                view,
            )
            5 -> NXPCustomWebView.NXPChromeClient.confirmJsResult(
                target as JsResult,
                view,
            )
            6 -> NUITermsAdapter.NUITermsViewHolder.onArrowClick(
                target as NUITermsAdapter.NUITermsViewHolder,
                view,
            )
            else -> (target as ClickActionOwner).performClickAction()
        }
    }
}
