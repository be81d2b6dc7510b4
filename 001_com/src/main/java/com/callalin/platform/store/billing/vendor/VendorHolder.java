package com.callalin.platform.store.billing.vendor;

import com.callalin.platform.store.vendor.BillingOneStoreManager;
import com.callalin.platform.store.vendor.GoogleStoreManager;
import com.callalin.platform.store.vendor.interfaces.VendorInterface;

/**
 * Holds the store vendor for this app's store type: "one" is ONE store, anything else Google Play.
 */
public class VendorHolder {
    private static VendorInterface vendor;
    private static String storeType = "gps";

    public static synchronized void setStoreType(String type) {
        String newType = "one".equalsIgnoreCase(type) ? "one" : "gps";
        if (!newType.equals(storeType)) {
            if (vendor != null) {
                vendor.dispose();
            }
            vendor = null;
        }
        storeType = newType;
    }

    public static synchronized VendorInterface get() {
        if (vendor == null) {
            vendor = "one".equals(storeType) ? new BillingOneStoreManager() : new GoogleStoreManager();
        }
        return vendor;
    }
}
