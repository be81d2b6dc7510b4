/*
 * Wraps a ONE store PurchaseData and its store code as an NUIVendorPurchase, turning null ids and
 * tokens into empty strings. purchaseData and restoreToken are getters recomputed on each read.
 * The first packs the order, product, receipt, quantity and store code into JSON passed through
 * base64EncodeStr. The second takes the first comma-separated field of the developer payload.
 */
package com.callalin.platform.ui.store.vendor.one

import com.gaa.sdk.iap.PurchaseData
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import org.json.JSONObject

internal data class NUIOneStorePurchase(
    val original: PurchaseData,
    val storeCode: String
) : NUIVendorPurchase {

    override val productId: String = original.productId ?: ""

    /**
     * Always Consumable, whatever kind of product the purchase came from.
     */
    override val productType: NUIProductType get() = NUIProductType.Consumable

    override val quantity: Int = original.quantity

    override val vendorToken: String = original.purchaseToken ?: ""

    /**
     * This reads properties declared further down. That works because it is a getter called
     * after construction. As a property initializer it would see them still unset.
     */
    override val purchaseData: String get() = JSONObject().also {
        it.put("order_id", purchaseId)
        it.put("product_id", productId)
        it.put("receipt", originalJson)
        it.put("quantity", quantity)
        it.put("onestore_market", storeCode)
    }.base64EncodeStr()

    override val restoreToken: String get() {
        var restoreToken = ""
        val tmpRestoreToken: String? = original.developerPayload

        try {
            // For example, payload "tok1,extra" gives "tok1" and an empty payload gives "". A null
            // payload throws at !!, which is caught and logged, and "" is returned.
            restoreToken = tmpRestoreToken!!.split(",")[0]
        } catch (ex: Throwable) {
            NUIStoreLog.e(Store.VENDOR, "In getRestoreToken, exception:$ex")
        }

        return restoreToken
    }

    /**
     * These private copies feed purchaseData; as body properties they take no part in the data
     * class equals, hashCode or toString, which use only original and storeCode.
     */
    private val packageName: String = original.packageName ?: ""
    private val purchaseTime: Long = original.purchaseTime
    private val purchaseState: Int = original.purchaseState
    private val originalJson: String = original.originalJson ?: ""
    private val signature: String = original.signature
    private val orderId: String = original.orderId
    private val purchaseId: String = original.purchaseId
    private val purchaseToken: String = original.purchaseToken
}
