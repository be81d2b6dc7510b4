/*
 * Packages one deferred call from the billing, account-menu, chat, survey, in-app-account or
 * console-login code as a no-argument action. The constructor captures an opcode and two operands,
 * and invoke() later casts them and returns whatever the selected static method returns. Nothing
 * is checked at construction, so an operand of the wrong type surfaces as a ClassCastException
 * only when the action runs.
 */
package com.callalin.platform.ui.store.billing.restore;

import android.app.Activity;

import com.callalin.platform.ui.auth.accountmenu.util.NUIAccountMenuDialogModel;
import com.callalin.platform.ui.store.NUIStoreError;
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction;

import io.lorralor.sharedmodule.manager.KmmParseCloud;
import io.lorralor.sharedmodule.manager.KmmSurveyValidationManager;
import io.lorralor.sharedmodule.model.KmmChatSession;
import io.lorralor.sharedmodule.model.KmmSurveyCompletion;

import kr.co.callalin.npaccount.auth.inappaccount.NPInAppAccount;
import kr.co.callalin.toy.android.ui.auth.NPConsoleWebLoginSelector;
import kr.co.callalin.toy.listener.NPListener;

import l8.a_2;
import kotlin.jvm.functions.Function1;
import l8.p_2;
import l8.r_2;

// Dispatches to one of several captured calls, selected by opcode.
public final class RestoreSwitchAction implements a_2 {
    public final int opcode;
    public final Object operand;
    public final Object operand2;

    public RestoreSwitchAction(int i, Object operand, Object operand2) {
        this.opcode = i;
        this.operand = operand;
        this.operand2 = operand2;
    }

    @Override
    public final Object invoke() {
        // Cases 0 through 4 are matched exactly; every other opcode, such as 5 or 9, reaches the
        // default and treats the operands as an Activity and a Function1.
        switch (this.opcode) {
            case 0:
                // Opcode 0 ends a delivery with the transaction first and its error second,
                // matching the operand order.
                return NUIBillingDeliverer.finishDelivery((NUIStoreMutableTransaction) this.operand, (NUIStoreError) this.operand2);
            case 1:
                return NUIAccountMenuDialogModel.performActivityAction((NUIAccountMenuDialogModel) this.operand, (Activity) this.operand2);
            case 2:
                return KmmParseCloud.forwardChatSession((p_2) this.operand, (KmmChatSession) this.operand2);
            case 3:
                return KmmSurveyValidationManager.notifyCompletion((r_2) this.operand, (KmmSurveyCompletion) this.operand2);
            case 4:
                return NPInAppAccount.requestWithListener((NPInAppAccount) this.operand, (NPListener) this.operand2);
            default:
                return NPConsoleWebLoginSelector.launchWithCallback((Activity) this.operand, (Function1) this.operand2);
        }
    }
}
