package com.callalin.platform.ui.store

import android.app.Activity
import android.content.Context
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.store.NXPStorePreference
import com.callalin.core_ktx.store.NXPStoreUUID
import com.callalin.platform.ui.store.model.NUIVendorType
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import java.lang.ref.WeakReference

@Suppress("MemberVisibilityCanBePrivate", "unused")
public class NUIStore {
    companion object {
        /**
         * packageName. It will be update from [NUIStore.initializeIAP].
         */
        internal var packageName: String = ""
        /**
         * clientId, read from [NXPApplicationConfigManager].
         */
        internal val clientId: String
            get() = NXPApplicationConfigManager.getInstance().clientId
        /**
         * User type.
         */
        public const val userType: String = "toy"
        /**
         * Purchase ticket. It will be update from [NUIStore.initializeIAP].
         */
        public var ticket: String = ""
            /**
             * Only initializeIAP assigns the ticket.
             */
            private set
        /**
         * Market type of the store.
         */
        public val marketType: String
            get() = store.marketType
        /**
         * Delivery version.
         */
        public val deliveryVersion: Int
            get() = store.deliveryVersion
        /**
         * The vendor type.
         */
        @get:JvmName("getVendorType")
        public val vendorType: NUIVendorType
            get() = store.vendorType
        /**
         * check the vendor initialized.
         */
        internal val vendorInitialized: Boolean
            get() = store.vendorInitialized
        /**
         * check the store initialized.
         */
        public val storeInitialized: Boolean
            get() = store.storeInitialized
        /**
         * Get the billing store interface.
         * If the vendor is not supported, a store instance is returned whose requests fail with an [NUIStoreError].
         *
         * @return NUIStoreClientInterface
         */
        @get:JvmName("getStore")
        public val store: NUIStoreClientInterface
            get() = _store ?: run {
                // The store is built on first access and cached in _store until dispose(). The
                // vendor type is read only at that moment.
                val vendorType = NUIVendorHolder.get.type
                val newStore = when (vendorType){
                    NUIVendorType.GOOGLE,
                    NUIVendorType.ONE,
                    NUIVendorType.SAMSUNG -> NUIStoreClientImpl()
                    else -> {
                        val errorInfo = NUIVendorHolder.get.reasonError
                        NUIStoreNotInitializedImpl(reasonError = NUIStoreErrors.storeInitializeFailError(failureReason =
                            errorInfo.errorDescription + " (reason:${errorInfo.failureReason})", error = errorInfo))
                    }
                }
                NUIStoreLog.dd("Store.init(). store:$newStore, vendor:$vendorType")
                _store = newStore
                newStore }
        /**
         * Initializes the store: clears the previous store, initializes the store preferences,
         * and sets the package name and the purchase ticket.
         * @param context Context.
         * @return void
         */
        public fun initializeIAP(context:Context) {
            // Clearing the cache first makes the next store access build a new instance.
            dispose() // clear store
            NXPStorePreference.initialize(context)
            packageName = context.packageName
            ticket = "ttc.ne1.${NXPStoreUUID.uuid}"
            NUIVendorHolder.get
            NUIStoreLog.dd("Store.initializeIAP().")
        }
        /**
         * Order: the vendor holder first, then the store if it implements Disposable, then the
         * cache is cleared.
         */
        public fun dispose(){
            NUIVendorHolder.dispose()
            (_store as? Disposable)?.dispose()
            _store = null
        }

        /**
         * Null before the first store access and after dispose().
         */
        private var _store:NUIStoreClientInterface? = null
        /**
         * Held weakly so the debug activity can be collected once it is destroyed.
         */
        private var _activityForDebug:WeakReference<Activity>? = null
        /**
         * Vendor activity for debug.
         */
        public var activityForDebug: Activity?
            get() = _activityForDebug?.get()
            set(value) {
                // Setting a new value drops the old reference; assigning null leaves none.
                _activityForDebug?.clear()
                _activityForDebug = null
                if (value != null)
                    _activityForDebug = WeakReference(value)
            }
    }
}
