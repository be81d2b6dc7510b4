/*
 * Builds the account-menu page for a play-now session; only its change-account button is handled,
 * and it switches the dialog to NUIAccountMenuChangeState. Back dismisses the dialog, and
 * configuration changes go straight to the view. createView must run before the other methods,
 * since it assigns the lateinit playNowView.
 */
package com.callalin.platform.ui.auth.accountmenu.implement

import android.content.Context
import android.view.View

import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuState
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuPlayNowView

internal class NUIAccountMenuPlayNowState : NUIAccountMenuState {
    private lateinit var playNowView: NUIAccountMenuPlayNowView
    override fun createView(dialog: NUIAccountMenuDialog): View {
        playNowView = dialog.supportLayoutInflater.inflate(R.layout.nui_account_menu_play_now, null) as NUIAccountMenuPlayNowView
        // The back button keeps its space but is hidden, because back presses dismiss the dialog
        // here.
        playNowView.findViewById<View>(R.id.backBtn).visibility = View.INVISIBLE
        playNowView.setOnClickListener {
            when (it.id) {
                R.id.account_menu_playnow_change_account ->
                    dialog.changeState(NUIAccountMenuChangeState())
            }
        }
        return playNowView
    }

    override fun onBackPressed(dialog: NUIAccountMenuDialog) {
        dialog.dismissDialog()
    }

    /**
     * Only valid after createView; the view handles the new configuration itself.
     */
    fun onConfigurationChanged(context: Context) {
        playNowView.onConfigurationChanged(context)
    }

    override fun setCloseButtonClickListener(listener: View.OnClickListener) {
        (playNowView as NUIAccountMenuPlayNowView).setCloseButtonClickListener(listener)
    }
}
