/*
 * Holds a float in native storage under the BlackVariData handle, created with J_FLOAT and routed
 * through the float-specific native add, get, set and subtract calls instead of the integer ones.
 */
package com.callalin.ngsx.blackvari;

import com.callalin.ngsx.NgsX;

public class BlackVariFloat extends BlackVariData<Float> {

	public BlackVariFloat() {
		super(EJavaDataType.J_FLOAT);
	}

	@Override
	public boolean addData(Float data) {
		return NgsX.getBlackVari().NgsXNativeAddFloatData(m_shared_handle, data);
	}

	@Override
	public Float getData() {
		return NgsX.getBlackVari().NgsXNativeGetFloatData(m_shared_handle);
	}

	@Override
	public boolean setData(Float data) {
		return NgsX.getBlackVari().NgsXNativeSetFloatData(m_shared_handle, data);
	}

	@Override
	public boolean subData(Float data) {
		return NgsX.getBlackVari().NgsXNativeSubFloatData(m_shared_handle, data);
	}
}
