package com.callalin.platform.ui.listener

/**
 * The two buttons of an alert dialog.
 */
interface NUIAlertDialogCallback {
    fun onClickPositiveButton()
    fun onClickNegativeButton()
}
