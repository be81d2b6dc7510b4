/*
 * Checks product IDs against a market registration endpoint before handing work to a wrapped
 * universal billing system. Requests are built from session values read from NUIStore and the
 * vendor holder. getProducts separates requested IDs the market did not return from those it did,
 * and fetches details only for the market's IDs. purchase fails early unless the first product is
 * registered. restore skips the market check and passes straight through.
 */
package com.callalin.platform.ui.store.billing.system

import android.app.Activity
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampMarketProductsResponse
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreViewDelegate
import com.callalin.platform.ui.store.model.NUIPurchaseParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionFinalStatus
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import java.util.Locale
import org.json.JSONArray

internal class NUIBillingGamaniaSystem(private val system: NUIBillingUniversalSystem) : NUIBillingSystem {

    /**
     * Returns the specified and registered product ID values from the market.
     * The returned list may be empty.
     */
    private suspend fun requestMarketProducts(productIds: List<String>): Result<List<String>> {
        // The request carries store session values, the product IDs as a JSON array encoded with
        // base64EncodeStr, the device locale's country and the vendor's country code.
        val params = NXPStampApi.Sdk(
            NXPStampApi.SdkApi.MarketProducts(
                NUIStore.ticket,
                NUIStore.marketType,
                NUIStore.clientId,
                JSONArray(productIds).base64EncodeStr(),
                Locale.getDefault().country,
                NUIVendorHolder.get.vendor.countryCode
            )
        )

        val result: Result<NXPStampMarketProductsResponse> = NXPStampApiService().marketProducts(params)

        // A failure is logged with the error's JSON and wrapped as a store stamp error. On
        // success, the response's pids are returned unchanged, and that list may be empty.
        return result.exceptionOrNull()?.let { error ->
            val nxpError = error as NXPError
            NUIStoreLog.e(
                Store.BILLING,
                "[market products - fail]",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to nxpError.toJsonString().toString())
            )
            Result.failure(NUIStoreErrors.stampError(nxpError))
        } ?: run {
            val responseObject = result.getOrThrow()
            NUIStoreLog.dd("[market products - success] responseObject:$responseObject")
            Result.success(responseObject.pids)
        }
    }

    override suspend fun getProducts(productIds: List<String>): Result<List<NUIStoreProduct>> {
        val requested = productIds
        val marketResult = requestMarketProducts(productIds)
        // A failed market request ends the lookup here, so the wrapped system is never queried.
        marketResult.exceptionOrNull()?.let { requestError ->
            return Result.failure(requestError as NUIStoreError)
        }

        val marketProductIds = marketResult.getOrThrow()
        // An empty market list still counts as success: every requested ID comes back as a bare
        // NUIStoreProduct, and the wrapped system is not called.
        if (marketProductIds.isEmpty()) {
            return Result.success(requested.map { NUIStoreProduct(it) })
        }

        // Example: if [a, b, c] is requested and the market returns [b], then a and c become bare
        // products and only b is fetched from the wrapped system.
        val found = marketProductIds.toHashSet()
        val unregisteredItem: List<String> = when {
            found.isEmpty() -> requested.toList()
            else -> requested.filter { it !in found }
        }
        val unregisteredItems = unregisteredItem.map { NUIStoreProduct(it) }

        // The wrapped system is queried with the market's IDs, not the requested ones. Its failure
        // is passed on as is. On success, the bare unregistered products come first, followed by
        // the fetched items, giving [a, c, b] in the example above.
        return system.getProducts(marketProductIds).run {
            fold(
                onFailure = { Result.failure(it) },
                onSuccess = { validItems ->
                    val result = unregisteredItems.plus(validItems)

                    Result.success(result)
                }
            )
        }
    }

    override suspend fun purchase(activity: Activity, params: NUIPurchaseParams, viewDelegate: NUIStoreViewDelegate): NUIStoreTransaction {
        // Only the first product in params is checked. An empty product list fails at once with an
        // invalid-parameter error.
        val productId = params.products.firstOrNull()?.productId
        if (productId == null) {
            return NUIStoreTransaction(NUIStoreTransactionFinalStatus.Failed, params.products, error = NUIStoreErrors.billingParameterInvalidError("ProductId is empty."))
        }

        val response = listOf(productId)
        val marketResult = requestMarketProducts(response)
        marketResult.exceptionOrNull()?.let { requestProductsError ->
            return NUIStoreTransaction(NUIStoreTransactionFinalStatus.Failed, params.products, error = requestProductsError as NUIStoreError)
        }

        val marketProductIds = marketResult.getOrThrow()
        // A product absent from the market's list fails with an unregistered-product error before
        // any purchase UI is reached.
        if (productId !in marketProductIds) {
            return NUIStoreTransaction(
                NUIStoreTransactionFinalStatus.Failed,
                params.products,
                error = NUIStoreErrors.vendorUnregisteredProductError("Product is unregistered in galaxy system.")
            )
        }

        return system.purchase(activity, params, viewDelegate)
    }

    override suspend fun restore(params: NUIRestoreParams): List<NUIStoreTransaction> {
        return system.restore(params)
    }

}
