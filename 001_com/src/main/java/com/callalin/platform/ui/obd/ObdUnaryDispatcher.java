/*
 * Routes a one-argument call to one of two static handlers, chosen by the opcode fixed at
 * construction, and passes the stored Function1 along with the cast argument. Opcode 0 sends a
 * JSONObject to NUIObd.invokeResultCallback; any other opcode sends an NXToyResult to
 * NUIFundsSettlement.invokeResultListener.
 */
package com.callalin.platform.ui.obd;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.policy.fundssettlement.NUIFundsSettlement;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class ObdUnaryDispatcher implements Function1 {

	public final int opcode;
	public final Function1 delegate;

	public ObdUnaryDispatcher(int n, Function1 function1) {
		this.opcode = n;
		this.delegate = function1;
	}

	@Override
	public final Object invoke(Object o) {
		switch (this.opcode) {
			case 0:
				return NUIObd.invokeResultCallback(this.delegate, (JSONObject) o);
			default:
				return NUIFundsSettlement.invokeResultListener(this.delegate, (NXToyResult) o);
		}
	}
}
