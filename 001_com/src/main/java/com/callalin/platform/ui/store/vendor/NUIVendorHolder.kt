/*
 * A process-wide, lazily created holder for the store vendor. The vendor is chosen from the
 * configured store type and is used only if that store's billing library class can be loaded at
 * runtime. Any failure falls back to NUIDefaultVendorManager, which carries the reason. get builds
 * the holder on first use and caches it. dispose releases the holder and clears it, so the next
 * get runs the selection again. name and internalInfo read only the cached holder and never create
 * one.
 */
package com.callalin.platform.ui.store.vendor

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.platform.ui.store.Disposable
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIVendorType
import com.callalin.platform.ui.store.vendor.common.NUIVendor
import com.callalin.platform.ui.store.vendor.google.NUIGoogleStoreVendorManager
import com.callalin.platform.ui.store.vendor.one.NUIOneStoreVendorManager
import com.callalin.platform.ui.store.vendor.samsung.NUISamsungStoreVendorManager

/**
 * Data-class equality and toString cover only vendor and type; reasonError, declared in the body,
 * is left out.
 */
internal data class NUIVendorHolder(
    val vendor: NUIVendor,
    val type: NUIVendorType
) : Disposable {
    /**
     * This is assigned only in getDefaultHolder. On holders for real vendors it stays
     * uninitialized, and reading it throws.
     */
    lateinit var reasonError: NUIStoreError
    override fun dispose() {
        vendor.dispose()
    }

    companion object {
        /**
         * This is null until the first get and again after dispose.
         */
        private var _holder: NUIVendorHolder? = null

        // Check at runtime whether the classes required for each store are included.
        private const val GOOGLE_STORE_LIB_CLASS_NAME = "com.android.billingclient.api.BillingClient"
        private const val ONE_STORE_LIB_CLASS_NAME = "com.gaa.sdk.iap.PurchaseClient"
        private const val SAMSUNG_STORE_LIB_CLASS_NAME = "com.samsung.android.sdk.iap.lib.helper.IapHelper"

        private fun getDefaultHolder(failureReason: String? = null, error : NUIStoreError? = null) : NUIVendorHolder {
            // An explicit error takes precedence; otherwise one is built from failureReason, which
            // may itself be null.
            val err = error?: NUIStoreErrors.vendorNotInitializedError(failureReason)
            return NUIVendorHolder(
                NUIDefaultVendorManager(err),
                type = NUIVendorType.UNKNOWN
            ).apply {
                reasonError = err
            }
        }

        private fun getHolder() : NUIVendorHolder {
            val storeType = NXPApplicationConfigManager.getInstance().storeType
            return try {
                // The match is exact and case-sensitive on the enum name. For example, the store
                // type "google" finds no constant, so type is null and the else branch throws,
                // which leads to the fallback.
                val type = NUIVendorType.values().find { it.name.contentEquals(storeType) }
                when {
                    (type == NUIVendorType.GOOGLE) && isIncludedClasses(GOOGLE_STORE_LIB_CLASS_NAME) ->
                        NUIVendorHolder(NUIGoogleStoreVendorManager(), NUIVendorType.GOOGLE)

                    (type == NUIVendorType.ONE) && isIncludedClasses(ONE_STORE_LIB_CLASS_NAME) ->
                        NUIVendorHolder(NUIOneStoreVendorManager(), NUIVendorType.ONE)

                    (type == NUIVendorType.SAMSUNG) && isIncludedClasses(SAMSUNG_STORE_LIB_CLASS_NAME) ->
                        NUIVendorHolder(NUISamsungStoreVendorManager(), NUIVendorType.SAMSUNG)

                    else -> throw Throwable("Unhandled vendor")
                }.also {
                    // The log shows the data-class toString, meaning vendor and type.
                    NUIStoreLog.dd("create holder:$it")
                }
            } catch (t: Throwable) {
                // This catches an unknown type, a missing library class rethrown by
                // isIncludedClasses, and anything thrown by a vendor constructor.
                val failureReason = "in getHolder, type:$storeType, throwable:$t"
                NUIStoreLog.dd(failureReason)
                getDefaultHolder(error = NUIStoreErrors.storeLibraryNotFoundError(failureReason, t))
            }
        }

        /**
         * The method either returns true or throws; it never returns false. A missing class
         * therefore leaves the when expression as an exception, not as a false condition.
         */
        private fun isIncludedClasses(vararg className: String): Boolean {
            className.forEach { name ->
                runCatching {
                    Class.forName(name)
                }.onFailure {
                    NUIStoreLog.dd("in isIncludedClasses, className:$name, throwable:$it")
                    throw it
                }
            }
            return true
        }

        /**
         * Clearing the cache makes the next get re-read the config and select the vendor again.
         */
        fun dispose() {
            _holder?.dispose()
            _holder = null
        }

        val get: NUIVendorHolder
            get() {
                // The fallback holder is cached too, so a failed selection persists until dispose
                // is called.
                return if(_holder == null) {
                    getHolder().also { _holder = it }
                } else _holder?: getDefaultHolder("holder is null.")
            }

        val name: String
            get() {
                // This does not trigger creation, so it returns an empty string until get has run.
                return _holder?.vendor?.name ?: ""
            }

        val internalInfo : String
            get() {
                return _holder?.vendor?.internalInfo ?: ""
            }
    }
}
