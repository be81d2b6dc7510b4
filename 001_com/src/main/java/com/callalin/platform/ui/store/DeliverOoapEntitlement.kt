/*
 * Delivers an Ooap entitlement for the logged-in user and returns one NUIStoreError that stands
 * for success as well as failure. A valid session is checked first, then the client's initialize
 * runs. After that, a new NUIOoapHandler performs the delivery, and its step or failure code is
 * mapped to a localized error before being logged.
 */
package com.callalin.platform.ui.store

import android.content.Context
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.store.NXPStoreErrorCodeConstants
import com.callalin.platform.ui.store.billing.NUIOoapHandler
import com.callalin.platform.ui.store.model.NUIDeliverOoapEntitlementParams
import com.callalin.platform.ui.store.model.NUIOoapDeliveryStep

internal suspend fun NUIStoreClientImpl.deliverOoapEntitlementResult(
	context: Context,
	params: NUIDeliverOoapEntitlementParams,
): NUIStoreError {
	NXToySessionManager.getInstance().validSession ?: run {
		val error = NUIStoreLocalizedErrors(context).invalidUser("not logged in user.")
		return error
	}

	val initializeResult = initialize(context)
	initializeResult.exceptionOrNull()?.let {
		return it as NUIStoreError
	}

	val ooapHandler = NUIOoapHandler()
	val deliverResult = ooapHandler.deliver(params)
	// Success also yields an error object. Requested and Confirmed each get their own localized
	// value, so callers tell the outcomes apart by that value rather than by null.
	val error = if (deliverResult.isSuccess) {
		when (deliverResult.getOrThrow()) {
			NUIOoapDeliveryStep.Requested -> NUIStoreLocalizedErrors(context)
				.billingOoapDeliveryRequested()
			NUIOoapDeliveryStep.Confirmed -> NUIStoreLocalizedErrors(context)
				.billingDeliverySuccess()
		}
	} else {
		val error = deliverResult.exceptionOrNull() as NUIStoreError
		// The exceed-retry, force-stop and invalid-status codes are wrapped in a payment-delivery
		// error. Any other code is returned as the handler produced it.
		when (error.code) {
			NXPStoreErrorCodeConstants.ExceedRetry.rawValue,
			NUIStoreInnerErrorCodeConstants.CheckDeliveryForceStop.rawValue,
			NUIStoreInnerErrorCodeConstants.InvalidDeliveryStatus.rawValue,
			-> NUIStoreLocalizedErrors(context).billingPaymentDeliveryError(error = error)
			else -> error
		}
	}
	// Logged the same way on success and on failure.
	sendNXLogForResult("ooap_delivery_result", error)
	return error
}
