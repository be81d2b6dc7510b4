/*
 * Looks up the transaction's first product at the stamp service and reports the ProductInfoChecked
 * status. The request carries only the ticket, market type and product id. On success, the
 * returned available quantity, multi-quantity flag and restriction flag are copied onto that
 * product object. On failure, the NXPError is logged and rethrown as a stamp error.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreLog.StoreFeatureKey
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

internal class ProductInfoCheckState(
    override val transaction: NUIStoreMutableTransaction
) : NUIOrderState {

    override val status: NUIStoreTransactionStatus
        get() = NUIStoreTransactionStatus.ProductInfoChecked

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to check product at stamp.")

        // An empty product list throws an invalid-parameter error before the request is built.
        val purchaseProduct = transaction.products.firstOrNull() ?: run {
            throw NUIStoreErrors.billingParameterInvalidError("in ProductInfoCheckState, transaction.products is empty.")
        }

        val param = NXPStampApi.Sdk(
            api = NXPStampApi.SdkApi.Product(
                ticket = NUIStore.ticket,
                marketType = NUIStore.marketType,
                productId = purchaseProduct.productId
            )
        )

        // The fields are assigned to the product object obtained from transaction.products, so
        // later states reading that list see the updated quantity and flags.
        NXPStampApiService().product(param).onSuccess {
            NUIStoreLog.dd("[product info - success] response:${it}")
            purchaseProduct.availableQuantity = it.availableQuantity
            purchaseProduct.multiQuantityEnabled = it.multiQuantityEnabled
            purchaseProduct.restricted = it.restricted
        }.onFailure {
            // The failure is treated as an NXPError, logged as JSON and rethrown wrapped as a
            // stamp error, so process stops here.
            val error = it as NXPError
            NUIStoreLog.i(Store.BILLING, "[product info - fail]", mapOf(StoreFeatureKey.StoreError to error.toJsonString().toString()))
            throw NUIStoreErrors.stampError(error = error)
        }
    }
}
