/*
 * Holds an opcode and two captured operands. invoke() casts the operands to the types the chosen
 * target expects and returns that target's result.
 */
package com.callalin.platform.ui.service;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

import io.lorralor.sharedmodule.manager.KmmParseCloud;
import io.lorralor.sharedmodule.model.KmmChatSession;

import java.util.List;

import l8.a_2;
import l8.p_2;

// Dispatches to one of several captured calls, selected by opcode.
public final class ServiceSwitchAction implements a_2 {
    public final int opcode;
    public final Object operand;
    public final Object operand2;

    public ServiceSwitchAction(int i, Object operand, Object operand2) {
        this.opcode = i;
        this.operand = operand;
        this.operand2 = operand2;
    }

    @Override
    public final Object invoke() {
        // Opcode 0 calls NUIService and 1 passes a list to KmmParseCloud; any other value, e.g. 2
        // or -1, falls through to deliverChatSession. Operands of the wrong type throw
        // ClassCastException only when invoke() runs, not at construction.
        switch (this.opcode) {
            case 0:
                return NUIService.invokeLegacyListener((NUILegacyListener) this.operand, (NXToyResult) this.operand2);
            case 1:
                return KmmParseCloud.invokeWithList((p_2) this.operand, (List) this.operand2);
            default:
                return KmmParseCloud.deliverChatSession((p_2) this.operand, (KmmChatSession) this.operand2);
        }
    }
}
