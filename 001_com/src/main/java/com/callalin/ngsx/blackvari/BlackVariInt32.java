/*
 * Holds an int in native storage under the BlackVariData handle, sharing the J_NORMAL type and the
 * integer native calls with the byte, short and long variants.
 */
package com.callalin.ngsx.blackvari;

import com.callalin.ngsx.NgsX;

public class BlackVariInt32 extends BlackVariData<Integer> {
	public BlackVariInt32() {
		super(EJavaDataType.J_NORMAL);
	}

	@Override
	public boolean addData(Integer data) {
		return NgsX.getBlackVari().NgsXNativeAddData(m_shared_handle, data);
	}

	@Override
	public Integer getData() {
		// Narrows the native long to an int; 4294967297 comes back as 1.
		return (int) NgsX.getBlackVari().NgsXNativeGetData(m_shared_handle);
	}

	@Override
	public boolean setData(Integer data) {
		return NgsX.getBlackVari().NgsXNativeSetData(m_shared_handle, data);
	}

	@Override
	public boolean subData(Integer data) {
		return NgsX.getBlackVari().NgsXNativeSubData(m_shared_handle, data);
	}
}
