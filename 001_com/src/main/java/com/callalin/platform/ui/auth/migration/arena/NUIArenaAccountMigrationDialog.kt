/*
 * Shows a dialog that walks the user through moving a previous arena account, starting at the
 * notice screen. newInstance stores the previous account details, the token and the current
 * provider code in the dialog's arguments Bundle. navigate gives every NUIFragment one shared
 * callback: a success or failure from a screen is passed to the Callback, then the dialog is
 * dismissed. Once the completion screen has been shown, the back button and close events report
 * success instead of a cancel.
 */
package com.callalin.platform.ui.auth.migration.arena

import android.app.Activity
import android.app.Fragment
import android.os.Bundle

import com.callalin.core.auth.AuthErrorCode
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.migration.arena.fragment.NUIArenaAccountMigrationCompletionFragment
import com.callalin.platform.ui.auth.migration.arena.fragment.NUIArenaAccountMigrationNoticeFragment
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.base.NUIFragment
import com.callalin.platform.ui.base.NUIFragmentCallback
import com.callalin.platform.ui.base.NUINavigationDialogBase
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager

/**
 * Dialog that guides the user through migrating a previous arena account.
 */
internal class NUIArenaAccountMigrationDialog : NUINavigationDialogBase() {

    /**
     * Receives the result of the arena account migration.
     */
    interface Callback {
        /**
         * Calls on complete arena account migration.
         */
        fun onComplete()

        /**
         * Calls on failure arena account migration.
         *
         * @param errorCode The error code.
         * @param errorMessage The error message.
         */
        fun onFailure(errorCode: Int, errorMessage: String?)
    }

    internal companion object {
        const val TAG = "NUIArenaAccountMigrationDialog"

        /**
         * Bundle keys written by newInstance and looked up in onCreateRootFragment. Both sides
         * must use the same constants.
         */
        const val KEY_PREV_GUID = "prevGuid"
        const val KEY_PREV_MEMBER_ID = "prevMemberID"
        const val KEY_PREV_MEMBER_TYPE = "prevMemberType"
        const val KEY_MIGRATION_TOKEN = "migrationToken"
        const val KEY_CURRENT_PROVIDER_CODE = "currentProviderCode"

        const val KEY_TPA_EMAIL = "tpaEmail"
        const val KEY_ACCOUNT_EMAIL = "accountEmail"

        @JvmStatic
        fun newInstance(
            activity: Activity,
            prevGuid: String,
            prevMemberID: String,
            prevMemberType: Int,
            token: String,
            currentProviderCode: Int
        ): NUIArenaAccountMigrationDialog {
            val dialog = NUIArenaAccountMigrationDialog()
            val args = Bundle()
            args.putInt(
                "android:theme",
                NUIDialogBase.getToyDefaultTheme(activity)
            )
            args.putString(KEY_PREV_GUID, prevGuid)
            args.putString(KEY_PREV_MEMBER_ID, prevMemberID)
            args.putInt(KEY_PREV_MEMBER_TYPE, prevMemberType)
            args.putString(KEY_MIGRATION_TOKEN, token)
            args.putInt(KEY_CURRENT_PROVIDER_CODE, currentProviderCode)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Receiver of the migration result; cleared once a result is dispatched.
     */
    var callback: Callback? = null

    /**
     * Set to true when navigate reaches the completion fragment, and never set back to false in
     * this class. After that, back presses and close events report success instead of a user
     * cancel.
     */
    private var didCompleteMigration = false

    private val fragmentCallback = object : NUIFragmentCallback {
        override fun onSuccess(result: Any) {
            dispatchSuccessResult()
            dismiss()
        }

        override fun onFailure(error: NUIError) {
            dispatchFailResult(error.code, error.message)
            dismiss()
        }
    }

    /**
     * Setting callback to null after the call turns later dispatches into no-ops. A receiver hears
     * at most one result, even when a fragment's result is followed by a close event.
     */
    private fun dispatchFailResult(errorCode: Int, errorMessage: String?) {
        callback?.onFailure(
            errorCode = errorCode,
            errorMessage = errorMessage
        )
        callback = null
    }

    private fun dispatchSuccessResult() {
        callback?.onComplete()
        callback = null
    }

    override fun onCreateRootFragment(savedInstanceState: Bundle?): NUIFragment {
        // With a null savedInstanceState this falls back to Bundle.EMPTY. Each string then becomes
        // "" through orEmpty, and each int becomes 0.
        val arguments = savedInstanceState ?: Bundle.EMPTY
        val prevGuid = arguments.getString(KEY_PREV_GUID).orEmpty()
        val prevMemberID = arguments.getString(KEY_PREV_MEMBER_ID).orEmpty()
        val lastAccountStoreType = arguments.getInt(KEY_PREV_MEMBER_TYPE)
        val migrationToken = arguments.getString(KEY_MIGRATION_TOKEN).orEmpty()
        val currentProviderCode = arguments.getInt(KEY_CURRENT_PROVIDER_CODE)

        return NUIArenaAccountMigrationNoticeFragment.newInstance(
            prevGuid = prevGuid,
            prevMemberID = prevMemberID,
            token = migrationToken,
            prevMemberType = lastAccountStoreType,
            currentProviderCode = currentProviderCode
        )
    }

    /**
     * The callback is attached before super.navigate, so the screen can report as soon as it is
     * shown. Fragments that are not NUIFragment get no callback.
     */
    override fun navigate(fragment: Fragment, addToBackStack: Boolean) {
        if (fragment is NUIFragment) {
            val nuiFragment = fragment as NUIFragment
            nuiFragment.setFragmentCallback(fragmentCallback)
        }
        if (fragment is NUIArenaAccountMigrationCompletionFragment) {
            didCompleteMigration = true
        }
        super.navigate(fragment, addToBackStack)
    }

    /**
     * After completion, back reports success and skips super.onBackPressed, so this path does not
     * call the base back handling.
     */
    override fun onBackPressed() {
        if (didCompleteMigration) {
            dispatchSuccessResult()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * If the completion screen was never reached, for example when the user closes the notice
     * screen, this sends onFailure with AuthErrorCode.UserCancel.value and the localized cancel
     * text.
     */
    override fun willCloseDialog(source: NUINavigationDialogBase.CloseEventSource, fragment: Fragment?) {
        if (didCompleteMigration) {
            dispatchSuccessResult()
            return
        }
        val errorCode = AuthErrorCode.UserCancel.value
        val errorMessage = NUILocaleManager.localizedContext(applicationContext)
            .getString(R.string.npres_logincancel)
        dispatchFailResult(
            errorCode = errorCode,
            errorMessage = errorMessage
        )
    }

}
