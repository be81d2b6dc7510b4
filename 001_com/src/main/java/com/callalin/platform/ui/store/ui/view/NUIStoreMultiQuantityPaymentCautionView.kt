/*
 * Shows a purchase caution panel built with data binding. The constructor inflates the layout into
 * a binding, gives it a fresh ViewModel and adds its root as a child of this view. Each public
 * setter writes into one ObservableField of that ViewModel, so the bound layout updates its texts
 * and click listener without touching child views directly. Because the binding is created during
 * construction, setters can be called right after the view is built.
 */
package com.callalin.platform.ui.store.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIConstraintLayout
import com.callalin.platform.ui.databinding.NuiStoreMultiQuantityPaymentCautionViewBinding

class NUIStoreMultiQuantityPaymentCautionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : NUIConstraintLayout(context, attrs, defStyle) {
    /**
     * Readable from outside so callers reach the inflated child views, while only setBinding
     * assigns it.
     */
    lateinit var binding: NuiStoreMultiQuantityPaymentCautionViewBinding
        private set

    init {
        setBinding(context)
    }

    private fun setBinding(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent and not attached, so the addView below is what places the root
        // inside this layout.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.nui_store_multi_quantity_payment_caution_view, null, false, null)
        this.binding = binding as NuiStoreMultiQuantityPaymentCautionViewBinding
        // The setters below rely on this instance through binding.viewModel!!.
        val viewModel = ViewModel()
        this.binding.viewModel = viewModel
        addView(this.binding.root)
        initView()
    }

    override fun initView() {

    }

    fun setCancelButtonText(text: String) {
        binding.viewModel!!.cancelButtonText.set(text)
    }

    fun setCautionDescription(text: String) {
        binding.viewModel!!.cautionDescription.set(text)
    }

    fun setFooterDescription(text: String) {
        binding.viewModel!!.footerDescription.set(text)
    }

    fun setHeaderDescription(text: String) {
        binding.viewModel!!.headerDescription.set(text)
    }

    /**
     * Overloads View.setOnClickListener by parameter type; this one stores the listener in the
     * ViewModel for the layout's bindings instead of registering it on this view.
     */
    fun setOnClickListener(listener: NUIClickListener) {
        binding.viewModel!!.onClickListener.set(listener)
    }

    fun setPurchaseButtonText(text: String) {
        binding.viewModel!!.purchaseButtonText.set(text)
    }

    /**
     * Holds the observable state the layout binds to; each field holds null until its setter is
     * called.
     */
    class ViewModel {
        var headerDescription: ObservableField<String> = ObservableField()
        var cautionDescription: ObservableField<String> = ObservableField()
        var footerDescription: ObservableField<String> = ObservableField()
        var cancelButtonText: ObservableField<String> = ObservableField()
        var purchaseButtonText: ObservableField<String> = ObservableField()
        var onClickListener: ObservableField<NUIClickListener> = ObservableField()
    }
}
