/*
 * Binds a captured operand to a one-argument callback. Opcode 0 treats the operand as a
 * transaction and applies the incoming status to it, while any other opcode treats it as a Context
 * and forwards the incoming NXPError to NPCommunity.
 */
package com.callalin.platform.ui.store.model;

import android.content.Context;

import com.callalin.core_ktx.core.networking.NXPError;

import kr.co.callalin.npaccount.community.NPCommunity;

import kotlin.jvm.functions.Function1;

// Dispatches to one of several captured calls, selected by opcode.
public final class TransactionStatusFunction implements Function1 {
    public final int opcode;
    public final Object operand;

    public TransactionStatusFunction(int i, Object operand) {
        this.opcode = i;
        this.operand = operand;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.opcode) {
            case 0:
                return NUIStoreMutableTransaction.updateStatus((NUIStoreMutableTransaction) this.operand, (NUIStoreTransactionStatus) obj);
            default:
                return NPCommunity.Companion.handleError((Context) this.operand, (NXPError) obj);
        }
    }
}
