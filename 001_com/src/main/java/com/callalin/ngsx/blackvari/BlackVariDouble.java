/*
 * Holds a double in native storage under the handle from BlackVariData, created with J_DOUBLE and
 * using the double-specific native add, get, set and subtract calls rather than the integer ones.
 */
package com.callalin.ngsx.blackvari;

import com.callalin.ngsx.NgsX;

public class BlackVariDouble extends BlackVariData<Double> {

	public BlackVariDouble() {
		super(EJavaDataType.J_DOUBLE);
	}

	@Override
	public boolean addData(Double data) {
		return NgsX.getBlackVari().NgsXNativeAddDoubleData(m_shared_handle, data);
	}

	@Override
	public Double getData() {
		return NgsX.getBlackVari().NgsXNativeGetDoubleData(m_shared_handle);
	}

	@Override
	public boolean setData(Double data) {
		return NgsX.getBlackVari().NgsXNativeSetDoubleData(m_shared_handle, data);
	}

	@Override
	public boolean subData(Double data) {
		return NgsX.getBlackVari().NgsXNativeSubDoubleData(m_shared_handle, data);
	}
}
