/*
 * Holds the parameters for delivering an entitlement tied to a stamp token. Its constructor is
 * internal, and @ConsistentCopyVisibility gives copy the same visibility, so outside code creates
 * it through the nested Builder. The Builder replaces an absent csMeta or servicePayload with the
 * Base64 encoding of an empty JSON object, so both values are always non-null. toString reads each
 * property by reflection and prints those two as "hidden".
 */
package com.callalin.platform.ui.store.model

import com.callalin.core_ktx.core.extensions.base64EncodeStr
import kotlin.reflect.KProperty1
import org.json.JSONObject

@ConsistentCopyVisibility
data class NUIDeliverOoapEntitlementParams internal constructor(
    val stampToken: String,
    val checkDeliveryStatus: Boolean,
    val csMeta: String,
    val servicePayload: String,
    val productMeta: String?,
) {
    // csMeta and servicePayload are masked in the printed form
    override fun toString(): String = run {
        // This explicit list fixes the printed order, so a property added to the class is not
        // printed unless it is also added here.
        val properties = listOf<KProperty1<NUIDeliverOoapEntitlementParams, *>>(
            NUIDeliverOoapEntitlementParams::stampToken,
            NUIDeliverOoapEntitlementParams::checkDeliveryStatus,
            NUIDeliverOoapEntitlementParams::csMeta,
            NUIDeliverOoapEntitlementParams::servicePayload,
            NUIDeliverOoapEntitlementParams::productMeta,
        )
        properties.map { property ->
            var value = property.get(this)
            if (property == NUIDeliverOoapEntitlementParams::csMeta ||
                property == NUIDeliverOoapEntitlementParams::servicePayload
            ) {
                value = "hidden"
            }
            // For example, stampToken "abc" with defaults prints
            // NUIDeliverOoapEntitlementParams(stampToken=abc, checkDeliveryStatus=false,
            // csMeta=hidden, servicePayload=hidden, productMeta=null).
            Pair(property.name, value)
        }.joinToString(", ", "${NUIDeliverOoapEntitlementParams::class.simpleName}(", ")") { p ->
            "${p.first}=${p.second}"
        }
    }

    class Builder(
        private val stampToken: String,
        private val checkDeliveryStatus: Boolean = false,
        private val csMeta: String? = null,
        private val servicePayload: String? = null,
        private val productMeta: String? = null,
    ) {
        /**
         * productMeta stays nullable and passes through unchanged, while checkDeliveryStatus
         * defaults to false when the caller omits it.
         */
        fun build() = NUIDeliverOoapEntitlementParams(
            stampToken = stampToken,
            checkDeliveryStatus = checkDeliveryStatus,
            csMeta = csMeta ?: JSONObject(emptyMap<Any?, Any?>()).base64EncodeStr(),
            servicePayload = servicePayload ?: JSONObject(emptyMap<Any?, Any?>()).base64EncodeStr(),
            productMeta = productMeta,
        )
    }
}
