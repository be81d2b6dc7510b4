package com.callalin.platform.ui.store.vendor.samsung

import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo
import org.json.JSONObject
import java.text.SimpleDateFormat

data class NUISamsungStorePurchase(val original: PurchaseVo) : NUIVendorPurchase {
    override val productId: String = original.itemId

    /**
     * Only the type string "subscription" maps to AutoRenewable; any other value, including an
     * empty one, is treated as Consumable.
     */
    override val productType: NUIProductType
        get() = if (original.type == "subscription") NUIProductType.AutoRenewable else NUIProductType.Consumable

    override val quantity: Int = 1

    /**
     * Rebuilt on every read as Base64 of a JSON object holding the product id, the raw Samsung
     * JSON as the receipt and the fixed quantity of 1.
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

    override val restoreToken: String = original.obfuscatedProfileId

    private val packageName: String = ""

    private val purchaseTime: Long = SimpleDateFormat("yyyy-MM-DD HH:mm:ss").parse(original.purchaseDate)?.time ?: 0

    private val originalJson: String = original.jsonString

    private val itemType: String = original.type

    private val purchaseId: String = original.purchaseId

    private var purchaseState: Int = 0

    private val paymentId: String = original.paymentId
}
