/*
 * Builds one account-menu page: it inflates the view, shows a login type chosen from the current
 * session, and routes two buttons to a sign-in request on its own dialog model or to a switch to
 * NUIAccountMenuChangeState. The model's isLoading and loginResult fields share one callback
 * object, which toggles the dialog's progress indicator and sends each non-null login result to
 * dispatchResult. dispatchResult notifies the dialog's result listener and then dismisses the
 * dialog. createView must run before the other methods, since it assigns the lateinit view and
 * dialog; onDestroyView removes the callbacks it registered.
 */
package com.callalin.platform.ui.auth.accountmenu.implement

import android.view.View

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuState
import com.callalin.platform.ui.auth.accountmenu.util.NUIAccountMenuDialogModel
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuGamaniaView
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener

import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

internal class NUIAccountMenuGamaniaState : NUIAccountMenuState {
    private lateinit var gamaniaView: NUIAccountMenuGamaniaView
    private lateinit var accountMenuDialog: NUIAccountMenuDialog
    private var listener: NUILegacyListener? = null
    /**
     * Each state instance owns its own model; propertyChangeObserver watches its isLoading and
     * loginResult fields once createView registers it.
     */
    private val dialogModel = NUIAccountMenuDialogModel()
    private val propertyChangeObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(
            sender: Observable?,
            propertyId: Int
        ) {
            // The sender is matched against the model's fields so one callback can serve both; any
            // other sender is ignored.
            when (sender) {
                dialogModel.isLoading -> {
                    // A failed cast or a false value both hide the progress indicator.
                    if ((sender as? ObservableBoolean)?.get() == true) {
                        accountMenuDialog.showProgress()
                    } else {
                        accountMenuDialog.hideProgress()
                    }
                }

                // A null result is skipped, so clearing the field never dismisses the dialog.
                dialogModel.loginResult -> {
                    ((sender as? ObservableField<ToyLoginResult>)?.get())?.let { dispatchResult(it) }
                }

                else -> {}
            }
        }
    }

    override fun createView(dialog: NUIAccountMenuDialog): View {
        accountMenuDialog = dialog
        dialogModel.run {
            // Registration waits until accountMenuDialog is assigned on the line above, because
            // the callback uses it.
            isLoading.addOnPropertyChangedCallback(propertyChangeObserver)
            loginResult.addOnPropertyChangedCallback(propertyChangeObserver)
            loginViewDelegate = accountMenuDialog.loginViewDelegate
        }
        // The listener is read once here, so dispatchResult does not see a listener the dialog
        // sets later.
        listener = accountMenuDialog.toyResultListener
        gamaniaView = dialog.supportLayoutInflater.inflate(R.layout.nui_account_menu_gamania, null) as NUIAccountMenuGamaniaView
        // The branch uses the id of the clicked view; ids other than these two do nothing.
        gamaniaView.setOnClickListener {
            when (it.id) {
                R.id.account_menu_link_beanfun_account_btn -> dialogModel.requestSignIn(accountMenuDialog.activity, NXToyLoginType.LoginTypeBeanfun)
                R.id.account_menu_change_account_btn -> accountMenuDialog.changeState(NUIAccountMenuChangeState())
            }
        }

        // 게스트 로그인 상태에서 beanfun 계정이 연동되어 있으면 beanfun 로그인 타입으로 표시한다.
        val session = NXToySessionManager.getInstance().session
        // Example: a guest session whose isBindBeanfun is true shows LoginTypeBeanfun. A guest
        // session without it shows the guest type. Any other session type is shown unchanged.
        val loginType = if (NXToyLoginType.LoginTypeGuest.value == session.type && session.isBindBeanfun ) {
            NXToyLoginType.LoginTypeBeanfun.value
        } else if(NXToyLoginType.LoginTypeGuest.value == session.type) {
            NXToyLoginType.LoginTypeGuest.value
        } else {
            session.type
        }
        gamaniaView.setLoginType(loginType)
        // The bind flag is passed on its own, so the view gets it for non-guest sessions too.
        gamaniaView.setIsBindBeanfunAccount(session.isBindBeanfun)
        return gamaniaView
    }

    override fun onBackPressed(dialog: NUIAccountMenuDialog) {
        dialog.dismissDialog()
    }

    override fun setCloseButtonClickListener(listener: View.OnClickListener) {
        gamaniaView.setCloseButtonClickListener(listener)
    }

    /**
     * Undoes the registrations made in createView, so this must only be called after createView.
     */
    fun onDestroyView() {
        dialogModel.run {
            isLoading.removeOnPropertyChangedCallback(propertyChangeObserver)
            loginResult.removeOnPropertyChangedCallback(propertyChangeObserver)
        }
        gamaniaView.onDestroyView()
    }

    /**
     * The listener, if any, is notified before dismiss. The dialog is dismissed even when no
     * listener is set.
     */
    fun dispatchResult(result: NXToyResult) {
        listener?.onResult(result)
        accountMenuDialog.dismiss()
    }
}
