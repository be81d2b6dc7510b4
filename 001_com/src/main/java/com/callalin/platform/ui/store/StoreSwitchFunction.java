/*
 * A stateless one-argument function whose opcode, fixed at construction, picks which static
 * handler receives the argument.
 */
package com.callalin.platform.ui.store;

import aa.e_2;

import io.lorralor.sharedmodule.manager.KmmSurveyDataManager;
import io.lorralor.sharedmodule.screenShotStore.ScreenShotStore;

import kotlin.jvm.functions.Function1;

// Dispatches to one of several calls, selected by opcode.
public final class StoreSwitchFunction implements Function1 {
    public final int opcode;

    public StoreSwitchFunction(int i) {
        this.opcode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // 0 notifies a billing observer and 1 processes survey data; any other opcode treats the
        // argument as a byte array for ScreenShotStore, so a wrong argument type fails with
        // ClassCastException.
        switch (this.opcode) {
            case 0:
                return NUIStoreBillingProcessor.notifyObserver((NUIStoreBillingProcessor.Observer) obj);
            case 1:
                return KmmSurveyDataManager.processSurveyData((e_2) obj);
            default:
                return ScreenShotStore.Companion.onScreenShotBytes((byte[]) obj);
        }
    }
}
