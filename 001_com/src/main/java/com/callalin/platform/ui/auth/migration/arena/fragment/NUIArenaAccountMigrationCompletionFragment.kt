/*
 * Shows the final confirmation screen after an account migration and hands three values from its
 * arguments to a view model bound to the layout. newInstance stores the account email, the
 * third-party email and the provider code in the arguments bundle, and onViewCreated reads them
 * back with the same keys. A missing string becomes empty, and a missing code becomes 0. The
 * confirm button calls dispatchSuccessResult, and the navigation back button is hidden while this
 * screen is shown.
 */
package com.callalin.platform.ui.auth.migration.arena.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaAccountMigrationCompletionViewModel
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIFragment
import com.callalin.platform.ui.databinding.NuiArenaAccountMigrationCompletionViewBinding
import com.callalin.platform.ui.util.NUILocaleManager

class NUIArenaAccountMigrationCompletionFragment : NUIFragment() {

    private var binding: NuiArenaAccountMigrationCompletionViewBinding?=null
    /**
     * Initialized from the arguments each time the view is created, not in the constructor.
     */
    private var completionViewModel = NUIArenaAccountMigrationCompletionViewModel()

    private val clickHandler = object : NUIClickListener(){
        override fun onSwallowClick(v: View) {
            when(v.id){
                R.id.confirmBtn->{
                    binding?.run {
                        // Called inside binding?.run, so a click has no effect once the view is
                        // gone.
                        dispatchSuccessResult()
                    }
                }
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.nui_arena_account_migration_completion_view, container, false) as NuiArenaAccountMigrationCompletionViewBinding?
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {

            setViewModel(completionViewModel)

            val context = NUILocaleManager.localizedContext(applicationContext)

            confirmBtn.setText(context.getString(R.string.confirm))
            confirmBtn.setOnClickListener(clickHandler)

            // If no arguments are set, initialize is not called and the view model keeps its
            // defaults.
            arguments?.run {
                // getInt falls back to 0 when "currentProviderCode" is absent.
                completionViewModel.initialize(getString("accountEmail")?:"", getString("tpaEmail")?:"", getInt("currentProviderCode"))
            }
        }

        // INVISIBLE hides the back button but keeps its space in the layout.
        navigationController?.backButtonVisibility = View.INVISIBLE
    }

    companion object {
        /**
         *
         * @param emailAccountID ARENA email
         * @param tpaEmail TPA email
         * @param tpaProviderCode TPA provider code
         */
        fun newInstance(emailAccountID:String, tpaEmail:String, tpaProviderCode:Int) : NUIArenaAccountMigrationCompletionFragment{
            val fragment = NUIArenaAccountMigrationCompletionFragment()
            val bundle = Bundle()
            // These keys must match the ones read in onViewCreated, or the view model receives
            // empty strings and 0.
            bundle.putString("accountEmail", emailAccountID)
            bundle.putString("tpaEmail", tpaEmail)
            bundle.putInt("currentProviderCode", tpaProviderCode)
            fragment.arguments=bundle

            return fragment
        }
    }
}
