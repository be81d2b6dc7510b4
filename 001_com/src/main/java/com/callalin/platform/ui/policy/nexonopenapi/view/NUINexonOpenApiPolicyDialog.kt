/*
 * Shows a dialog whose switch turns a policy agreement on or off, with all loading and saving done
 * by a view model. newInstance packs the title, label and authentication environment into
 * arguments, which onCreate reads back. createView starts the view model loading and inflates the
 * binding. From onStart until onStop, a coroutine collects the view model's uiState and sends each
 * state to a handler that updates the progress bar, content box and switch, and shows an alert or
 * toast when needed. Switch taps go to the view model together with policyManagerDelegate.
 */
package com.callalin.platform.ui.policy.nexonopenapi.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.util.NXStringUtil
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.utils.NXPDateUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.common.model.NUICommonTitleBarInfo
import com.callalin.platform.ui.databinding.NuiNexonOpenApiPolicyBinding
import com.callalin.platform.ui.push.PolicyManagerDelegate
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIToastUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class NUINexonOpenApiPolicyDialog : NUIDialogBase() {

    /**
     * Lives as long as the dialog instance and is cleared only in onDestroy, so its state survives
     * the view being destroyed and recreated.
     */
    private val viewModel = NUINexonOpenApiPolicyViewModel()

    private var uiStateJob: Job? = null
    private var _binding: NuiNexonOpenApiPolicyBinding? = null
    /**
     * Valid only from createView until onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var title = ""
    private var label = ""
    private var authEnv = NXPAuthenticationEnvironment.UNKNOWN
    /**
     * Assigned by whoever shows the dialog; while it is null, switch taps are ignored.
     */
    internal var policyManagerDelegate: PolicyManagerDelegate? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Starts loading the stored agreement; the result reaches the views only through uiState
        // once onStart collects it.
        viewModel.initPolicyState(context)
        return NuiNexonOpenApiPolicyBinding.inflate(inflater, container, false).apply {
            _binding = this
        }.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = arguments?.getString(KEY_TITLE) ?: ""
        label = arguments?.getString(KEY_LABEL) ?: ""
        // The environment is stored as an Int and matched back by value; if the key is missing,
        // getInt yields 0, which maps to the entry whose value is 0, or to UNKNOWN if no entry has
        // it.
        authEnv = arguments?.getInt(KEY_AUTH_ENV)?.let { env ->
            NXPAuthenticationEnvironment.entries.firstOrNull { it.value == env }
        } ?: NXPAuthenticationEnvironment.UNKNOWN
    }

    override fun onDestroy() {
        super.onDestroy()

        viewModel.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the destroyed view hierarchy; the view model is kept.
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // The handlers touch views, so collection runs on the main thread; immediate dispatch runs
        // them at once when already there.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        uiStateJob = scope.launch {
            // The handlers are not suspend functions, so each state is applied completely before
            // the next one is handled.
            viewModel.uiState.collectLatest { uiState ->
                when (uiState) {
                    NUINexonOpenApiUiState.Loading -> {
                        onLoading()
                    }

                    is NUINexonOpenApiUiState.Initial -> {
                        onInitial(uiState)
                    }

                    is NUINexonOpenApiUiState.Update -> {
                        onUpdate(uiState)
                    }

                    is NUINexonOpenApiUiState.AlertDialogError -> {
                        onAlertDialogError(uiState)
                    }

                    is NUINexonOpenApiUiState.ToastError -> {
                        onToastError(uiState)
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Stops collecting while the dialog is not started, pairing with the launch in onStart.
        uiStateJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            topAppBar.setCommonTitleBarInfo(
                NUICommonTitleBarInfo(
                    title = title,
                    backButtonVisibility = View.INVISIBLE,
                    clickListener = object : NUIClickListener() {
                        override fun onSwallowClick(view: View) {
                            dismiss()
                        }
                    }
                )
            )
            // The title is also written straight to the title view after setCommonTitleBarInfo.
            topAppBar.title.text = title
            // The qualified this selects the dialog's label string rather than the binding's label
            // view.
            label.text = this@NUINexonOpenApiPolicyDialog.label
            // When the click listener runs, the switch has already toggled, so isChecked holds the
            // position the user asked for.
            agreeSwitch.setOnClickListener {
                val delegate = policyManagerDelegate ?: return@setOnClickListener
                if (agreeSwitch.isChecked) {
                    viewModel.enablePolicy(activity, delegate)
                } else {
                    viewModel.disablePolicy(activity, delegate)
                }
            }
        }
    }

    // Fills the company name and today's date into the message.
    private fun withCompanyAndDate(message: String): String {
        // One environment uses a fixed company string; the others ask the config manager, passing
        // a localized default name.
        val company = when (authEnv) {
            NXPAuthenticationEnvironment.GAMANIA -> "Example Publisher"
            else -> NXPApplicationConfigManager.getInstance().getCompanyName(
                NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_default_company_name)
            )!!
        }
        // The pattern gives a four-digit year, then month, then day, separated by dots.
        val date = NXPDateUtil.getCurrentTimeFormat("yyyy.MM.dd")
        // The company and the date are passed as format arguments to the message, in that order.
        return NXStringUtil.formatString(message, company, date)
    }

    private fun onLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun onInitial(uiState: NUINexonOpenApiUiState.Initial) {
        binding.progressBar.visibility = View.GONE
        binding.box.visibility = View.VISIBLE
        // The switch shows the loaded state with no message.
        binding.agreeSwitch.isChecked = uiState.agreement.state
    }

    private fun onUpdate(uiState: NUINexonOpenApiUiState.Update) {
        binding.progressBar.visibility = View.GONE
        binding.box.visibility = View.VISIBLE
        binding.agreeSwitch.isChecked = uiState.agreement.state

        // An update also confirms the change with an alert whose text depends on whether the
        // agreement is now on or off.
        NUIAlertDialog(activity).apply {
            setMessage(
                withCompanyAndDate(
                    message = (if (uiState.agreement.state) {
                        NUILocaleManager.localizedContext(context).getString(R.string.npres_nexon_open_api_on)
                    } else {
                        NUILocaleManager.localizedContext(context).getString(R.string.npres_nexon_open_api_off)
                    })!!
                )
            )
            setPositiveButton(
                NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.confirm),
                null
            )
            show()
        }
    }

    private fun onAlertDialogError(uiState: NUINexonOpenApiUiState.AlertDialogError) {
        binding.progressBar.visibility = View.GONE
        // Puts the switch back to the origin state, so the user's rejected toggle is undone before
        // the error is shown.
        binding.agreeSwitch.isChecked = uiState.origin.state
        NUIAlertDialog(activity).apply {
            setMessage(uiState.message)
            setPositiveButton(
                NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.confirm),
                null
            )
            show()
        }
    }

    private fun onToastError(uiState: NUINexonOpenApiUiState.ToastError) {
        binding.progressBar.visibility = View.GONE
        // Same revert as the alert case, but the error is reported with a toast.
        binding.agreeSwitch.isChecked = uiState.origin.state

        NUIToastUtil.show(activity, uiState.message)
    }

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_LABEL = "label"
        const val KEY_AUTH_ENV = "auth_env"

        /**
         * The "android:theme" entry carries the theme chosen by the base class, and authEnv is
         * stored as its Int value for onCreate to decode.
         */
        internal fun newInstance(
            activity: Activity,
            title: String,
            label: String,
            authEnv: NXPAuthenticationEnvironment
        ) = NUINexonOpenApiPolicyDialog().apply {
            arguments = bundleOf(
                "android:theme" to NUIDialogBase.getToyDefaultTheme(activity),
                KEY_TITLE to title,
                KEY_LABEL to label,
                KEY_AUTH_ENV to authEnv.value
            )
        }
    }
}
