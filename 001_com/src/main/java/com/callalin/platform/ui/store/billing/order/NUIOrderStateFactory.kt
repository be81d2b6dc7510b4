/*
 * Builds the ordered lists of order states that NUIOrder.process runs for delivery, payment and
 * restore. Payment lists are chosen by the type of the transaction's first product. Restore lists
 * are chosen first by transaction type and then by status, so a resumed order skips the steps it
 * has already passed. Every payment and restore list ends with VendorConsumeState.
 */
package com.callalin.platform.ui.store.billing.order

import android.app.Activity
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampDeliveryType
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampIssueType
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreViewDelegate
import com.callalin.platform.ui.store.billing.order.state.DeliveryCheckState
import com.callalin.platform.ui.store.billing.order.state.IssueState
import com.callalin.platform.ui.store.billing.order.state.ProductInfoCheckState
import com.callalin.platform.ui.store.billing.order.state.PurchaseState
import com.callalin.platform.ui.store.billing.order.state.QuantityCheckState
import com.callalin.platform.ui.store.billing.order.state.SubscriptionIssueState
import com.callalin.platform.ui.store.billing.order.state.SubscriptionLinkState
import com.callalin.platform.ui.store.billing.order.state.VendorCheckState
import com.callalin.platform.ui.store.billing.order.state.VendorConsumeState
import com.callalin.platform.ui.store.billing.order.state.VendorPurchaseState
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIBillingTransactionType
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

internal class NUIOrderStateFactory {
    companion object {
        /**
         * Restore path for transactions that are not subscriptions; the list is picked from the
         * status at the moment of the call, and any status other than VendorPurchased reruns the
         * whole chain, starting with a recovery vendor check and a Restore-type issue.
         */
        private fun getPurchaseList(transaction: NUIStoreMutableTransaction): List<NUIOrderState> = when (transaction.status) {
            // Already bought at the vendor, so only the Restore-type purchase and the vendor
            // consume remain, with no vendor check or issue step.
            NUIStoreTransactionStatus.VendorPurchased -> listOf(
                PurchaseState(transaction = transaction, deliveryType = NXPStampDeliveryType.Restore),
                VendorConsumeState(transaction = transaction)
            )

            else -> listOf(
                VendorCheckState(transaction = transaction, isRecover = true),
                IssueState(transaction = transaction, issueType = NXPStampIssueType.Restore),
                PurchaseState(transaction = transaction, deliveryType = NXPStampDeliveryType.Restore),
                VendorConsumeState(transaction = transaction)
            )
        }

        /**
         * Subscription restore path, making the same status-based choice but using subscription
         * issue and link steps in place of issue and purchase.
         */
        private fun getSubscriptionList(transaction: NUIStoreMutableTransaction): List<NUIOrderState> = when (transaction.status) {
            NUIStoreTransactionStatus.VendorPurchased -> listOf(
                SubscriptionLinkState(transaction = transaction),
                VendorConsumeState(transaction = transaction)
            )

            // Purchased subscriptions need only the vendor consume step.
            NUIStoreTransactionStatus.Purchased -> listOf(
                VendorConsumeState(transaction = transaction)
            )

            else -> listOf(
                VendorCheckState(transaction = transaction, isRecover = true),
                SubscriptionIssueState(transaction = transaction, issueType = NXPStampIssueType.Restore),
                SubscriptionLinkState(transaction = transaction),
                VendorConsumeState(transaction = transaction)
            )
        }

        /**
         * Gives a single delivery check; forceError is passed into the state when given and
         * defaults to null.
         */
        fun getDeliveryList(transaction: NUIStoreMutableTransaction, forceError: NUIStoreError? = null): List<NUIOrderState> = listOf(
            DeliveryCheckState(transaction = transaction, forceError = forceError)
        )

        /**
         * Normal purchase flow using Normal issue and delivery types; the Activity goes to the
         * states that need it, and viewDelegate goes only to the quantity check.
         */
        fun getPaymentList(
            activity: Activity,
            transaction: NUIStoreMutableTransaction,
            viewDelegate: NUIStoreViewDelegate,
        ): List<NUIOrderState> {
            // No products gives an empty list, which NUIOrder.process turns into
            // billingUnknownOrderStateError followed by the fail state.
            val product = transaction.products.firstOrNull() ?: return listOf()
            return when (product.productType) {
                // Auto-renewable products issue a subscription, buy at the vendor, link the
                // subscription, then consume.
                NUIProductType.AutoRenewable -> listOf(
                    SubscriptionIssueState(transaction = transaction),
                    VendorPurchaseState(transaction = transaction, activity = activity),
                    SubscriptionLinkState(transaction = transaction),
                    VendorConsumeState(transaction = transaction)
                )

                // Non-consumable and non-renewable products skip the product info and quantity
                // checks that all other product types run first.
                NUIProductType.NonConsumable, NUIProductType.NonRenewable -> listOf(
                    IssueState(transaction = transaction, issueType = NXPStampIssueType.Normal),
                    VendorPurchaseState(transaction = transaction, activity = activity),
                    PurchaseState(transaction = transaction, deliveryType = NXPStampDeliveryType.Normal),
                    VendorConsumeState(transaction = transaction)
                )

                else -> listOf(
                    ProductInfoCheckState(transaction = transaction),
                    QuantityCheckState(transaction = transaction, activity = activity, viewDelegate = viewDelegate),
                    IssueState(transaction = transaction, issueType = NXPStampIssueType.Normal),
                    VendorPurchaseState(transaction = transaction, activity = activity),
                    PurchaseState(transaction = transaction, deliveryType = NXPStampDeliveryType.Normal),
                    VendorConsumeState(transaction = transaction)
                )
            }
        }

        /**
         * Subscription transactions take the subscription list, and every other transaction type
         * takes the purchase list.
         */
        fun getRestoreList(transaction: NUIStoreMutableTransaction) = when (transaction.type) {
            NUIBillingTransactionType.Subscription -> getSubscriptionList(transaction = transaction)
            else -> getPurchaseList(transaction = transaction)
        }
    }
}
