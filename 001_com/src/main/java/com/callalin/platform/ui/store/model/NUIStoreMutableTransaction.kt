/*
 * Collects the state of one store transaction as it moves through a purchase or restore. Request
 * parameters and vendor product or purchase data come in through write-only properties, and each
 * status assignment is appended to a history list. get() turns the current state into an
 * NUIStoreTransaction. The vendorProduct and vendorPurchase setters both fill the first entry of
 * products and create it if the list is empty, so any product added earlier through purchaseParams
 * gets updated rather than duplicated. Only the constructor's _status takes part in the generated
 * equals, hashCode and copy.
 */
package com.callalin.platform.ui.store.model

import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.extensions.observable
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampStatus
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import com.callalin.platform.ui.store.vendor.common.NUIVendorSubscription
import kotlin.properties.Delegates
import org.json.JSONObject

internal data class NUIStoreMutableTransaction(
    private val _status: NUIStoreTransactionStatus
) {
    internal var error: NUIStoreError? = null
    internal var stampId = ""
    internal var stampToken = ""
    internal var servicePayload = JSONObject().base64EncodeStr()
    internal var csMeta = JSONObject().base64EncodeStr()

    // 상태가 바뀔 때마다 이력에 기록
    internal var status: NUIStoreTransactionStatus by Delegates.observable(_status) {
        _statusHistories.add(status.name)
    }
    internal var products: MutableList<NUIPurchaseProduct> = mutableListOf()
    internal var type = NUIBillingTransactionType.Purchase
    internal var quantityDialogFlag = true
    internal var userId = ""
    internal var purchaseData = JSONObject().base64EncodeStr()
    internal var originalId: String? = null
    internal var vendorToken = ""
    internal var presentFlag: String? = null
    internal var presentMeta: String? = null
    internal var inflowPath: String? = null

    internal var cartId: String? = null

    internal var encryptedUserId: String? = null

    /**
     * 국가코드
     * (default: "")
     */
    internal var vendorCountryCode: String = ""

    /**
     * 결제 상태 데이터.
     */
    internal var deliveryStatus: NXPStampStatus = NXPStampStatus.Unknown

    /**
     * NUIVendorProduct에 매칭되는 상품의 가격과 통화
     */
    private val _stampPayload = StampPayload()
    /**
     * Re-encoded on every read, so it reflects the price and currency most recently set through
     * vendorProduct.
     */
    internal val stampPayload: String
        get() = _stampPayload.base64EncodeStr


    /**
     * 상태 변경 이력
     */
    private val _statusHistories = mutableListOf<String>().also {
        it.add(_status.name)
    }
    internal val statusHistories: List<String>
        get() = _statusHistories

    /**
     * True only for Purchase-type transactions whose inflowPath is not "eve"; a null inflowPath is
     * not equal to "eve", so it also yields true.
     */
    internal val needToCheckDelivery: Boolean
        get() = type == NUIBillingTransactionType.Purchase && "eve" != inflowPath

    private fun setPurchaseProduct(products: List<NUIPurchaseProduct>) {
        // Appends rather than replaces, so products already in the list are kept and setting
        // purchaseParams twice adds its products twice.
        this.products.addAll(products)
    }

    fun addPurchaseProduct(product: NUIPurchaseProduct) {
        this.products.add(product)
    }

    /**
     * Write-only: reading throws Error, and the setter copies each request field into this
     * transaction.
     */
    internal var purchaseParams: NUIPurchaseParams
        get() = throw Error("You cannot read from this object.")
        set(value) {
            setPurchaseProduct(value.products)
            userId = value.userId
            csMeta = value.csMeta
            servicePayload = value.servicePayload
            presentFlag = value.presentFlag
            presentMeta = value.presentMeta
            quantityDialogFlag = value.quantityDialogFlag
            inflowPath = value.inflowPath
            cartId = value.cartId
        }
    internal var restoreParams: NUIRestoreParams
        get() = throw Error("You cannot read from this object.")
        set(value) {
            userId = value.userId
            csMeta = value.csMeta
            servicePayload = value.servicePayload
        }
    internal var vendorProduct: NUIVendorProduct
        get() = throw Error("You cannot read from this object.")
        set(value) {
            type = value.type.transactionType
            // If a product exists, only the first one gets the new id and type and keeps its
            // quantity; otherwise a new product is added.
            products.firstOrNull()?.apply {
                productId = value.id
                productType = value.type
            } ?: run {
                addPurchaseProduct(
                    NUIPurchaseProduct(
                        productId = value.id,
                        productType = value.type
                    )
                )
            }

            /**
             * 상품의 가격과 통화를 즉시 stampPayload에 반영
             */
            _stampPayload.priceAmountMicros = value.priceAmountMicros
            _stampPayload.currencyCode = value.priceCurrencyCode
        }
    internal var vendorPurchase: NUIVendorPurchase
        get() = throw Error("You cannot read from this object.")
        set(value) {
            type = value.productType.transactionType
            products.firstOrNull()?.apply {
                productId = value.productId
                quantity = value.quantity
                productType = value.productType
            } ?: run {
                addPurchaseProduct(
                    NUIPurchaseProduct(
                        productId = value.productId,
                        quantity = value.quantity,
                        productType = value.productType
                    )
                )
            }
            purchaseData = value.purchaseData
            vendorToken = value.vendorToken

            // originalId is taken only from subscriptions; for other purchases it keeps its
            // previous value.
            if (value is NUIVendorSubscription) {
                originalId = value.originalId
            }
        }

    /**
     * status goes through toFinalStatus(); user, vendor, purchase and meta fields other than
     * servicePayload are not passed to the result.
     */
    fun get() = NUIStoreTransaction(
        status = status.toFinalStatus(),
        products = products,
        type = type,
        stampId = stampId,
        stampToken = stampToken,
        servicePayload = servicePayload,
        error = error
    )


    override fun toString(): String {
        return """${NUIStoreMutableTransaction::class.simpleName} {
        |    error : $error,
        |    stampId : $stampId,
        |    stampToken : $stampToken,
        |    status : ${status.name},
        |    products : $products,
        |    transactionType : $type,
        |    quantityDialogFlag : $quantityDialogFlag,
        |    userId : $userId,
        |    purchaseData : $purchaseData,
        |    originalId : $originalId,
        |    vendorToken : $vendorToken,
        |    stampPayload : $_stampPayload,
        |    statusHistories : $_statusHistories
        |}""".trimMargin()
    }

    /**
     * 가격(price)과 통화(currency)를 JSON으로 만들어 base64로 인코딩
     */
    data class StampPayload(
        var priceAmountMicros: Long? = null,
        var currencyCode: String? = null
    ) {
        private val toJson: JSONObject
            get() = JSONObject().apply {
                // Null fields are left out, and price is written as a string of micros:
                // priceAmountMicros 4000000 with currencyCode USD gives
                // {"price":"4000000","currency":"USD"} before encoding.
                priceAmountMicros?.let { put("price", it.toString()) }
                currencyCode?.let { put("currency", it) }
            }

        val base64EncodeStr: String
            get() = toJson.base64EncodeStr()
    }
}
