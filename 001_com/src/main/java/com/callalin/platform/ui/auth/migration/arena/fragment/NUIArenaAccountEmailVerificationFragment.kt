/*
 * Shows a code-entry screen that verifies an account email, passing verify and resend requests to
 * a view model and reacting to its observable flags. The email comes from the "accountEmail"
 * argument set by newInstance, which also keeps a completion callback in a field. onViewCreated
 * registers one shared property-change callback on three ObservableBoolean fields, and
 * onDestroyView removes it. That callback toggles the progress indicator, runs the completion once
 * after a successful verification, and shows an alert after a successful resend. Cancel closes the
 * fragment through the navigation controller.
 */
package com.callalin.platform.ui.auth.migration.arena.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.toylog.ToyLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaAccountEmailVerificationViewModel
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIFragment
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.databinding.NuiArenaAccountEmailVerificationViewBinding
import com.callalin.platform.ui.util.NUILocaleManager

class NUIArenaAccountEmailVerificationFragment : NUIFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every later use goes through binding?.
     * and does nothing while no view exists.
     */
    private var binding: NuiArenaAccountEmailVerificationViewBinding?=null
    /**
     * Created with the fragment rather than with the view, so its callbacks are attached per view
     * and detached in onDestroyView.
     */
    private val verificationViewModel = NUIArenaAccountEmailVerificationViewModel()
    /**
     * Set only by newInstance; invoked at most once, when verifyResult turns true, and then
     * cleared.
     */
    private var completionBlock:(()->Unit)?=null

    /**
     * One listener serves the verify, resend and cancel views, and it picks the action by view id.
     */
    private val clickHandler = object : NUIClickListener(){

        override fun onSwallowClick(v: View) {
            // Read on each click; a missing "accountEmail" argument gives an empty string.
            val email = arguments.getString("accountEmail")?:""

            when(v.id){

                R.id.verifyBtn->{
                    binding?.run {
                        // The entered code is sent with the stored uuid, and the field is cleared
                        // right after the request, whatever the result.
                        val code = codeEditText.text.toString()
                        verificationViewModel.verifyCode(email = email, code = code, uuid = NXToyCommonPreferenceController.getInstance().uuid)
                        codeEditText.text.clear()
                    }

                }

                R.id.resendBtn->{
                    val nxToyCommon = NXToyCommonPreferenceController.getInstance()
                    ToyLog.dd("locale:${nxToyCommon.locale}, "+" uuid:${nxToyCommon.uuid} ")

                    // Unlike verification, the resend request also carries the stored locale.
                    verificationViewModel.resendCode(email, nxToyCommon.locale, uuid = nxToyCommon.uuid)
                }

                R.id.cancelClickableTextView->{
                    navigationController?.close(this@NUIArenaAccountEmailVerificationFragment)
                }
            }

        }
    }

    /**
     * The completion runs whether the dialog is confirmed or cancelled, so a caller's follow-up
     * happens however it is dismissed.
     */
    private fun showAlertMessage(msg:String, completion:(()->Unit)?=null){

        val nuiAlertDialog = NUIAlertDialog(activity).apply {
            setMessage(msg)
            setPositiveButton(NUILocaleManager.localizedContext(applicationContext).getString(R.string.confirm)) {
                completion?.invoke()
            }
            setOnCancelListener {
                completion?.invoke()
            }
        }

        nuiAlertDialog.show()
    }

    /**
     * Tells the three observed fields apart by reference identity (===), not by propertyId.
     */
    private val propertyChangeObserver = object : Observable.OnPropertyChangedCallback(){
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            if(sender === verificationViewModel.isLoading){
                if((sender as ObservableBoolean).get())
                    progressController?.showProgress()
                else
                    progressController?.hideProgress()
            }else if(sender === verificationViewModel.verifyResult){
                // Only a change to true acts; a change back to false is ignored.
                if((sender as ObservableBoolean).get()){
                    completionBlock?.invoke()
                    // Cleared so that a later true value cannot run the completion a second time.
                    completionBlock = null
                }
            }else if(sender === verificationViewModel.didResendCode){
                if((sender as ObservableBoolean).get()){
                    val msg = NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_auth_arena_send_verification_code_success)
                    showAlertMessage(msg)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflated with attachToRoot false, so the fragment's container attaches the returned
        // root.
        binding = DataBindingUtil.inflate(inflater, R.layout.nui_arena_account_email_verification_view, container, false) as NuiArenaAccountEmailVerificationViewBinding?
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null

        // Detaching stops view-model changes from reaching this callback while no view exists.
        verificationViewModel.isLoading.removeOnPropertyChangedCallback(propertyChangeObserver)
        verificationViewModel.verifyResult.removeOnPropertyChangedCallback(propertyChangeObserver)
        verificationViewModel.didResendCode.removeOnPropertyChangedCallback(propertyChangeObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callbacks and listeners are set up only when onCreateView produced a binding.
        binding?.run {
            verificationViewModel.run {
                isLoading.addOnPropertyChangedCallback(propertyChangeObserver)
                verifyResult.addOnPropertyChangedCallback(propertyChangeObserver)
                didResendCode.addOnPropertyChangedCallback(propertyChangeObserver)
            }

            setViewModel(verificationViewModel)
            // Every visible string on this screen is taken from the localized context.
            val context = NUILocaleManager.localizedContext(applicationContext)
            descriptionTextView.setText(context.getString(R.string.npres_auth_arena_reset_password_verify_description))
            codeEditText.hint=context.getString(R.string.npres_auth_arena_verify_code_hint)
            resendBtn.setOnClickListener(clickHandler)
            resendBtn.setText(context.getString(R.string.npres_auth_arena_reset_password_resend))
            verifyBtn.setOnClickListener(clickHandler)
            verifyBtn.setText(context.getString(R.string.npres_auth_arena_email_verify))
            cancelClickableTextView.setOnClickListener(clickHandler)
            cancelClickableTextView.setText(context.getString(R.string.npres_auth_arena_cancel))
        }
    }

    companion object {
        /**
         * The email travels in the arguments bundle under "accountEmail", but the completion block
         * is held only in the fragment's field.
         */
        fun newInstance(email:String, completionBlock:()->Unit) : NUIArenaAccountEmailVerificationFragment{
            val fragment = NUIArenaAccountEmailVerificationFragment()
            val bundle = Bundle()
            bundle.putString("accountEmail", email)
            fragment.arguments=bundle
            fragment.completionBlock=completionBlock
            return fragment
        }
    }

}
