/*
 * Wraps ToyLog so store entries at debug, info and error level always carry the current vendor
 * name and internal info from NUIVendorHolder alongside any caller-supplied features, keyed by
 * plain strings. Verbose and dd entries pass the message through without features.
 */
package com.callalin.platform.ui.store

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.NXPLogCategory
import com.callalin.platform.ui.store.vendor.NUIVendorHolder

internal class NUIStoreLog {

    internal enum class StoreFeatureKey(val rawValue: String) {
        StoreError("storeError"),
        StoreTransaction("storeTransaction"),
        StoreVendorName("storeVendorName"),
        StoreVendorInternalInfo("storeVendorInternalInfo"),
        StoreVendorTransaction("storeVendorTransaction"),
        StoreVendorPurchase("storeVendorPurchase"),
        StoreVendorProduct("storeVendorProduct"),
        ;

        /**
         * Returns rawValue so a key prints in its string form.
         */
        override fun toString(): String = rawValue
    }

    internal companion object {
        /**
         * Vendor entries sit on the right of the plus, so they replace any caller value under
         * StoreVendorName or StoreVendorInternalInfo. Keys then become raw strings: features
         * {StoreError to "x"} yield {"storeError" to "x", "storeVendorName" to name,
         * "storeVendorInternalInfo" to info}. A null or empty map yields only the two vendor
         * entries.
         */
        private fun extensionFeature(additionalFeature: Map<StoreFeatureKey, String>?): Map<Any, Any> {
            val storeFeatureMap: Map<Any, Any> = mapOf(
                StoreFeatureKey.StoreVendorName to NUIVendorHolder.name,
                StoreFeatureKey.StoreVendorInternalInfo to NUIVendorHolder.internalInfo,
            ).let { feature ->
                if (additionalFeature.isNullOrEmpty()) return@let feature
                additionalFeature + feature
            }.mapKeys {
                it.key.rawValue
            }
            return storeFeatureMap
        }

        fun v(message: String) {
            ToyLog.v(message)
        }

        fun dd(message: String) {
            ToyLog.dd(message)
        }

        fun d(
            category: NXPLogCategory,
            message: String,
            features: Map<StoreFeatureKey, String>? = null
        ) {
            ToyLog.d(category, message, extensionFeature(features))
        }

        fun i(
            category: NXPLogCategory,
            message: String,
            features: Map<StoreFeatureKey, String>? = null
        ) {
            ToyLog.i(category, message, extensionFeature(features))
        }

        fun e(
            category: NXPLogCategory,
            message: String,
            features: Map<StoreFeatureKey, String>? = null
        ) {
            ToyLog.e(category, message, extensionFeature(features))
        }
    }
}
