/*
 * A constraint-layout view for picking a purchase quantity. Construction inflates a data-bound
 * layout and gives it a ViewModel of observable fields. The public setters push texts and a click
 * listener into that ViewModel, and the bound layout shows them. The chosen quantity is read back
 * from the stepper inside the layout.
 */
package com.callalin.platform.ui.store.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIConstraintLayout
import com.callalin.platform.ui.databinding.NuiStoreMultiQuantitySelectionViewBinding

class NUIStoreMultiQuantitySelectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NUIConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once during construction, so the setters and getQuantity can be called as soon as
     * the view exists.
     */
    lateinit var binding: NuiStoreMultiQuantitySelectionViewBinding
        private set

    init {
        setBinding(context)
    }

    private fun setBinding(context: Context) {
        // The layout is inflated without a parent and not attached, then added as a child
        // explicitly below.
        DataBindingUtil.inflate<NuiStoreMultiQuantitySelectionViewBinding>(
            LayoutInflater.from(context), R.layout.nui_store_multi_quantity_selection_view, null, false
        ).also { binding = it }
        // Every setter dereferences viewModel with !!, so they all depend on this assignment.
        binding.viewModel = ViewModel()
        addView(binding.root)
        // Runs after the inflated root is attached; the override in this class is empty.
        initView()
    }

    override fun initView() {
        // no-op
    }

    fun setMaxQuantity(maxQuantity: Int) {
        // The stepper keeps its bounds as Double, so the Int is widened.
        binding.mqSelectionStepper.maximumValue = maxQuantity.toDouble()
    }

    fun setHeaderDescription(text: String) {
        binding.viewModel!!.headerDescription.set(text)
    }

    fun setQuantityLabel(text: String) {
        binding.viewModel!!.quantityLabel.set(text)
    }

    fun setCancelButtonText(text: String) {
        binding.viewModel!!.cancelButtonText.set(text)
    }

    fun setPurchaseButtonText(text: String) {
        binding.viewModel!!.purchaseButtonText.set(text)
    }

    fun setOnClickListener(listener: NUIClickListener) {
        binding.viewModel!!.onClickListener.set(listener)
    }

    fun getQuantity(): Int {
        // toInt truncates toward zero, so a stepper value of 2.9 would give 2.
        return binding.mqSelectionStepper.value.toInt()
    }

    /**
     * Holds the values the layout binds to; calling set on a field notifies the binding so the
     * view refreshes.
     */
    class ViewModel
    {
        var headerDescription = ObservableField<String>()
        var quantityLabel = ObservableField<String>()
        var footerDescription = ObservableField<String>()
        var cancelButtonText = ObservableField<String>()
        var purchaseButtonText = ObservableField<String>()
        var onClickListener = ObservableField<NUIClickListener>()
        var onStepperValueChangedListener = ObservableField<NUIStepper.OnStepperValueChangedListener>()
    }
}
