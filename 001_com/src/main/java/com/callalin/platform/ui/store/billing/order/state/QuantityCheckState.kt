/*
 * Before purchase, decides by vendor type whether to show a quantity dialog and applies its result
 * to the first product of the transaction. For GOOGLE, a caution dialog appears only for a
 * restricted multi-quantity product with a small available quantity. For ONE, a selection dialog
 * appears when multi-quantity is enabled, the transaction flag is set and more than one unit is
 * available. The chosen count is written back to the product. Other vendor types skip the check,
 * and a dialog failure is rethrown as a store error that ends the order.
 */
package com.callalin.platform.ui.store.billing.order.state

import android.app.Activity
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreViewDelegate
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.model.NUIVendorType
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import kotlin.math.max

internal class QuantityCheckState(
    override val transaction: NUIStoreMutableTransaction,
    private val activity: Activity,
    private val viewDelegate: NUIStoreViewDelegate
) : NUIOrderState {

    override val status = NUIStoreTransactionStatus.QuantityChecked

    /**
     * Only the first product is inspected, and an empty product list yields false.
     */
    private val showMultiQuantityPaymentCautionDialog: Boolean
        get() {
            val product =
                transaction.products.firstOrNull() ?: return false

            if (!product.multiQuantityEnabled) {
                NUIStoreLog.dd("no action for multi quantity payment caution dialog. multiQuantityEnabled(transaction): ${product.multiQuantityEnabled}")
                return false
            } else if (!product.restricted) {
                NUIStoreLog.dd("no action for multi quantity payment caution dialog. restricted(transaction): ${product.restricted}")
                return false
            } else if (product.availableQuantity !in 1 until 10) {
                NUIStoreLog.dd("no action for multi quantity payment caution dialog. availableQuantity(transaction): ${product.availableQuantity}")
                return false
            }

            return true
        }

    private val showMultiQuantitySelectionDialog: Boolean
        get() {
            val product =
                transaction.products.firstOrNull() ?: return false

            if (!product.multiQuantityEnabled) {
                NUIStoreLog.dd("no action for multi quantity payment caution dialog. multiQuantityEnabled(transaction): ${product.multiQuantityEnabled}")
                return false
            } else if (!transaction.quantityDialogFlag) {
                NUIStoreLog.dd("no action for multi quantity payment selection dialog. quantityDialogFlag(transaction): ${transaction.quantityDialogFlag}")
                return false
            } else if (product.availableQuantity <= 1) {
                NUIStoreLog.dd("no action for multi quantity payment caution dialog. availableQuantity(transaction): ${product.availableQuantity}")
                return false
            }

            return true
        }

    private suspend fun processForGoogle() {
        // This throws on an empty product list before the dialog check, so the getter's
        // false-on-empty branch is not reached from here.
        val product =
            transaction.products.firstOrNull() ?: throw NUIStoreErrors.billingParameterInvalidError(
                "in QuantityCheckState, transaction.products is empty."
            )

        if (!showMultiQuantityPaymentCautionDialog) {
            return
        }

        // Only the failure matters here, so a successful caution dialog lets processing continue
        // unchanged.
        viewDelegate.showMultiQuantityPaymentCautionDialog(activity, product.availableQuantity)
            .onFailure {
                // The failure is recast to NUIStoreError and thrown out of process, stopping the
                // order at this state.
                throw it as NUIStoreError
            }
    }

    private suspend fun processForOne() {
        val product =
            transaction.products.firstOrNull() ?: throw NUIStoreErrors.billingParameterInvalidError(
                "in QuantityCheckState, transaction.products is empty."
            )

        if (!showMultiQuantitySelectionDialog) {
            return
        }

        viewDelegate.showMultiQuantitySelectionDialog(
            activity,
            product.availableQuantity
        ).onSuccess {
            // For example, a returned 0 or -2 becomes 1, and 3 stays 3. The product is mutated in
            // place, so later states see the new quantity.
            product.quantity = max(it, 1) // 최소 수량 1
        }.onFailure {
            throw it as NUIStoreError
        }
    }

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to check quantity.")

        // The vendor comes from the global holder, not from the transaction.
        when (NUIVendorHolder.get.type) {
            NUIVendorType.GOOGLE -> processForGoogle()
            NUIVendorType.ONE -> processForOne()
            else -> Unit
        }
    }
}
