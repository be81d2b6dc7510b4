package com.callalin.platform.store;

import android.content.Context;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXToyApplicationInfoUtil;
import com.callalin.core_ktx.store.NXPStorePreference;
import com.callalin.core_ktx.store.NXPStoreUUID;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.vendor.interfaces.VendorInterface;

/**
 * The legacy store: connects the app's store vendor once and keeps the client id, package name and
 * purchase ticket the stamp requests carry.
 */
public class NexonStore {
    public interface InitializeCallback {
        void onInitialized(Error error);
    }

    /** An initialization error: code, message and description. */
    public static class Error {
        public final int code;
        public final String message;
        public final String description;

        public Error(int code, String message, String description) {
            this.code = code;
            this.message = message;
            this.description = description;
        }

        @Override
        public String toString() {
            return "code:" + code + ", message:" + message + ", description:" + description;
        }
    }

    private static boolean initialized;
    private static String clientId;
    private static String packageName;
    private static String ticket = "";

    /**
     * Picks the vendor from the manifest's store type and connects it. Only a connected vendor
     * marks the store initialized.
     */
    public static void initialize(final String clientId, Context context, final InitializeCallback callback) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NexonStore.clientId = clientId;
        NexonStore.packageName = appContext.getPackageName();
        NXPStorePreference.INSTANCE.initialize(appContext);
        ticket = "ttc.ne1." + NXPStoreUUID.Companion.getUuid();

        String storeType = "";
        try {
            storeType = NXToyApplicationInfoUtil.getStoreType(appContext);
        } catch (RuntimeException e) {
            ToyLog.d("store type is not set in the manifest: " + e);
        }
        VendorHolder.setStoreType(storeType);

        VendorHolder.get().initializeIAB(appContext, clientId, new VendorInterface.IABInitCallback() {
            @Override
            public void onSuccess() {
                initialized = true;
                callback.onInitialized(null);
            }

            @Override
            public void onFailedToRequest(int errorCode, String errorMessage) {
                initialized = false;
                callback.onInitialized(new Error(errorCode, errorMessage, errorMessage));
            }
        });
    }

    public static boolean isInitialized() {
        return initialized && VendorHolder.get().isReadyVendor();
    }

    public static String getClientId() {
        return clientId;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getTicket() {
        return ticket;
    }

    public static String getStoreType() {
        return VendorHolder.get().getStoreType();
    }

    public static void dispose() {
        initialized = false;
        VendorHolder.get().dispose();
    }
}
