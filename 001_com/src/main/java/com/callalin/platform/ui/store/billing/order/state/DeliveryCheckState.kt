/*
 * Checks at the stamp service whether a transaction's purchase was delivered, and reports the
 * Finished status. If a forceError is set, it is thrown before any check runs. Otherwise the
 * stampId that IssueState stored on the transaction is handed to NUIBillingDeliveryTracker.
 * process returns normally only when the tracker reports Finished; every other outcome ends in a
 * thrown error.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampStatus
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreLog.StoreFeatureKey
import com.callalin.platform.ui.store.billing.delivery.NUIBillingDeliveryTracker
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

internal class DeliveryCheckState(
    override val transaction: NUIStoreMutableTransaction,
    val forceError: NUIStoreError? = null
) : NUIOrderState {

    override val status: NUIStoreTransactionStatus
        get() = NUIStoreTransactionStatus.Finished

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to check delivery status at stamp.")

        // A preset error is thrown before the stampId is read, so the transaction's deliveryStatus
        // is left unchanged in this case.
        forceError?.let {
            throw it
        }

        val stampId = transaction.stampId

        // An empty stampId means no issue result was recorded, so the tracker is never started and
        // an invalid-parameter error is logged and thrown.
        if (stampId.isEmpty()) {
            val errorMsg = "[delivery check - failed] Parameter is invalid. stampId:${stampId}"
            NUIStoreLog.i(Store.BILLING, errorMsg, mapOf(StoreFeatureKey.StoreTransaction to transaction.toString()))
            throw NUIStoreErrors.billingParameterInvalidError("Parameter is invalid. stampId:${stampId}")
        }

        val deliveryTracker = NUIBillingDeliveryTracker(stampId)
        val (stampStatus, error) = deliveryTracker.start()
        // The tracker's status is saved before the branch, so the transaction keeps it even when
        // the refund or failure paths throw.
        transaction.deliveryStatus = stampStatus

        when (stampStatus) {
            NXPStampStatus.Finished -> {
                NUIStoreLog.dd("finished transaction.")
                return
            }
            NXPStampStatus.Refund -> {
                NUIStoreLog.dd("refunded transaction.")
                throw NUIStoreErrors.unknownError("Refunded transaction. stampStatus:${stampStatus}")
            }
            else -> {
                NUIStoreLog.dd("failed transaction.")
                // The tracker's own error is thrown if it gave one; otherwise a generic unknown
                // error carrying the stamp status is thrown.
                throw error ?: NUIStoreErrors.unknownError("Unable to check error. stampStatus:${stampStatus}")
            }
        }
    }
}
