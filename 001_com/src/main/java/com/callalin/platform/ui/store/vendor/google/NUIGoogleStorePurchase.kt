package com.callalin.platform.ui.store.vendor.google

import com.android.billingclient.api.Purchase
import com.callalin.core_ktx.core.extensions.base64DecodeStr
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import com.callalin.platform.ui.store.vendor.common.NUIVendorSubscription
import org.json.JSONObject

internal data class NUIGoogleStorePurchase(
    val type: String,
    val original: Purchase
) : NUIVendorPurchase, NUIVendorSubscription {
    /**
     * A null order id becomes an empty string, so order_id in purchaseData is always a string.
     */
    val orderId = original.orderId ?: ""
    private val packageName: String = original.packageName
    private val purchaseTime = original.purchaseTime
    private val purchaseState = original.purchaseState
    private val originalJson: String = original.originalJson
    private val signature: String = original.signature
    /**
     * String equality is case-sensitive, so only the exact value "subs" marks a subscription; any
     * other type maps to Consumable.
     */
    private val isSubscription = "subs".equals(this.type)

    override val productId = original.products[0] ?: ""
    override val quantity: Int = original.quantity
    /**
     * originalId and vendorToken expose the same purchase token.
     */
    override val originalId: String = original.purchaseToken
    override val isAcknowledged: Boolean = original.isAcknowledged
    override val isAutoRenewing: Boolean = original.isAutoRenewing
    override val productType: NUIProductType
        get() = if (isSubscription) NUIProductType.AutoRenewable else NUIProductType.Consumable
    override val purchaseData: String
        get() {
            return JSONObject().apply {
                put("order_id", orderId)
                put("product_id", productId)
                put("receipt", originalJson)
                put("quantity", quantity)
            }.base64EncodeStr()
        }

    // Falls back to the stamp or subscription id stored in the developer payload.
    override val restoreToken: String
        get() {
            // A non-null profile id wins even when it is empty; the developer payload is read only
            // when the id is null.
            return getObfuscatedProfileId() ?: run {
                val developerPayload: String = original.developerPayload
                // This return exits the getter directly with the result of the catching block.
                return runCatching {
                    developerPayload.base64DecodeStr().let {
                        val json = JSONObject(it)
                        // stamp_id takes precedence over subscription_id; a payload that has
                        // neither key yields an empty token.
                        when {
                            json.has("stamp_id") -> json.getString("stamp_id")
                            json.has("subscription_id") -> json.getString("subscription_id")
                            else -> ""
                        }
                    }
                }.onFailure{
                    // Any decoding or JSON parse failure is logged and turned into an empty token
                    // instead of propagating.
                    NUIStoreLog.e(Store.VENDOR, "In getStampIdFromDeveloperPayload, exception:$it")
                }.getOrDefault("")
            }
        }
    override val vendorToken: String = original.purchaseToken

    fun getObfuscatedAccountId(): String? {
        return original.accountIdentifiers?.obfuscatedAccountId
    }

    fun getObfuscatedProfileId(): String? {
        return original.accountIdentifiers?.obfuscatedProfileId
    }
}
