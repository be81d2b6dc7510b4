/*
 * Adapts a two-argument p_2 callback by unboxing the first argument to an int and casting the
 * second to a String. It relays both, with the wrapped delegate, to
 * NUIObd$validateResource$1.relayResult.
 */
package com.callalin.platform.ui.obd;

import l8.p_2;

public final class ObdValidateResourceAdapter implements p_2 {
	public final p_2 delegate;

	public ObdValidateResourceAdapter(p_2 function2) {
		this.delegate = function2;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return NUIObd$validateResource$1.relayResult(this.delegate, ((Integer) obj).intValue(), (String) obj2);
	}
}
