/*
 * Holds a short in native storage under the BlackVariData handle, using J_NORMAL and the same
 * integer native calls as the byte, int and long variants.
 */
package com.callalin.ngsx.blackvari;

import com.callalin.ngsx.NgsX;

public class BlackVariShort extends BlackVariData<Short> {
	public BlackVariShort() {
		super(EJavaDataType.J_NORMAL);
	}

	@Override
	public boolean addData(Short data) {
		return NgsX.getBlackVari().NgsXNativeAddData(m_shared_handle, data);
	}

	@Override
	public Short getData() {
		// Narrows the native long to a short; 70000 comes back as 4464.
		return (short) NgsX.getBlackVari().NgsXNativeGetData(m_shared_handle);
	}

	@Override
	public boolean setData(Short data) {
		return NgsX.getBlackVari().NgsXNativeSetData(m_shared_handle, data);
	}

	@Override
	public boolean subData(Short data) {
		return NgsX.getBlackVari().NgsXNativeSubData(m_shared_handle, data);
	}
};
