/*
 * Runs a purchase and returns a pair of a result error and the transaction. Without a session, it
 * returns at once with a Failed transaction that carries the requested products. Otherwise it runs
 * initialize and then NUIBillingHandler's purchase. When deliveryVersion is 1, the transaction's
 * own error is returned as is. On any other version, known codes become localized errors, a null
 * error is replaced according to type and status, and the outcome is logged.
 */
package com.callalin.platform.ui.store

import android.app.Activity
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.store.NXPStampErrorCodeConstants
import com.callalin.core_ktx.store.NXPStoreErrorCodeConstants
import com.callalin.platform.ui.store.billing.NUIBillingHandler
import com.callalin.platform.ui.store.model.NUIBillingTransactionType
import com.callalin.platform.ui.store.model.NUIPurchaseParams
import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionFinalStatus

internal suspend fun NUIStoreClientImpl.purchaseResult(
	activity: Activity,
	params: NUIPurchaseParams,
): Pair<NUIStoreError?, NUIStoreTransaction> {
	// Errors are built from the application context, while the activity itself goes only to the
	// billing handler.
	val context = activity.applicationContext
	val session = NXToySessionManager.getInstance().validSession ?: run {
		val e = NUIStoreLocalizedErrors(context).invalidUser("not logged in user.")
		return Pair(
		e,
		NUIStoreTransaction(
			status = NUIStoreTransactionFinalStatus.Failed,
			products = params.products,
			error = e,
		)
	) }

	val initializeResult = initialize(context)
	val initializeError = initializeResult.exceptionOrNull()
	// a failed initialization becomes a failed transaction and still goes through the result handling below
	val purchaseResult = if (initializeError != null) {
		val e = initializeError as NUIStoreError
		NUIStoreTransaction(
			status = NUIStoreTransactionFinalStatus.Failed,
			products = params.products,
			error = e,
		)
	} else {
		val billingHandler = NUIBillingHandler()
		// userId is replaced by the session's value and systemType by the client's own value; the
		// client itself is passed as the last argument.
		billingHandler.purchase(activity, params.copy(
			userId = session.userId,
			systemType = systemType,
		), this)
	}
	// This path skips code mapping and logging, so the first element is null whenever the
	// transaction carries no error.
	if (deliveryVersion == 1) {
		return Pair(
		purchaseResult.error,
		purchaseResult
	)
	}
	// With no error, the code is null and falls to else, which leaves error null for the checks
	// below.
	var error: NUIStoreError? = when (purchaseResult.error?.code) {
		// result when purchase is canceled
		NUIVendorErrorCodeConstants.PurchaseUserCancel.rawValue,
		-> NUIStoreLocalizedErrors(context).vendorPurchaseUserCancelError(
			purchaseResult.error?.failureReason,
			purchaseResult.error,
		)
		// result when purchased item is not consumed
		NUIVendorErrorCodeConstants.ItemNotConsumed.rawValue,
		-> NUIStoreLocalizedErrors(context).vendorItemNotConsumedError(purchaseResult.error)
		// A pending Google transaction gets its own localized error.
		NUIGoogleStoreErrorCodeConstants.PurchasePendingTransaction.rawValue,
		-> NUIStoreLocalizedErrors(context).googlePurchasePendingTransactionError(purchaseResult.error)
		// result when delivery is failed
		NXPStoreErrorCodeConstants.ExceedRetry.rawValue,
		NUIStoreInnerErrorCodeConstants.CheckDeliveryForceStop.rawValue,
		NUIStoreInnerErrorCodeConstants.InvalidDeliveryStatus.rawValue,
		-> NUIStoreLocalizedErrors(context).billingPaymentDeliveryError(error = purchaseResult.error)
		// result when error is nfds payment block exception
		NXPStampErrorCodeConstants.NfdsPaymentBlock.rawValue,
		-> NUIStoreLocalizedErrors(context).stampNFDSPaymentBlockError(purchaseResult.error)
		else -> purchaseResult.error
	}
	if (error == null) {
		// Only Subscription with PaymentCompleted, or Purchase with Finished, counts as delivered.
		// For example, Purchase with PaymentCompleted falls to else and becomes an unknown error,
		// so error is never null after this block.
		error = when (Pair(purchaseResult.type, purchaseResult.status)) {
			// result when payment and delivery are both completed, subscription
			Pair(
				NUIBillingTransactionType.Subscription,
				NUIStoreTransactionFinalStatus.PaymentCompleted,
			),
			-> NUIStoreLocalizedErrors(context).billingDeliverySuccess()
			// result when payment and delivery are both completed, non-consumables
			Pair(
				NUIBillingTransactionType.Purchase,
				NUIStoreTransactionFinalStatus.Finished,
			),
			-> NUIStoreLocalizedErrors(context).billingDeliverySuccess()
			else -> NUIStoreErrors.unknownError("Internal Logic Error. Error cannot be nil.")
		}
	}
	// Every outcome on this path is logged under purchase_result.
	sendNXLogForResult("purchase_result", error)
	return Pair(error, purchaseResult)
}
