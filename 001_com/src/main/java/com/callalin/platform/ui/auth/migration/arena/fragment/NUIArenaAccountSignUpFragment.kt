/*
 * Shows the sign-up form used during account migration. Pressing the create button reads the email
 * and password, hashes the password with SHA-512 and passes both to the view model along with the
 * stored device UUIDs and locale. One property-change callback watches five view model fields and
 * turns their changes into progress display, navigation to email verification or completion,
 * account linking, and an inline error. The callbacks are added in onViewCreated and removed in
 * onDestroyView. Build instances through newInstance, which sets the arguments and the lateinit
 * currentUser that later steps read.
 */
package com.callalin.platform.ui.auth.migration.arena.fragment

import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.toylog.ToyLog
import com.callalin.core.util.NXByteUtil
import com.callalin.core.util.NXCrypto.NXCrypto
import com.callalin.core_ktx.core.extensions.toCharArray
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.migration.arena.NUIMigrationNoticeInfo
import com.callalin.platform.ui.auth.migration.arena.setErrorMessage
import com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaSignUpViewModel
import com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIPendingSignUpUser
import com.callalin.platform.ui.auth.util.NUIArenaUtil
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIFragment
import com.callalin.platform.ui.databinding.NuiArenaAccountSignUpViewBinding
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIThemeUtils
import com.callalin.platform.ui.web.NUIWebDialog
import com.callalin.platform.ui.web.NUIWebInfo
import java.util.Arrays

@Suppress("unused")
class NUIArenaAccountSignUpFragment : NUIFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so every later use goes through a null
     * check.
     */
    private var binding: NuiArenaAccountSignUpViewBinding? = null
    /**
     * Built directly instead of through a provider, so its observable state lasts exactly as long
     * as this fragment instance.
     */
    internal val signUpViewModel: NUIArenaSignUpViewModel = NUIArenaSignUpViewModel()
    private val clickHandler = ClickHandler()
    /**
     * Set on every create click and reused for email verification, the follow-up user fetch and
     * the completion screen.
     */
    var emailCache: String? = null
    /**
     * Holds the SHA-512 digest string, not the plain password; it is cleared once a pending
     * sign-up user arrives.
     */
    var encryptedPasswordCache: String? = null

    /**
     * Assigned only in newInstance; reading it before that throws, and it is first read when
     * migration completes.
     */
    lateinit var currentUser: NUIMigrationNoticeInfo.NUICurrentUser

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container because the fragment machinery adds the
        // returned root itself.
        val binding = DataBindingUtil.inflate<NuiArenaAccountSignUpViewBinding>(
            inflater,
            R.layout.nui_arena_account_sign_up_view,
            container,
            false,
            null
        )
        this.binding = binding
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Removes the same observer instance that onViewCreated added to each of the five fields,
        // so no callback outlives the view.
        val propertyChangeObserver = propertyChangeObserver
        signUpViewModel.isLoading.removeOnPropertyChangedCallback(propertyChangeObserver)
        signUpViewModel.error.removeOnPropertyChangedCallback(propertyChangeObserver)
        signUpViewModel.pendingSignUpUser.removeOnPropertyChangedCallback(propertyChangeObserver)
        signUpViewModel.didCompleteMigration.removeOnPropertyChangedCallback(propertyChangeObserver)
        signUpViewModel.arenaAccountLinkedGuid.removeOnPropertyChangedCallback(propertyChangeObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding there is no view to set up, so no observers are registered either.
        val binding = binding ?: return

        val propertyChangeObserver = propertyChangeObserver

        signUpViewModel.isLoading.addOnPropertyChangedCallback(propertyChangeObserver)
        signUpViewModel.error.addOnPropertyChangedCallback(propertyChangeObserver)
        signUpViewModel.pendingSignUpUser.addOnPropertyChangedCallback(propertyChangeObserver)
        signUpViewModel.didCompleteMigration.addOnPropertyChangedCallback(propertyChangeObserver)
        signUpViewModel.arenaAccountLinkedGuid.addOnPropertyChangedCallback(propertyChangeObserver)

        binding.viewModel = signUpViewModel

        val localizedContext = NUILocaleManager.localizedContext(applicationContext)

        binding.titleTextView.text = localizedContext.getString(R.string.npres_account_creation_text)
        binding.subTitleTextView.text = localizedContext.getString(R.string.npres_nexon_account_creation_label_text)

        // The email field takes focus first, and its Next action moves the keyboard on to the
        // password field.
        with(binding.emailComponent.inputEditText) {
            hint = localizedContext.getString(R.string.npres_auth_arena_email_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            imeOptions = EditorInfo.IME_FLAG_FORCE_ASCII or EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_NEXT
            requestFocus()
        }
        with(binding.passwordComponent.inputEditText) {
            hint = localizedContext.getString(R.string.npres_auth_arena_signup_password_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            imeOptions = EditorInfo.IME_FLAG_FORCE_ASCII or EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_DONE
        }
        binding.createBtn.setOnClickListener(clickHandler)
        binding.createBtn.text = localizedContext.getString(R.string.npres_create_account_and_play_button_text)

        // Turns two phrases inside the notice sentence into links. Each phrase must appear in the
        // sentence. For example, with a sentence of "Agree to Terms" and the link text "Terms",
        // indexOf gives 9 and the span covers 9 until 14.
        with(binding.termsNoticeTextView) {
            movementMethod = LinkMovementMethod.getInstance()
            text = SpannableString(localizedContext.getString(R.string.npres_auth_arena_terms_privacy_policy_text)).apply {
                val termsText = localizedContext.getString(R.string.npres_auth_arena_terms_of_use_link)
                val startIndex = indexOf(termsText)
                val endIndex = startIndex + termsText.length
                setSpan(createClickableSpan(::termLinkAction), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                val privacyText = localizedContext.getString(R.string.npres_auth_arena_privacy_policy_link)
                val privacyStartIndex = indexOf(privacyText)
                val privacyEndIndex = privacyStartIndex + privacyText.length
                setSpan(createClickableSpan(::policyLinkAction), privacyStartIndex, privacyEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Each span first runs its action on the clicked widget, which stores a URL in the widget's
     * tag, and then passes the widget to the shared click handler. The handler's non-button branch
     * reads that tag and opens the page.
     */
    private fun createClickableSpan(clickAction: View.() -> Unit): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                widget.clickAction()
                clickHandler.onClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                // Link colour comes from the theme attribute, so it follows the active theme
                // instead of the default link colour.
                ds.color = NUIThemeUtils.getAttributeData(activity, R.attr.toyColorOnSurface)
            }
        }
    }

    /**
     * One callback serves all five view model fields, and the sender's identity chooses the
     * branch.
     */
    private val propertyChangeObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            when (sender) {
                signUpViewModel.isLoading -> {
                    // If there is no progress controller, loading changes are ignored.
                    progressController?.let {
                        if ((sender as ObservableBoolean).get()) {
                            it.showProgress()
                        } else {
                            it.hideProgress()
                        }
                    }
                }

                signUpViewModel.error -> {
                    val error = (sender as ObservableField<NUIError>).get()
                    // Only the email-verification error code is handled here; any other error
                    // leaves this callback doing nothing.
                    if (error != null && error.code == AuthErrorCode.ArenaAuthNeedEmailVerification.value) {
                        ToyLog.dd("move to NUIArenaAccountEmailVerificationFragment: $this")
                        val fragment = NUIArenaAccountEmailVerificationFragment
                            .newInstance(emailCache ?: "") { fetchUserInfoFor(this@NUIArenaAccountSignUpFragment) }
                        navigationController?.navigate(fragment)
                    }
                }

                signUpViewModel.pendingSignUpUser -> {
                    val user = (sender as ObservableField<NUIPendingSignUpUser>).get()
                    if (user == null) {
                        return
                    }
                    // Clears the cached hash before linking, so a later fetchUserInfoFor call
                    // would send an empty string.
                    encryptedPasswordCache = null
                    // A missing argument becomes an empty string, so linkAccount always gets
                    // non-null values.
                    val guid = arguments.getString("prevGuid") ?: ""
                    val memberID = arguments.getString("prevMemberID") ?: ""
                    signUpViewModel.linkAccount(
                        user.memberID,
                        guid,
                        memberID,
                    )
                }

                signUpViewModel.didCompleteMigration -> {
                    // Navigates only on a true value; a reset to false does nothing.
                    if ((sender as ObservableBoolean).get()) {
                        val fragment = NUIArenaAccountMigrationCompletionFragment.newInstance(
                            emailCache ?: "",
                            currentUser.email,
                            currentUser.providerCode
                        )
                        navigationController?.navigate(fragment)
                    }
                }

                signUpViewModel.arenaAccountLinkedGuid -> {
                    // Any non-null value shows the cannot-link message; the guid itself is never
                    // displayed.
                    val guid = (sender as ObservableField<*>).get()
                    if (guid == null) {
                        return
                    }
                    binding?.let { binding ->
                        val localizedContext = NUILocaleManager.localizedContext(applicationContext)
                        val errorText = localizedContext.getString(R.string.npres_auth_arena_account_can_not_link_error_message)
                        binding.errorTextView.text = errorText
                    }
                }
            }
        }

        // Pops the given fragment from navigation and then asks the view model to fetch user info.
        // It uses the email and hash cached by the last create click, with empty strings when
        // either is null, plus the two stored UUIDs. Only the lengths are logged, never the
        // values.
        private fun fetchUserInfoFor(fragment: NUIArenaAccountSignUpFragment) {
            fragment.navigationController?.back(fragment)
            val preference = NXToyCommonPreferenceController.getInstance()
            val emailLength = fragment.emailCache?.length
            val passwordLength = fragment.encryptedPasswordCache?.length
            ToyLog.dd("fetchUserInfo, emailLength:$emailLength, encryptedPWLength:$passwordLength}")

            fragment.signUpViewModel.fetchUserInfo(
                fragment.emailCache ?: "",
                fragment.encryptedPasswordCache ?: "",
                preference.uuid,
                preference.getUUID2()
            )
        }
    }

    /**
     * Handles both the create button and the link spans; the view id tells the two paths apart.
     */
    private inner class ClickHandler : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            if (view.id == R.id.createBtn) {
                binding?.let { binding ->
                    val email = binding.emailComponent.inputEditText.text.toString()
                    emailCache = email
                    // The password is copied out as chars and the field is cleared at once, so the
                    // plain text does not stay in the editable.
                    val passwordText = binding.passwordComponent.inputEditText.text!!
                    val passwordChars = passwordText.toCharArray()
                    passwordText.clear()
                    val passwordBytes = NXByteUtil.charArrayToBytes(passwordChars)
                    // The view model gets only the SHA-512 digest, and the same digest is cached
                    // for the later user fetch.
                    val encryptedPassword = NXCrypto.sha512(passwordBytes)
                    // Zeroes the byte copy of the password once it has been hashed.
                    Arrays.fill(passwordBytes, 0)
                    encryptedPasswordCache = encryptedPassword
                    val preference = NXToyCommonPreferenceController.getInstance()
                    signUpViewModel.createOrGet(
                        email,
                        encryptedPassword!!,
                        preference.uuid,
                        preference.getUUID2(),
                        preference.locale
                    )
                }
            } else {
                // Only a Uri tag, as set by the span actions, opens a page; any other tag, or
                // none, is ignored.
                val uri = view.tag as? Uri

                uri?.let {
                    showWeb(it.toString())
                }
            }
        }
    }

    /**
     * Opens the URL in a web dialog with no title bar, shown on the hosting activity under a fixed
     * tag.
     */
    fun showWeb(urlString: String) {
        val webInfo = NUIWebInfo(urlString).apply {
            hasTitleBar = false
        }

        NUIWebDialog.newInstance(activity, webInfo, true).showDialog(activity, "NUIWebDialog")
    }

    companion object {
        /**
         * The previous guid and member ID go into the arguments bundle, but currentUser is set as
         * a plain field, so it is not saved in the bundle.
         */
        fun newInstance(prevGuid: String, prevMemberID: String, currentUser: NUIMigrationNoticeInfo.NUICurrentUser): NUIArenaAccountSignUpFragment {
            val fragment = NUIArenaAccountSignUpFragment()
            fragment.arguments = Bundle().apply {
                putString("prevGuid", prevGuid)
                putString("prevMemberID", prevMemberID)
            }
            fragment.currentUser = currentUser
            return fragment
        }

        // Tags the clicked view with the terms URL that the click handler then opens.
        private fun termLinkAction(view: View) {
            view.tag = Uri.parse(NUIArenaUtil.getTermURL())
        }

        // Tags the clicked view with the privacy policy URL that the click handler then opens.
        private fun policyLinkAction(view: View) {
            view.tag = Uri.parse(NUIArenaUtil.getPolicyURL())
        }
    }
}
