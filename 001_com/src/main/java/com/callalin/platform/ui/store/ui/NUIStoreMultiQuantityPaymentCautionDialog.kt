/*
 * Caution dialog with cancel and purchase buttons whose outcome reaches the caller only through
 * the two callbacks, which are set after newInstance. createView builds a fresh caution view
 * filled with localized strings and wires both buttons to one click listener. The same builder
 * runs again on configuration changes to replace the dialog content. A back press, like the cancel
 * button, runs the cancel callback before the dialog closes.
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
import com.callalin.platform.ui.store.ui.view.NUIStoreMultiQuantityPaymentCautionView
import com.callalin.platform.ui.util.NUILocaleManager

class NUIStoreMultiQuantityPaymentCautionDialog : NUIDialogBase() {

    companion object {
        const val TAG = "NXPStoreMultiQuantityPaymentCautionDialog"
        fun newInstance(activity: Activity): NUIStoreMultiQuantityPaymentCautionDialog {
            val dialog = NUIStoreMultiQuantityPaymentCautionDialog()
            val bundle = Bundle().apply {
                // Stores the base class's default theme for this activity in the arguments under
                // the "android:theme" key.
                putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return createView(inflater.context)
    }

    private var cautionView: NUIStoreMultiQuantityPaymentCautionView? = null

    override fun onBackPressed() {
        // Back is handled like the cancel button, so the caller gets the same cancel signal either
        // way.
        cancelButtonCallback?.invoke()

        super.onBackPressed()
    }

    /**
     * Dispatches by view id: cancel and purchase each run their callback, if one is set, then
     * dismiss; clicks from any other id do nothing.
     */
    private val onSwallowClickListener: NUIClickListener = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            if (view.id == R.id.cancelButton) {
                cancelButtonCallback?.invoke()
                dismiss()
            } else if (view.id == R.id.purchaseButton) {
                purchaseButtonCallback?.invoke()
                dismiss()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // A new view is built rather than reused, so layout and strings follow the new
        // configuration, and cautionView is pointed at the replacement.
        val context = layoutInflater.context
        dialog.setContentView(createView(context))
    }

    /**
     * Stays null until set; an unset callback is skipped, but the dialog still dismisses.
     */
    private var cancelButtonCallback: (() -> Unit)? = null

    fun setCancelButtonCallback(callback: () -> Unit) {
        cancelButtonCallback = callback
    }

    private var purchaseButtonCallback: (() -> Unit)? = null

    fun setPurchaseButtonCallback(callback: () -> Unit) {
        purchaseButtonCallback = callback
    }

    private fun createView(context: Context): View {
        val view = NUIStoreMultiQuantityPaymentCautionView(context)
        // Strings come from a context localized from applicationContext, while the passed context
        // only hosts the view.
        val localizedContext = NUILocaleManager.localizedContext(applicationContext)
        with(view) {
            // The header joins the shared multi-quantity description and the caution-specific one
            // with a newline.
            setHeaderDescription(
                String.format(
                    "%s\n%s",
                    localizedContext.getString(R.string.npres_store_multi_quantity_common_header_description),
                    localizedContext.getString(R.string.npres_store_multi_quantity_caution_header_description)
                )
            )
            setCautionDescription(localizedContext.getString(R.string.npres_store_multi_quantity_caution_description))
            setFooterDescription(localizedContext.getString(R.string.npres_store_multi_quantity_caution_footer_description))
            setCancelButtonText(localizedContext.getString(R.string.npres_cancel))
            setPurchaseButtonText(localizedContext.getString(R.string.npres_store_common_purchase))
            setOnClickListener(onSwallowClickListener)
        }

        cautionView = view
        return view
    }
}
