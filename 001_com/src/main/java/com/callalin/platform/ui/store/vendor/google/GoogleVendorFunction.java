/*
 * Passes one argument to a handler picked by a fixed opcode: 0 hands a store error to the Google
 * store vendor manager, and any other value hands a byte array to handleBytes.
 */
package com.callalin.platform.ui.store.vendor.google;

import com.callalin.platform.ui.store.NUIStoreError;

import io.lorralor.apptest.NexonGSMTKManager;

import kotlin.jvm.functions.Function1;

// Dispatches to one of several calls, selected by opcode.
public final class GoogleVendorFunction implements Function1 {
    public final int opcode;

    public GoogleVendorFunction(int i) {
        this.opcode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.opcode) {
            case 0:
                return NUIGoogleStoreVendorManager.handleStoreError((NUIStoreError) obj);
            default:
                return NexonGSMTKManager.handleBytes((byte[]) obj);
        }
    }
}
