/*
 * Adapts a four-argument r_2 callback by casting its arguments to a resource status, download
 * information, an unboxed int and a String. It then passes them, with the wrapped handler, to
 * NUIObd$checkResource$1.reportResult.
 */
package com.callalin.platform.ui.obd;

import com.callalin.platform.ui.obd.model.NUIObdDownloadInformation;

import l8.r_2;

public final class ObdCheckResourceAdapter implements r_2 {

	public final r_2 delegate;

	public ObdCheckResourceAdapter(r_2 resultHandler) {
		this.delegate = resultHandler;
	}

	@Override
	public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
		return NUIObd$checkResource$1.reportResult(this.delegate, (NUIObd.ResourceStatus) obj, (NUIObdDownloadInformation) obj2, ((Integer) obj3).intValue(), (String) obj4);
	}
}
