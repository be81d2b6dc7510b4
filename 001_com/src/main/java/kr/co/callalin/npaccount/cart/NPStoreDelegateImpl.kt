/*
 * Lets the cart screen reach NPStore through the NUIStoreDelegate interface. getProducts hands the
 * ids to NPStore and passes back the error fields and product list. purchase turns string maps
 * into purchase products, builds purchase params that carry this delegate's cartId, and reports
 * only the error code, text and detail. Each call creates a new NPStore.
 */
package kr.co.callalin.npaccount.cart

import android.app.Activity
import android.content.Context

import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.cart.NUIStoreDelegate
import com.callalin.platform.ui.store.model.NUIPurchaseParams
import com.callalin.platform.ui.store.model.NUIPurchaseProduct

import kr.co.callalin.npaccount.store.NPStore

/**
 * cartId is fixed when the object is built. Empty by default, it is what NPCart.showCart fills in.
 */
@ExcludeFromDocs
class NPStoreDelegateImpl(
    override val cartId: String = ""
) : NUIStoreDelegate {

    override fun getProducts(
        context: Context,
        productIds: List<String>,
        callback: (Int, String, String, List<Any?>?) -> Unit
    ) {
        // Error code, text, detail and the product list are passed back unchanged (a store error
        // without text or detail gives ""); the list may be null.
        NPStore().requestProduct(
            context = context,
            productIds = productIds,
            callback = { result ->
                callback(
                    result.errorCode,
                    result.errorText ?: "",
                    result.errorDetail ?: "",
                    result.result.products
                )
            }
        )
    }

    override fun purchase(
        activity: Activity,
        products: List<Map<String, String>>,
        csMeta: String,
        servicePayload: String,
        callback: (Int, String, String) -> Unit
    ) {
        // cartId is the last builder argument, tying the payment to this cart. The slots between
        // servicePayload and cartId are passed as null or false.
        NPStore().requestPayment(
            activity = activity,
            params = NUIPurchaseParams.Builder(
                products.map { product ->
                    NUIPurchaseProduct().apply {
                        // A missing key becomes "" for productId and meta and 0 for quantity. For
                        // example, {productId=A, quantity=2} gives product A, quantity 2, meta "".
                        productId = product["productId"] ?: ""
                        // A quantity string that is not an integer makes toInt throw
                        // NumberFormatException.
                        quantity = product["quantity"]?.toInt() ?: 0
                        meta = product["meta"] ?: ""
                    }
                },
                csMeta,
                servicePayload,
                null,
                null,
                false,
                null,
                cartId,
            ).build(),
            callback = { result ->
                callback(
                    result.errorCode,
                    result.errorText ?: "",
                    result.errorDetail ?: ""
                )
            }
        )
    }
}
