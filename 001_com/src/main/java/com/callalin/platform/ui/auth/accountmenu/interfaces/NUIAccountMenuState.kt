package com.callalin.platform.ui.auth.accountmenu.interfaces

import android.view.View
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog

/**
 * One page of the account menu (initial, change account, ...): its view, its back key and its
 * close button.
 */
internal interface NUIAccountMenuState {
    fun createView(dialog: NUIAccountMenuDialog): View
    fun onBackPressed(dialog: NUIAccountMenuDialog)
    fun setCloseButtonClickListener(listener: View.OnClickListener)
}
