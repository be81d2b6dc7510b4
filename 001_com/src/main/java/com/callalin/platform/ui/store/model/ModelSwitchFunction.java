/*
 * Passes one argument to a handler chosen by a fixed opcode: 0 sends an m_2 value to
 * NUIDeliverOoapEntitlementParams.mapPair, and any other value sends a String to
 * KmmIdentityManager.
 */
package com.callalin.platform.ui.store.model;

import Y7.m_2;

import io.lorralor.sharedmodule.manager.KmmIdentityManager;

import kotlin.jvm.functions.Function1;

// Dispatches to one of several calls, selected by opcode.
public final class ModelSwitchFunction implements Function1 {
    public final int opcode;

    public ModelSwitchFunction(int i) {
        this.opcode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.opcode) {
            case 0:
                return NUIDeliverOoapEntitlementParams.mapPair((m_2) obj);
            default:
                return KmmIdentityManager.processIdentityValue((String) obj);
        }
    }
}
