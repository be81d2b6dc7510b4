/*
 * A dialog that asks the user to pick which of two accounts, the nexon row or the console-platform
 * row, becomes the primary platform. newInstance packs the selection type, a token, and each row's
 * platform type and user id into the arguments, and lazy properties read them back on first use.
 * onViewCreated attaches one observer to three view-model fields, fills in the localized texts and
 * wires a shared click handler. Tapping a row selects it and enables confirm. Confirm sends the
 * chosen row's values to updatePrimaryPlatform, and the view model's result then reaches
 * successCallback or failureCallback, each followed by dismiss.
 */
package com.callalin.platform.ui.auth.ial.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.callalin.core.auth.AuthErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.localization.NXPLocale
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.ial.viewmodel.NUIPrimaryPlatformViewModel
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.databinding.NuiPrimaryPlatformSelectionViewBinding
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager

internal class NUIPrimaryPlatformSelectionDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar> {
    /**
     * Set in createView. Every later use goes through binding?.let, so these steps are skipped if
     * no view was inflated.
     */
    private var binding: NuiPrimaryPlatformSelectionViewBinding? = null

    /**
     * Each argument is read lazily, on first access. A missing key yields an empty string, so the
     * arguments must be in place before any of these are touched.
     */
    private val ppToken: String by lazy { this.arguments.getString(KEY_PP_TOKEN, "") }
    private val primaryPlatformType: String by lazy {
        this.arguments.getString(
            KEY_PRIMARY_PLATFORM_TYPE,
            ""
        )
    }
    private val primaryPlatformUserId: String by lazy {
        this.arguments.getString(
            KEY_PRIMARY_PLATFORM_USER_ID,
            ""
        )
    }
    private val nexonPlatformType: String by lazy {
        this.arguments.getString(
            KEY_NEXON_PLATFORM_TYPE,
            ""
        )
    }
    private val nexonPlatformUserId: String by lazy {
        this.arguments.getString(
            KEY_NEXON_PLATFORM_USER_ID,
            ""
        )
    }
    /**
     * An absent key defaults to General's value. An unknown int also falls back to General through
     * fromInt.
     */
    private val selectionType: NUISelectionType by lazy {
        val id =
            NUISelectionType.fromInt(
                this.arguments.getInt(
                    KEY_SELECTION_TYPE,
                    NUISelectionType.General.value
                )
            )
        ToyLog.dd("selectionType:$id")
        return@lazy id
    }

    /**
     * Built once from the application context and reused for every localized string except the
     * nexon row label.
     */
    private val localizedContext: Context by lazy {
        NUILocaleManager.localizedContext(context = applicationContext)
    }

    private val primaryPlatformViewModel: NUIPrimaryPlatformViewModel = NUIPrimaryPlatformViewModel()

    /**
     * Seeded from isLandscape() on first access and kept current by onConfigurationChanged.
     */
    private val isLandScapeObservable: ObservableBoolean by lazy { ObservableBoolean(isLandscape()) }

    /**
     * One callback serves all three observables. It tells them apart by comparing the sender with
     * each view-model field by identity, so the fields must remain the same instances for the
     * whole registration. Null error or platform values are ignored.
     */
    private val propertyChangeObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            when (sender) {
                primaryPlatformViewModel.isInProgress -> {
                    val isInProgress = (sender as ObservableBoolean).get()
                    if (isInProgress) {
                        showProgress()
                    } else {
                        hideProgress()
                    }
                }

                primaryPlatformViewModel.error -> {
                    (sender as ObservableField<*>).get()?.let {
                        dispatchFailureResult(it as NUIError)
                    }
                }

                primaryPlatformViewModel.primaryPlatformType -> {
                    (sender as ObservableField<*>).get()?.let {
                        dispatchSuccessResult(it as String)
                    }
                }
            }
        }
    }

    /**
     * The callback runs before dismiss. With no callback set, the dialog still dismisses.
     */
    private fun dispatchFailureResult(error: NUIError) {
        this.failureCallback?.invoke(error)
        dismiss()
    }

    /**
     * Receives the value the view model published, which may differ from the primaryPlatformType
     * argument.
     */
    private fun dispatchSuccessResult(primaryPlatformType: String) {
        this.successCallback?.invoke(primaryPlatformType)
        dismiss()
    }

    /**
     * The progress bar is added as the last child, so it draws above the content. If the root is
     * not a ViewGroup, the progress bar is never attached.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val viewBinding = DataBindingUtil.inflate<NuiPrimaryPlatformSelectionViewBinding>(
            inflater,
            R.layout.nui_primary_platform_selection_view,
            container,
            false
        )
        binding = (viewBinding as NuiPrimaryPlatformSelectionViewBinding)

        val rootView = viewBinding.root
        (rootView as? ViewGroup)?.addView(progressView)
        return rootView
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            primaryPlatformViewModel.isInProgress.addOnPropertyChangedCallback(
                propertyChangeObserver
            )
            primaryPlatformViewModel.error.addOnPropertyChangedCallback(propertyChangeObserver)
            primaryPlatformViewModel.primaryPlatformType.addOnPropertyChangedCallback(
                propertyChangeObserver
            )

            // Hands the observable to the layout, so later orientation changes reach the bound
            // views without rebinding.
            it.setIsLandscape(isLandScapeObservable)
            it.alertMessage.text = localizedAlertMessage()
            it.selectionMessage.text = localizedSelectionMessage()

            it.nexonLayout.setOnClickListener(clickHandler)
            it.steamConsolePlatformLayout.setOnClickListener(clickHandler)

            // This label always uses the EN_US locale, unlike the other texts, which follow
            // localizedContext.
            it.nexonTextView.text = NUILocaleManager.localizedContext(
                context = applicationContext,
                locale = NXPLocale.LOCALE.EN_US
            ).getString(R.string.npres_default_company_name)
            // The console row's label and icon both derive from primaryPlatformType, through the
            // two lookups below.
            it.steamConsolePlatformTextView.text = getDisplayName(this.primaryPlatformType)
            it.steamConsoleIconImageView.setImageResource(getDisplayIconResourceID(this.primaryPlatformType))

            it.cancelButton.let { cancelButton ->
                cancelButton.text = localizedContext.getString(R.string.npres_cancel)
                cancelButton.setOnClickListener(clickHandler)
            }

            it.confirmButton.let { confirmButton ->
                confirmButton.text = localizedContext.getString(R.string.confirm)
                confirmButton.setOnClickListener(clickHandler)
            }
        }
    }

    /**
     * Joins two strings with a space. General uses linking plus conflict, WithoutGuid uses linking
     * plus selection, and AccountChange uses resolving plus change.
     */
    private fun localizedAlertMessage(): String {
        return when (this.selectionType) {
            NUISelectionType.General -> {
                localizedContext.getString(R.string.npres_ial_account_linking_alert_message) + " " + localizedContext.getString(
                    R.string.npres_ial_account_conflict_alert_message
                )
            }

            NUISelectionType.WithoutGuid -> {
                localizedContext.getString(R.string.npres_ial_account_linking_alert_message) + " " + localizedContext.getString(
                    R.string.npres_ial_account_selection_message
                )
            }

            NUISelectionType.AccountChange -> {
                localizedContext.getString(R.string.npres_ial_account_resolving_alert_message) + " " + localizedContext.getString(
                    R.string.npres_ial_account_change_alert_message
                )
            }
        }
    }

    /**
     * General shows the plain selection message. The other two types pass the display name to the
     * creation message's format specifier; for example, "PSN" lowercases to "psn" and inserts
     * "PlayStation™Network".
     */
    private fun localizedSelectionMessage(): String {
        return when (this.selectionType) {
            NUISelectionType.General -> {
                localizedContext.getString(R.string.npres_ial_account_selection_message)
            }

            NUISelectionType.WithoutGuid, NUISelectionType.AccountChange -> {
                java.lang.String.format(
                    localizedContext.getString(R.string.npres_ial_account_creation_message),
                    getDisplayName(this.primaryPlatformType)
                )
            }
        }
    }

    /**
     * Matching ignores case, so "Steam" and "STEAM" give the same result. An unrecognized type is
     * returned exactly as passed, including an empty string.
     */
    private fun getDisplayName(platformType: String): String {
        return when (platformType.lowercase()) {
            "steam" -> "STEAM"
            "epicgames" -> "EpicGames"
            "psn" -> "PlayStation™Network"
            "xbox" -> "XBOX"
            "nintendo" -> "Nintendo"
            else -> platformType
        }
    }

    /**
     * Uses the same case-insensitive matching as getDisplayName.
     */
    private fun getDisplayIconResourceID(platformType: String): Int {
        return when (platformType.lowercase()) {
            "steam" -> R.drawable.ic_platform_steam
            "epicgames" -> R.drawable.ic_platform_epic
            "psn" -> R.drawable.ic_platform_ps
            "xbox" -> R.drawable.ic_platform_xbox
            "nintendo" -> R.drawable.ic_platform_switch
            else -> {
                // An unknown or empty type is logged and falls back to the steam icon, so the row
                // never shows without an image.
                ToyLog.e(Authentication.AUTHENTICATION, "PrimaryPlatformType is invalid.  type:$platformType")
                R.drawable.ic_platform_steam
            }
        }
    }

    /**
     * Detaching the observer stops later view-model changes from invoking callbacks or dismiss
     * after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        primaryPlatformViewModel.let {
            it.isInProgress.removeOnPropertyChangedCallback(propertyChangeObserver)
            it.error.removeOnPropertyChangedCallback(propertyChangeObserver)
            it.primaryPlatformType.removeOnPropertyChangedCallback(propertyChangeObserver)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the bound observable changes here. The dialog is not re-inflated.
        isLandScapeObservable.set(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * Created lazily against the hosting activity. It fills its parent and starts hidden.
     */
    override val progressView: NUIProgressBar by lazy {
        NUIProgressBar(activity).apply {
            this.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            visibility = View.GONE
        }
    }

    /**
     * The two row taps are mutually exclusive: each selects its own layout and text and clears the
     * other's. Either tap enables confirm.
     */
    private val clickHandler: NUIClickListener =
        object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                when (view.id) {
                    R.id.nexonLayout -> {
                        binding?.let {
                            it.nexonLayout.isSelected = true
                            it.nexonTextView.isSelected = true

                            it.steamConsolePlatformLayout.isSelected = false
                            it.steamConsolePlatformTextView.isSelected = false

                            it.confirmButton.isEnabled = true
                        }
                    }

                    R.id.steamConsolePlatformLayout -> {
                        binding?.let {
                            it.nexonLayout.isSelected = false
                            it.nexonTextView.isSelected = false

                            it.steamConsolePlatformLayout.isSelected = true
                            it.steamConsolePlatformTextView.isSelected = true

                            it.confirmButton.isEnabled = true
                        }
                    }

                    // Cancel bypasses the view model and reports a user-cancel error through the
                    // failure path, which also dismisses.
                    R.id.cancelButton -> {
                        dispatchFailureResult(userCancelError)
                    }

                    // Only a selected nexonLayout sends the nexon values. In every other state,
                    // the console-platform type and user id are sent. The result arrives later
                    // through the observed view-model fields.
                    R.id.confirmButton -> {
                        binding?.let {
                            if (it.nexonLayout.isSelected) {
                                primaryPlatformViewModel.updatePrimaryPlatform(
                                    ppToken = ppToken,
                                    platformType = nexonPlatformType,
                                    platformUserID = nexonPlatformUserId
                                )
                            } else {
                                primaryPlatformViewModel.updatePrimaryPlatform(
                                    ppToken = ppToken,
                                    platformType = primaryPlatformType,
                                    platformUserID = primaryPlatformUserId
                                )
                            }
                        }
                    }
                }
            }
        }

    /**
     * Builds a fresh error on every access, with the localized cancel message.
     */
    private val userCancelError: NUIError
        get() = NUIError(
            code = AuthErrorCode.UserCancel.value,
            message = localizedContext.getString(R.string.npres_logincancel)
        )

    /**
     * Assigned by the caller after construction. Both are optional, and whichever one fires, the
     * dialog dismisses afterward.
     */
    var successCallback: ((primaryPlatformType: String) -> Unit)? = null
    var failureCallback: ((error: NUIError) -> Unit)? = null

    /**
     * These ints are what the arguments store. For example, 1211 maps back to WithoutGuid, and any
     * unlisted value such as 0 maps to General.
     */
    enum class NUISelectionType(val value: Int) {
        General(1210),
        WithoutGuid(1211),
        AccountChange(1212);

        companion object {
            @JvmStatic
            fun fromInt(value: Int) = NUISelectionType.values().firstOrNull { it.value == value } ?: General
        }
    }

    companion object {
        const val KEY_SELECTION_TYPE = "selectionType"
        const val KEY_PP_TOKEN = "ppToken"
        const val KEY_PRIMARY_PLATFORM_TYPE = "primaryPlatformType"
        const val KEY_PRIMARY_PLATFORM_USER_ID = "primaryPlatformUserId"
        const val KEY_NEXON_PLATFORM_TYPE = "nexonPlatformType"
        const val KEY_NEXON_PLATFORM_USER_ID = "nexonPlatformUserId"
        internal const val TAG = "NUIPrimaryPlatformSelectionDialog"

        @JvmStatic
        fun newInstance(
            activity: Activity,
            selectionType: NUISelectionType,
            ppToken: String,
            primaryPlatformType: String,
            primaryPlatformUserId: String,
            nexonPlatformType: String,
            nexonPlatformUserId: String,
        ): NUIPrimaryPlatformSelectionDialog {
            val dialog = NUIPrimaryPlatformSelectionDialog()
            val args = Bundle()
            // Stores the theme from getToyDefaultTheme with the other arguments.
            args.putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
            args.putInt(KEY_SELECTION_TYPE, selectionType.value)
            args.putString(KEY_PP_TOKEN, ppToken)
            args.putString(KEY_PRIMARY_PLATFORM_TYPE, primaryPlatformType)
            args.putString(KEY_PRIMARY_PLATFORM_USER_ID, primaryPlatformUserId)
            args.putString(KEY_NEXON_PLATFORM_TYPE, nexonPlatformType)
            args.putString(KEY_NEXON_PLATFORM_USER_ID, nexonPlatformUserId)
            // All arguments are attached before the dialog is returned, so the lazy readers find
            // them.
            dialog.arguments = args
            return dialog
        }
    }
}
