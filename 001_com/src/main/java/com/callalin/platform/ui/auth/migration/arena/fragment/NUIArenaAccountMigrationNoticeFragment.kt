/*
 * Shows a notice screen that leads a user from a previous account into account sign-up. It takes
 * the previous account's identifiers and a migration token as fragment arguments. Once view state
 * is restored, it asks the view model to fetch the notice info, and that info then decides what
 * both buttons do. Loading and error changes reach one shared property-change callback, which is
 * registered in onViewCreated and removed in onDestroyView.
 */
package com.callalin.platform.ui.auth.migration.arena.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.callalin.core.toylog.ToyLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaAccountMigrationNoticeViewModel
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIFragment
import com.callalin.platform.ui.databinding.NuiArenaAccountMigrationNoticeViewBinding
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.NUIWebDialog
import com.callalin.platform.ui.web.NUIWebInfo

class NUIArenaAccountMigrationNoticeFragment : NUIFragment() {

    private var binding: NuiArenaAccountMigrationNoticeViewBinding? = null
    /**
     * Created with the fragment rather than with each view, so fetched notice info outlives a view
     * rebuild; the early return in onViewStateRestored depends on this.
     */
    private val migrationViewModel = NUIArenaAccountMigrationNoticeViewModel()

    companion object{
        // The keys written here must match the reads below: prevMemberID is used only by the
        // create button, and the other four values feed the notice fetch.
        fun newInstance(prevGuid:String, prevMemberID:String, token:String, prevMemberType: Int, currentProviderCode: Int):NUIArenaAccountMigrationNoticeFragment {
            return NUIArenaAccountMigrationNoticeFragment().apply {
                arguments = Bundle().apply {
                    putString("prevGuid", prevGuid)
                    putInt("prevMemberType", prevMemberType)
                    putInt("currentProviderCode", currentProviderCode)
                    putString("migrationToken", token)
                    putString("prevMemberID", prevMemberID)
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is not attached here (attachToParent is false) because the fragment machinery
        // adds the returned view to the container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.nui_arena_account_migration_notice_view,
            container,
            false,
            null
        )
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Callbacks are removed here because they touch progressController and
        // dispatchFailureResult, which should not fire for a view that no longer exists.
        binding = null
        with(migrationViewModel) {
            isLoading.removeOnPropertyChangedCallback(propertyChangeObserver)
            error.removeOnPropertyChangedCallback(propertyChangeObserver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            with(migrationViewModel) {
                isLoading.addOnPropertyChangedCallback(propertyChangeObserver)
                error.addOnPropertyChangedCallback(propertyChangeObserver)
            }
            // Assigning the view model lets the layout's binding expressions read its observable
            // fields.
            viewModel = migrationViewModel

            createBtn.setOnClickListener(clickHandler)
            migrationGuideLinkTextView.setOnClickListener(clickHandler)

            // Strings come from the NUILocaleManager context, so the text follows that locale
            // rather than the fragment's default resources.
            with(NUILocaleManager.localizedContext(applicationContext)) {
                createBtn.text = getString(R.string.npres_auth_arena_account_creation_button_text)
                titleTextView.text = getString(R.string.npres_auth_arena_account_migration_notice_title_text)
                val linkText = getString(R.string.npres_auth_arena_account_migration_guide_link_text)

                migrationGuideLinkTextView.text = SpannableString(linkText).apply {
                    // The underline covers the whole text, from 0 to length; for a 12-character
                    // link text, it spans 0 to 12.
                    setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The fetch runs only while no info is stored. It runs on first display and is skipped
        // when the view is rebuilt, for example after returning from sign-up.
        if (migrationViewModel.migrationNoticeInfo.get() != null) return
        with(arguments!!) {
            // Missing keys fall back to an empty string or 0, but a missing arguments bundle
            // throws at the !! above.
            val prevGuid = getString("prevGuid", "")
            val prevMemberType = getInt("prevMemberType", 0)
            val currentProviderCode = getInt("currentProviderCode", 0)
            val token = getString("migrationToken", "")
            migrationViewModel.fetchMigrationNoticeInfo(prevGuid, prevMemberType, currentProviderCode, token)
        }
    }

    /**
     * The page opens in a dialog with the title bar turned off, tagged "NUIWebDialog".
     */
    fun showWeb(urlString:String) {
        NUIWebInfo(urlString).apply {
            hasTitleBar = false
        }.let { info->
            NUIWebDialog.newInstance(activity, info, true).showDialog(activity, "NUIWebDialog")
        }
    }

    private val clickHandler = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            when(view.id) {
                R.id.createBtn -> {
                    with(arguments!!) {
                        val prevGuid = getString("prevGuid", "")
                        val prevMemberId = getString("prevMemberID", "")
                        val noticeInfo = migrationViewModel.migrationNoticeInfo.get()

                        // If the fetch is still pending or has failed, the tap only logs an error
                        // and does not navigate.
                        if (noticeInfo == null) {
                            ToyLog.e("migrationNoticeInfo is null")
                            return
                        }
                        // The sign-up screen gets the previous IDs from the arguments and
                        // currentUser from the fetched notice info.
                        val fragment = NUIArenaAccountSignUpFragment.newInstance(prevGuid, prevMemberId, noticeInfo.currentUser)
                        navigationController?.navigate(fragment)
                    }
                }

                R.id.migrationGuideLinkTextView -> {
                    // Tapping the guide link before the info has loaded does nothing.
                    migrationViewModel.migrationNoticeInfo.get()?.let { noticeInfo->
                        showWeb(noticeInfo.migrationNoticeLinkUrlString)
                    }
                }
            }
        }
    }

    private val propertyChangeObserver = object: Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            when(sender) {
                // If progressController is null, loading changes are ignored.
                migrationViewModel.isLoading->progressController?.run {
                    if((sender as ObservableBoolean).get()) {
                        showProgress()
                    } else {
                        hideProgress()
                    }
                }
                migrationViewModel.error->{
                    (sender as ObservableField<NUIError>).get()?.let {
                        dispatchFailureResult(it.code, it.message, it.detail)
                    }
                }
            }
        }
    }
}
