/*
 * Runs one order state for real and logs before and after it. It notifies the billing processor
 * before calling the state's own process step. Afterwards it copies the state's status onto the
 * shared transaction and notifies the processor again. Each handler instance takes a serial number
 * from a process-wide counter when it is created. That number tags its debug logs and the
 * analytics payload built from the transaction and its products, so all records for one order can
 * be grouped together.
 */
package com.callalin.platform.ui.store.billing.order.process

import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.store.NUIStoreBillingProcessor
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction

internal class NUIOrderRealStateHandler(
    override var transaction: NUIStoreMutableTransaction,
    val requestAPIType: String
) : NUIOrderStateHandler {


    /**
     * Optional text fields are reported as the literal N/A rather than null, so the JSON carries a
     * string for each of them.
     */
    private fun getOrNA(value: String?): String = value ?: "N/A"

    /**
     * The number is taken once at construction, so every log record from this handler carries the
     * same number.
     */
    private val loggerSerialNumber: UInt = generateSerialNumber()

    private fun sendNXLog(processState: String) {
        // Each product becomes its own map. Numbers and flags are turned into strings, and the
        // product type is sent as its raw value.
        val mapOfPurchaseProducts = transaction.products.map { product ->
            mapOf(
                "product_id" to product.productId,
                "quantity" to product.quantity,
                "product_name" to getOrNA(product.name),
                "price" to getOrNA(product.price),
                "discount_flag" to getOrNA(product.discountFlag),
                "product_meta" to getOrNA(product.meta),
                "product_type" to product.productType.rawValue,
                "available_quantity" to product.availableQuantity.toString(),
                "multi_quantity_enabled" to product.multiQuantityEnabled.toString(),
                "restricted" to product.restricted.toString()
            )
        }

        // Missing error values fall back to 0 or an empty string, so the error keys are always
        // present. The underlying error is turned into a string and then Base64-encoded.
        val mapOfData = mapOf(
            "request_sdk_api" to requestAPIType,
            "serial_order_number" to loggerSerialNumber.toString(10),
            "product_array" to mapOfPurchaseProducts,
            "process_state" to processState,
            "transaction_type" to transaction.type.toString(),
            "transaction_status_label" to transaction.status.name,
            "transaction_status_timeline" to transaction.statusHistories,
            "stamp_id" to transaction.stampId,
            "purchase_data" to transaction.purchaseData,
            "stamp_payload" to transaction.stampPayload,
            "game_meta" to transaction.csMeta,
            "service_payload" to transaction.servicePayload,
            "present_flag" to getOrNA(transaction.presentFlag),
            "present_meta" to getOrNA(transaction.presentMeta),
            "inflow_path" to getOrNA(transaction.inflowPath),
            "cart_id" to getOrNA(transaction.cartId),
            "vendor_country_code" to transaction.vendorCountryCode,
            "error_code" to (transaction.error?.code ?: 0),
            "error_message" to (transaction.error?.errorDescription ?: ""),
            "failure_reason" to (transaction.error?.failureReason ?: ""),
            "underlying_error" to (transaction.error?.underlyingError?.let { it.toString().base64EncodeStr() }
                ?: "")
        )

        val jsonString = NXPJsonUtil.toJsonString(mapOfData)
        NXPNXLog.sendNXLog("TOY_Billing_Order", jsonString)
    }

    override suspend fun process(state: NUIOrderState) {
        NUIStoreLog.dd("[Billing#$loggerSerialNumber] ${state.stateName} will process.")
        NUIStoreLog.dd("transaction:$transaction")

        sendNXLog("WILL_" + state.stateName)
        // willProcess receives the transaction before the state runs, so its status still holds
        // the previous state's value.
        NUIStoreBillingProcessor.willProcess(state.status, transaction.get())
        state.process()

        // The status is written only after state.process() returns. If the state throws, the
        // transaction keeps its previous status, and neither the DID log nor didProcess runs.
        transaction.status = state.status
        NUIStoreLog.dd("[Billing#$loggerSerialNumber] ${state.stateName} did process.")
        sendNXLog("DID_" + state.stateName)
        NUIStoreBillingProcessor.didProcess(state.status, transaction.get())
    }

    /**
     * Here failure states take the same path as normal ones; only the proxy treats them
     * differently.
     */
    override suspend fun processFail(state: NUIOrderState) {
        process(state)
    }

    private companion object {
        var globalSerialNumberCounter: UInt = 1111u

        /**
         * Returns the current value and then increments it. Starting from 1111, the first three
         * handlers get 1111, 1112 and 1113.
         */
        fun generateSerialNumber(): UInt {
            val serialNumber = globalSerialNumberCounter
            globalSerialNumberCounter++
            return serialNumber
        }
    }
}
