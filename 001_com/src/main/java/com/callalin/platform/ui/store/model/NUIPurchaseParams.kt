/*
 * Holds the inputs of a store purchase as an immutable data class that code outside the module can
 * only create through the nested Builder. The Builder fixes userId to an empty string and
 * systemType to Universal, and fills a missing csMeta or servicePayload with base64EncodeStr of an
 * empty JSONObject. toString prints csMeta, presentMeta and servicePayload as "hidden" whenever
 * they are non-null.
 */
package com.callalin.platform.ui.store.model

import com.callalin.core_ktx.core.extensions.base64EncodeStr
import kotlin.reflect.KProperty1
import org.json.JSONObject

// For developer, Keep Public Modifier
data class NUIPurchaseParams
/**
 * Internal, so callers outside this module must go through Builder and cannot set userId or
 * systemType themselves.
 */
internal constructor(
    val userId: String,
    val products: List<NUIPurchaseProduct>,
    val systemType: NUIStoreSystemType,
    val csMeta: String,
    val servicePayload: String,
    val presentFlag: String?,
    val presentMeta: String?,
    val quantityDialogFlag: Boolean,
    val inflowPath: String?,
    val cartId: String?
) {
    // For developer Builder, Keep Public Modifier
    class Builder(
        private val products: List<NUIPurchaseProduct>,
        private val csMeta: String? = null,
        private val servicePayload: String? = null,
        private val presentFlag: String? = null,
        private val presentMeta: String? = null,
        private val quantityDialogFlag: Boolean = true,
        private val inflowPath: String? = null,
        private val cartId: String? = null
    ) {
        /**
         * Only csMeta and servicePayload get defaults, so both are always non-null here, while
         * presentFlag, presentMeta, inflowPath and cartId stay nullable and quantityDialogFlag
         * defaults to true.
         */
        fun build(): NUIPurchaseParams {
            return NUIPurchaseParams(
                userId = "",
                products = products,
                systemType = NUIStoreSystemType.Universal,
                csMeta = csMeta
                    ?: JSONObject(mapOf<String, String>()).base64EncodeStr(),
                servicePayload = servicePayload
                    ?: JSONObject(mapOf<String, String>()).base64EncodeStr(),
                presentFlag = presentFlag,
                presentMeta = presentMeta,
                quantityDialogFlag = quantityDialogFlag,
                inflowPath = inflowPath,
                cartId = cartId
            )
        }
    }

    override fun toString(): String {
        // Listed by hand in constructor order, so a new property is missing from toString until it
        // is added here.
        val properties = listOf<KProperty1<NUIPurchaseParams, *>>(
            NUIPurchaseParams::userId,
            NUIPurchaseParams::products,
            NUIPurchaseParams::systemType,
            NUIPurchaseParams::csMeta,
            NUIPurchaseParams::servicePayload,
            NUIPurchaseParams::presentFlag,
            NUIPurchaseParams::presentMeta,
            NUIPurchaseParams::quantityDialogFlag,
            NUIPurchaseParams::inflowPath,
            NUIPurchaseParams::cartId
        )
        return properties.map {
            // Masking applies only to non-null values, so presentMeta=null prints as
            // "presentMeta=null" while csMeta="abc" prints as "csMeta=hidden".
            it.name to it.get(this).let { value ->
                // Mask sensitive values
                if (value != null && (it == NUIPurchaseParams::csMeta ||
                            it == NUIPurchaseParams::presentMeta ||
                            it == NUIPurchaseParams::servicePayload)
                ) "hidden"
                else value
            }
        }.joinToString(
            separator = ", ",
            prefix = NUIPurchaseParams::class.simpleName + "(",
            postfix = ")"
        ) { (key, value) -> "$key=$value" }
    }
}
