/*
 * Shows an account menu whose layout is driven by data binding to a view model that holds an
 * observable login type and an account-binding flag. initView binds the view model, localizes the
 * title and button labels, and hides the back button. It also routes the close button and the two
 * action buttons through one click handler to listeners the host supplies. The setters write
 * straight into the view model's observables, and the binding is created lazily on first access.
 * initView registers a property-change callback, and the host must remove it by calling
 * onDestroyView.
 */
package com.callalin.platform.ui.auth.accountmenu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuOnClickListener
import com.callalin.platform.ui.auth.accountmenu.viewmodel.NUIAccountMenuGamaniaViewModel
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUILinearLayout
import com.callalin.platform.ui.databinding.NuiAccountMenuGamaniaBinding
import com.callalin.platform.ui.util.NUILocaleManager

class NUIAccountMenuGamaniaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NUILinearLayout(context, attrs, defStyleAttr), NUIAccountMenuOnClickListener {

    /**
     * Bound lazily to this layout; the first access, from initView or from a setter, creates it.
     */
    private val binding by lazy { NuiAccountMenuGamaniaBinding.bind(this) }
    private val accountMenuGamaniaViewModel = NUIAccountMenuGamaniaViewModel()
    private var closeButtonClickListener: OnClickListener? = null
    private var buttonClickListener: OnClickListener? = null

    /**
     * Only the two action buttons and the close button are dispatched, and clicks on any other
     * view id are dropped.
     */
    private val clickHandler =
        object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                when (view.id) {
                    R.id.account_menu_link_beanfun_account_btn, R.id.account_menu_change_account_btn -> {
                        buttonClickListener?.onClick(view)
                    }
                    R.id.closeBtn -> {
                        closeButtonClickListener?.onClick(view)
                    }
                }
            }
        }

    override fun initView() {
        val binding = binding
        val viewModel = accountMenuGamaniaViewModel
        viewModel.loginType.addOnPropertyChangedCallback(propertyChangeObserver)
        viewModel.isBindBeanfunAccount.addOnPropertyChangedCallback(propertyChangeObserver)

        // Giving the binding the view model lets layout expressions follow its observables, so the
        // setters below update the screen without touching any views.
        binding.viewModel = accountMenuGamaniaViewModel
        val context = NUILocaleManager.localizedContext(context)
        // These lookups are not null-checked, so the inflated layout must contain backBtn, title
        // and closeBtn or initView fails.
        findViewById<View>(R.id.backBtn).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.title).text = context.getString(R.string.npres_account_menu_title)
        findViewById<View>(R.id.closeBtn).setOnClickListener(clickHandler)
        binding.accountMenuLinkBeanfunAccountBtn.setOnClickListener(clickHandler)
        binding.accountMenuLinkBeanfunAccountBtn.text = context.getString(
            R.string.npres_account_menu_link_to_other_account_btn
        )
        binding.accountMenuChangeAccountBtn.setOnClickListener(clickHandler)
        binding.accountMenuChangeAccountBtn.text = context.getString(
            R.string.npres_account_menu_change_account_btn
        )
    }

    /**
     * Undoes the two registrations made in initView, and the host must call it when the view is
     * torn down.
     */
    fun onDestroyView() {
        val viewModel = accountMenuGamaniaViewModel
        viewModel.loginType.removeOnPropertyChangedCallback(propertyChangeObserver)
        viewModel.isBindBeanfunAccount.removeOnPropertyChangedCallback(propertyChangeObserver)
    }

    private val propertyChangeObserver: Observable.OnPropertyChangedCallback =
        object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                when (sender) {
                    accountMenuGamaniaViewModel.loginType -> {
                        val value = (sender as? ObservableInt)?.get()
                        value?.let {
                            accountMenuGamaniaViewModel.loginType.set(value)
                        }
                    }
                    accountMenuGamaniaViewModel.isBindBeanfunAccount -> {
                        val value = (sender as? ObservableBoolean)?.get()
                        value?.let {
                            accountMenuGamaniaViewModel.isBindBeanfunAccount.set(value)
                        }
                    }
                }
            }
        }

    fun setLoginType(loginType: Int) {
        // Makes sure the binding has been created
        binding
        accountMenuGamaniaViewModel.loginType.set(loginType)
    }

    fun getLoginType(): Int {
        // Makes sure the binding has been created
        binding
        return accountMenuGamaniaViewModel.loginType.get()
    }

    fun setIsBindBeanfunAccount(isBindBeanfun: Boolean) {
        // Makes sure the binding has been created
        binding
        accountMenuGamaniaViewModel.isBindBeanfunAccount.set(isBindBeanfun)
    }

    /**
     * A null listener is ignored, so an existing close listener stays in place and cannot be
     * cleared this way.
     */
    override fun setCloseButtonClickListener(listener: OnClickListener?) {
        listener?.let { closeButtonClickListener = it }
    }

    /**
     * Stores the listener rather than attaching it, and ignores null as the close setter does; it
     * receives clicks from both action buttons.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        listener?.let { buttonClickListener = it }
    }
}
