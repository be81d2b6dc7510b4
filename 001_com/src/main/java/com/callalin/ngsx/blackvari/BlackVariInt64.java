/*
 * Holds a long in native storage under the BlackVariData handle, using J_NORMAL and the integer
 * native calls; it is the one integer variant whose getData returns the native long without
 * narrowing.
 */
package com.callalin.ngsx.blackvari;

import com.callalin.ngsx.NgsX;

public class BlackVariInt64 extends BlackVariData<Long> {
	public BlackVariInt64() {
		super(EJavaDataType.J_NORMAL);
	}

	@Override
	public boolean addData(Long data) {
		return NgsX.getBlackVari().NgsXNativeAddData(m_shared_handle, data);
	}

	@Override
	public Long getData() {
		return NgsX.getBlackVari().NgsXNativeGetData(m_shared_handle);
	}

	@Override
	public boolean setData(Long data) {
		return NgsX.getBlackVari().NgsXNativeSetData(m_shared_handle, data);
	}

	@Override
	public boolean subData(Long data) {
		return NgsX.getBlackVari().NgsXNativeSubData(m_shared_handle, data);
	}
}
