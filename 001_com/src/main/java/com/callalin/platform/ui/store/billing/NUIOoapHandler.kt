/*
 * Claims and restores Ooap entitlements through the stamp API service, and only when NUIStore's
 * delivery version is 2 or higher. deliver decodes the base64 stamp token into a stamp id and
 * checks its shape. It then sends a ClaimOoap request with the shared NUIStore ticket and, if
 * asked, waits on a delivery tracker before reporting Confirmed. getEntitlements sends a
 * RestoreOoap request, filtered by market if requested, and turns the response items into
 * entitlement objects. Both methods log stamp failures and wrap them with
 * NUIStoreErrors.stampError.
 */
package com.callalin.platform.ui.store.billing

import com.callalin.core_ktx.core.extensions.base64DecodeStr
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreLog.StoreFeatureKey
import com.callalin.platform.ui.store.billing.delivery.NUIBillingDeliveryTracker
import com.callalin.platform.ui.store.model.NUIDeliverOoapEntitlementParams
import com.callalin.platform.ui.store.model.NUIGetOoapEntitlementsParams
import com.callalin.platform.ui.store.model.NUIOoapDeliveryStep
import com.callalin.platform.ui.store.model.NUIOoapEntitlement
import com.callalin.platform.ui.store.model.NUIPurchaseProduct
import java.util.regex.Pattern

// Internal handler class, not part of the public API.
internal class NUIOoapHandler {
    suspend fun deliver(params: NUIDeliverOoapEntitlementParams): Result<NUIOoapDeliveryStep> {

        NUIStoreLog.dd("deliverOoapEntitlement params:$params")
        // Versions below 2 are rejected before any decoding or network call is made.
        if (NUIStore.deliveryVersion < 2) {
            return Result.failure(
                NUIStoreErrors.storeNotSupportError(
                    "Delivery 1.0 does not support."
                )
            )
        }

        // An undecodable token leaves the id empty, which fails the pattern check below.
        var stampId: String = ""
        try {
            stampId = params.stampToken.base64DecodeStr()
        } catch (e: IllegalArgumentException) {
        }

        // A valid id has three colon-separated parts: "t" followed by digits, then letters or
        // digits, then letters only. For example, "t12:ab3:xyz" matches, while "t:ab3:xyz" fails
        // because at least one digit must follow the "t".
        val pattern = Pattern.compile("^t\\d+:[0-9a-zA-Z]+:[a-zA-Z]+$")
        val matcher = pattern.matcher(stampId)

        if (!matcher.matches()) {
            return Result.failure(NUIStoreErrors.billingParameterInvalidError("invalid stampToken."))
        }
        else {
            val server = NXPStampApi.Sdk(
                NXPStampApi.SdkApi.ClaimOoap(
                    NUIStore.ticket,
                    stampId,
                    params.servicePayload,
                    params.csMeta,
                    params.productMeta
                )
            )
            val api = NXPStampApiService()
            val response = api.claimOoap(server)

            response.onSuccess {
                NUIStoreLog.dd("[ooap/claim - success] stampId:$stampId")
            }.onFailure {
                val nxError = it as NXPError
                NUIStoreLog.i(Store.STAMP, "[ooap/claim - fail]", mapOf(StoreFeatureKey.StoreError to nxError.toJsonString().toString()))
            }

            if (response.isFailure) {
                return Result.failure(NUIStoreErrors.stampError(response.exceptionOrNull() as NXPError))
            } else {
                // Without status checking, success ends at Requested, and no tracker is created.
                if (!params.checkDeliveryStatus) {
                    return Result.success(NUIOoapDeliveryStep.Requested)
                }

                val tracker = NUIBillingDeliveryTracker(stampId)
                // Only the error half of the tracker's result pair is read, and a null error is
                // reported as Confirmed.
                val error = tracker.start().second
                return if (error != null) { Result.failure(error) } else { Result.success(NUIOoapDeliveryStep.Confirmed) }
            }
        }
    }

    suspend fun getEntitlements(params: NUIGetOoapEntitlementsParams): Result<List<NUIOoapEntitlement>> {
        NUIStoreLog.dd("getOoapEntitlements params:$params")

        if (NUIStore.deliveryVersion < 2) {
            return Result.failure(
                NUIStoreErrors.storeNotSupportError(
                    "Delivery 1.0 does not support."
                )
            )
        }

        // With market filtering, NUIStore.marketType is sent; otherwise null is passed in its
        // place.
        val filter: String? = if (params.filterMarket) NUIStore.marketType else null
        val server = NXPStampApi.Sdk(
            NXPStampApi.SdkApi.RestoreOoap(
                NUIStore.ticket,
                params.npToken,
                filter
            )
        )
        val api = NXPStampApiService()
        val response = api.restoreOoap(server)

        // fold turns both outcomes into a Result, so a failure is logged and then wrapped by
        // stampError instead of being thrown.
        return response.fold(
            onSuccess = { restoreResponse ->
                NUIStoreLog.dd("[restore/ooap - success] responseObject:$restoreResponse")

                val restoreOoaps = restoreResponse.restoreOoaps

                val entitlements = ArrayList<NUIOoapEntitlement>()

                for (item in restoreOoaps) {
                    // Items missing a stamp id or token are logged and dropped, so the returned
                    // list can be shorter than the response without the whole restore failing.
                    val entitlement = if (item.stampId.isEmpty() || item.stampToken.isEmpty()) {
                        NUIStoreLog.e(Store.RESTORE, "[restore/ooap - fail] stamp server internal error. item:$item")
                        null
                    }
                    else {
                        val products = ArrayList<NUIPurchaseProduct>()
                        item.products.forEach{
                            // Quantity is raised to at least 1. For example, 0 or -2 becomes 1,
                            // while 3 stays 3.
                            products.add(NUIPurchaseProduct(it.productId, maxOf(it.quantity, 1), it.productName, it.price))
                        }

                        NUIOoapEntitlement(item.stampId, item.stampToken, products)
                    }

                    entitlement?.let{ entitlements.add(it) }
                }

                Result.success(entitlements)
            },
            onFailure = { error ->
                val nxError = error as NXPError
                NUIStoreLog.i(Store.RESTORE, "[restore/ooap - fail]", mapOf(StoreFeatureKey.StoreError to nxError.toJsonString().toString()))
                Result.failure(NUIStoreErrors.stampError(nxError))
            }
        )
    }
}
