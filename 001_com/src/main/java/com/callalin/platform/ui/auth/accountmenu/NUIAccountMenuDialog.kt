package com.callalin.platform.ui.auth.accountmenu

import com.callalin.core.session.NXToySessionManager

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.accountmenu.implement.NUIAccountMenuChangeState
import com.callalin.platform.ui.auth.accountmenu.implement.NUIAccountMenuGamaniaState
import com.callalin.platform.ui.auth.accountmenu.implement.NUIAccountMenuInitialState
import com.callalin.platform.ui.auth.accountmenu.implement.NUIAccountMenuPlayNowState
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuState
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.util.NUILocaleManager


/**
 * A dialog for managing user account menus.
 * This dialog is responsible for displaying user account menus,
 * handling interactions with account menu items, and managing the display of menu states.
 */
internal class NUIAccountMenuDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar> {

    /**
     * Provides factory functions for creating instances of [NUIAccountMenuDialog].
     */
    companion object {
        const val TAG = "NUIAccountMenuDialog"
        const val KEY_MEMBERSHIP = "membershipList"
        const val KEY_FORMER_LOGIN_TYPE = "loginType"
        const val KEY_INITIAL_STATE = "initialState"
        const val KEY_USE_NEXON_CI = "useNexonCI"

        /**
         * Creates a new instance of [NUIAccountMenuDialog] for `Nexon` account management.
         *
         * @param activity The activity to attach the dialog to.
         * @param useMembershipList A list of membership IDs related to Nexon services.
         * @param formerLoginType The login type used before.
         * @param useNexonCI Whether to use Nexon CI.
         * @param loginViewDelegate Delegate for handling login-related events.
         * @param resultListener Listener for handling login results.
         * @return A new instance of [NUIAccountMenuDialog] configured for `Nexon` accounts.
         */
        fun newInstance(
            activity: Activity,
            useMembershipList: List<Int>,
            formerLoginType: Int,
            useNexonCI: Boolean = true,
            loginViewDelegate: NUILoginViewDelegate,
            resultListener: NUILegacyListener
        ): NUIAccountMenuDialog {
            // PlayNow login is checked before the Gamania environment, so a PlayNow login always
            // opens the PlayNow state, even under Gamania.
            val initialState = if (NXToyLoginType.LoginTypePlayNow.value == NXToySessionManager.getInstance().session.type) {
                AccountMenuInitialState.PLAYNOW_STATE
            } else if (NXPAuthenticationEnvironment.GAMANIA == NXPService.getAuthenticationEnvironment()) {
                AccountMenuInitialState.GAMANIA_STATE
            } else {
                AccountMenuInitialState.GENERAL_STATE
            }

            // putIntegerArrayList needs an ArrayList, so the incoming List is copied into one.
            val membershipList = ArrayList(useMembershipList)
            val args = Bundle()
            args.putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
            args.putIntegerArrayList(KEY_MEMBERSHIP, membershipList)
            args.putBoolean(KEY_USE_NEXON_CI, useNexonCI)
            // The initial state is also stored as its string value. fromString maps an unknown or
            // null value back to GENERAL_STATE.
            args.putString(KEY_INITIAL_STATE, initialState.value)
            args.putInt(KEY_FORMER_LOGIN_TYPE, formerLoginType)

            val dialog = NUIAccountMenuDialog()
            dialog.arguments = args
            // The state object is set on the instance rather than read back from arguments.
            // Because accountMenuState is lateinit, an instance not built here throws on first
            // access.
            dialog.accountMenuState = when (initialState) {
                AccountMenuInitialState.GENERAL_STATE -> NUIAccountMenuInitialState()
                AccountMenuInitialState.PLAYNOW_STATE -> NUIAccountMenuPlayNowState()
                AccountMenuInitialState.GAMANIA_STATE -> NUIAccountMenuGamaniaState()
            }
            dialog.loginViewDelegate = loginViewDelegate
            dialog.listener = resultListener
            return dialog
        }
    }

    /**
     * Represents the initial states for the account menu dialog.
     */
    enum class AccountMenuInitialState(val value: String) {
        GENERAL_STATE("general"),
        PLAYNOW_STATE("playnow"),
        GAMANIA_STATE("gamania");

        companion object {
            /**
             * This maps each state's string to its entry. The strings are distinct, so no entry is
             * lost.
             */
            private val CACHE = values().associateBy(AccountMenuInitialState::value)

            /**
             * Finds a menu state by its string value, falling back to [GENERAL_STATE].
             */
            fun fromString(value: String?): AccountMenuInitialState = CACHE[value] ?: AccountMenuInitialState.GENERAL_STATE
        }
    }

    /**
     * Account menu state instance that determines the dialog's behavior and display.
     */
    private lateinit var accountMenuState: NUIAccountMenuState

    /**
     * Current view displayed in the dialog
     */
    private var currentView: android.view.View? = null

    /**
     * Progress bar view for showing loading states.
     */
    override val progressView: NUIProgressBar by lazy {
        NUIProgressBar(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // The bar starts hidden, so it stays invisible until a progress operation shows it.
            visibility = android.view.View.GONE
        }
    }

    /**
     * Listener for handling account menu dialog events and results
     */
    private lateinit var listener: NUILegacyListener

    /**
     * Delegate that manages login-related view operations specific to the account menu.
     */
    internal lateinit var loginViewDelegate: NUILoginViewDelegate

    /**
     * Returns the listener that receives the dialog's results.
     */
    val toyResultListener: NUILegacyListener
        get() = listener

    /**
     * Initializes the dialog and creates its content view.
     */
    override fun activityCreated() {
        val dialog = this.dialog
        // The progress bar is attached only when the state's view is a ViewGroup. With
        // MATCH_PARENT it then covers the whole content.
        val newView = accountMenuState.createView(this)
        (newView as? ViewGroup)?.addView(progressView)
        currentView = newView
        dialog.setContentView(newView)

        // The close listener is bound to the view the state just created, so it must be registered
        // again after every createView.
        accountMenuState.setCloseButtonClickListener { onCloseButton(it) }
    }

    /**
     * Changes the current account menu state and updates the dialog view accordingly.
     */
    fun changeState(state: NUIAccountMenuState) {
        val previousState = accountMenuState
        accountMenuState = state
        val dialog = this.dialog
        val newView = accountMenuState.createView(this)
        (currentView as? ViewGroup)?.removeView(progressView)
        (newView as? ViewGroup)?.addView(progressView)
        currentView = newView
        dialog.setContentView(newView)

        // This rebinds the close button on the new state's view. Without it, the close button
        // would do nothing after a state change.
        accountMenuState.setCloseButtonClickListener { onCloseButton(it) }

        // The previous Gamania state is torn down only after the new view is in place. It was
        // captured before accountMenuState was replaced.
        if (previousState is NUIAccountMenuGamaniaState) {
            previousState.onDestroyView()
        }
    }

    /**
     * Creates the content view for the account menu dialog.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // No layout is inflated here. The dialog's content comes from activityCreated and
        // changeState through setContentView.
        return view
    }

    /**
     * Dismisses the dialog and notifies the result listener.
     */
    fun dismissDialog() {
        // A localized context is used so the cancel message follows the app's chosen locale.
        val context = NUILocaleManager.localizedContext(applicationContext)

        // Notify the listener about the cancellation result
        listener.onResult(
            NXToyResult(
                NXToyErrorCode.USER_CANCEL.code,
                context.getString(R.string.npres_cancel),
                "",
                NXToyRequestTag.ShowAccountMenu.value
            ))

        // Dismiss the dialog
        dismiss()
    }

    /**
     * Handles the back button press to allow the state to control behavior.
     */
    override fun onBackPressed() {
        // Back handling is left entirely to the current state. Nothing is dismissed here unless
        // the state does it.
        accountMenuState.onBackPressed(this)
    }

    /**
     * Handles configuration changes to appropriately update the dialog's layout and state.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the change and PlayNow states react to configuration changes. Other states keep
        // their existing view.
        if (accountMenuState is NUIAccountMenuChangeState) {
            (accountMenuState as NUIAccountMenuChangeState).onConfigurationChanged(activity)
        }
        if (accountMenuState is NUIAccountMenuPlayNowState) {
            (accountMenuState as NUIAccountMenuPlayNowState).onConfigurationChanged(activity)
        }
    }

    /**
     * Handles click events for the close button.
     */
    private fun onCloseButton(view: android.view.View) {
        when (view.id) {
            // Clicks from any view other than closeBtn are ignored.
            R.id.closeBtn -> dismissDialog()
        }
    }
}
