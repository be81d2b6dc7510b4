/*
 * Builds the opening account-menu page from a data-bound layout, with its back button hidden and
 * the session's login type shown. Two buttons are handled: one switches the dialog to
 * NUIAccountMenuChangeState, and the other signs out through NUIAuth.internalSignOut. The sign-out
 * callback reports a logout success to the dialog's listener and then dismisses the dialog.
 * createView must run first, since it assigns the lateinit binding.
 */
package com.callalin.platform.ui.auth.accountmenu.implement

import android.view.View

import androidx.databinding.DataBindingUtil

import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.NUIAuth
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuState
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuInitialView
import com.callalin.platform.ui.databinding.NuiAccountMenuInitialBinding
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener

internal class NUIAccountMenuInitialState : NUIAccountMenuState {
    private lateinit var binding: NuiAccountMenuInitialBinding
    private lateinit var accountMenuDialog: NUIAccountMenuDialog
    private var listener: NUILegacyListener? = null

    override fun createView(dialog: NUIAccountMenuDialog): View {
        accountMenuDialog = dialog
        listener = dialog.toyResultListener
        binding = DataBindingUtil.inflate<NuiAccountMenuInitialBinding>(dialog.supportLayoutInflater, R.layout.nui_account_menu_initial, null, false, null)!!
        // INVISIBLE keeps the button's space in the top bar, which GONE would remove.
        binding.accountMenuTopContainer.backBtn.visibility = View.INVISIBLE
        // The layout root must be NUIAccountMenuInitialView, or this cast throws a
        // ClassCastException.
        with (binding.root as NUIAccountMenuInitialView) {
            setLoginType(NXToySessionManager.getInstance().session.type)
            setOnClickListener {
                when (it.id) {
                    R.id.account_menu_etc_link_account_btn -> dialog.changeState(NUIAccountMenuChangeState())
                    R.id.account_menu_sign_out_btn -> signOut()
                }
            }
        }
        return binding.root
    }

    /**
     * Back closes the whole dialog instead of going to an earlier state.
     */
    override fun onBackPressed(dialog: NUIAccountMenuDialog) {
        dialog.dismissDialog()
    }

    override fun setCloseButtonClickListener(listener: View.OnClickListener) {
        (binding.root as NUIAccountMenuInitialView).setCloseButtonClickListener(listener)
    }

    private fun signOut() {
        NUIAuth.internalSignOut {
            // The result carries the Success code, two empty strings and the Logout tag, which
            // marks it as a finished logout. It is sent only after internalSignOut calls back.
            listener?.onResult(NXToyResult(AuthErrorCode.Success.value, "", "", NXToyRequestTag.Logout.value))
            accountMenuDialog.dismiss()
        }
    }
}
