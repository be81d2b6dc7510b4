/*
 * Dialog that lets the user pick a quantity and hands the chosen number to the purchase callback,
 * or signals cancel. newInstance stores the theme and the caller's maximum in the arguments.
 * createView builds a localized selection view, wires both buttons to one listener and applies the
 * maximum only when it lies from 1 to 9. The view is rebuilt on configuration changes, and
 * selectionView is pointed at each new view so that a purchase click reads the view on screen.
 */
package com.callalin.platform.ui.store.ui

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.store.ui.view.NUIStoreMultiQuantitySelectionView
import com.callalin.platform.ui.util.NUILocaleManager

class NUIStoreMultiQuantitySelectionDialog : NUIDialogBase() {
    companion object {
        private const val KEY_MAX_QUANTITY = "maxQuantity"
        const val TAG = "NXPStoreMultiQuantitySelectionDialog"

        fun newInstance(activity: Activity, maxQuantity: Int): NUIStoreMultiQuantitySelectionDialog {
            val dialog = NUIStoreMultiQuantitySelectionDialog()
            val bundle = Bundle().apply {
                putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                // Any Int is accepted here; createView filters out values outside the allowed
                // range.
                putInt(KEY_MAX_QUANTITY, maxQuantity)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return createView(inflater.context)
    }

    override fun onBackPressed() {
        // A back press counts as cancel, so the caller gets the same callback as from the cancel
        // button.
        cancelButtonCallback?.invoke()
        super.onBackPressed()
    }

    private val onSwallowClickListener: NUIClickListener = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            if (view.id == R.id.cancelButton) {
                cancelButtonCallback?.invoke()
                dismiss()
            } else if (view.id == R.id.purchaseButton) {
                // The quantity is read from the current view at click time, not stored when it
                // changes.
                purchaseButtonCallback?.invoke(selectionView.getQuantity())
                dismiss()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val context = layoutInflater.context
        // The old view's picked quantity is not copied to the new view.
        dialog.setContentView(createView(context))
    }

    private var cancelButtonCallback: (() -> Unit)? = null

    fun setCancelButtonCallback(callback: () -> Unit) {
        cancelButtonCallback = callback
    }

    private var purchaseButtonCallback: ((Int) -> Unit)? = null

    fun setPurchaseButtonCallback(callback: (Int) -> Unit) {
        purchaseButtonCallback = callback
    }

    private fun createView(context: Context): View {
        val view = NUIStoreMultiQuantitySelectionView(context)
        val localizedContext = NUILocaleManager.localizedContext(applicationContext)
        with(view) {
            setHeaderDescription(
                String.format(
                    "%s\n%s",
                    localizedContext.getString(R.string.npres_store_multi_quantity_common_header_description),
                    localizedContext.getString(R.string.npres_store_multi_quantity_selection_header_description)
                )
            )
            setQuantityLabel(localizedContext.getString(R.string.npres_store_common_quantity_label))
            setCancelButtonText(localizedContext.getString(R.string.npres_cancel))
            setPurchaseButtonText(localizedContext.getString(R.string.npres_store_common_purchase))
            setOnClickListener(onSwallowClickListener)

            // Bundle.getInt gives 0 when the key is missing, so 0 leaves the view's own limit
            // untouched, as does 12; a maximum of 5 calls setMaxQuantity(5).
            val maxQuantity = arguments.getInt(KEY_MAX_QUANTITY)
            if (maxQuantity in (1..9)) {
                setMaxQuantity(maxQuantity)
            }
        }

        // Set after the listener is attached, in the same call, so that a click arriving later
        // sees this view.
        selectionView = view
        return view
    }

    /**
     * lateinit: reading it before createView has run throws, and the purchase click is its only
     * reader.
     */
    private lateinit var selectionView: NUIStoreMultiQuantitySelectionView
}
