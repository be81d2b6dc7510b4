/*
 * Wraps a Samsung owned-product record in the common vendor purchase interface. Public properties
 * either read straight from the wrapped record or are derived from it. The receipt payload is
 * rebuilt as Base64 JSON on each read, and the restore token is decoded from an identifier carried
 * in the record.
 */
package com.callalin.platform.ui.store.vendor.samsung

import com.callalin.core_ktx.core.extensions.base64DecodeStr
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.extensions.isBase64Encoded
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo
import org.json.JSONObject
import java.text.SimpleDateFormat

data class NUISamsungStoreOwnedPurchase(val original: OwnedProductVo) : NUIVendorPurchase {

    override val productId: String = original.itemId

    override val productType: NUIProductType
        get() = if (original.type == "subscription") NUIProductType.AutoRenewable else NUIProductType.Consumable

    override val quantity: Int = 1

    /**
     * Computed on every read. It can reference originalJson, declared further down, because a
     * getter runs only after construction has initialized all fields.
     */
    override val purchaseData: String
        get() {
            val json = JSONObject().apply {
                put("product_id", productId)
                put("receipt", originalJson)
                put("quantity", quantity)
            }
            return json.base64EncodeStr()
        }

    override val vendorToken: String = original.purchaseId

    override val restoreToken: String
        get() {
            // obfuscatedProfileId 복호화
            var obfuscatedProfileId: String? = original.obfuscatedProfileId!!
            if (obfuscatedProfileId?.isBlank() == true) {
                obfuscatedProfileId = null
            }
            val restoreId: String = obfuscatedProfileId ?: original.passThroughParam // obfuscatedProfileId가 비어있는경우는 passThroughParam을 사용.
            if (!restoreId.isBase64Encoded()) {
                return restoreId
            } else {
                return try {
                    JSONObject(restoreId.base64DecodeStr()).let { json ->
                        if (json.has("stamp_id")) {
                            json.getString("stamp_id")
                        } else {
                            ""
                        }
                    }
                }catch (t: Throwable) {
                    NUIStoreLog.e(Store.VENDOR, "In getRestoreToken, exception:$t")
                    ""
                }
            }
        }

    private val packageName: String = ""

    private val purchaseTime: Long = SimpleDateFormat("yyyy-MM-DD HH:mm:ss").parse(original.purchaseDate)?.time ?: 0

    private val originalJson: String = original.jsonString

    private val itemType: String = original.type

    private val purchaseId: String = original.purchaseId

    private var purchaseState: Int = 0

    private val paymentId: String = original.paymentId
}
