/*
 * Passes one argument to a handler chosen by a fixed opcode: 0 sends an m_2 value to
 * NUIRestoreParams.mapPair, and any other value sends a byte array to ScreenShotStore, returning
 * the handler's result.
 */
package com.callalin.platform.ui.store.model;

import Y7.m_2;

import io.lorralor.sharedmodule.screenShotStore.ScreenShotStore;

import kotlin.jvm.functions.Function1;

// Dispatches to one of several calls, selected by opcode.
public final class RestoreParamsFunction implements Function1 {
    public final int opcode;

    public RestoreParamsFunction(int i) {
        this.opcode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.opcode) {
            case 0:
                return NUIRestoreParams.mapPair((m_2) obj);
            default:
                return ScreenShotStore.Companion.onScreenShotData((byte[]) obj);
        }
    }
}
