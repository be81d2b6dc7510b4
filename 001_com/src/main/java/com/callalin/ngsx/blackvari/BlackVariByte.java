/*
 * Holds a byte in native storage under the handle made by BlackVariData, routing add, get, set and
 * subtract through the integer native calls.
 */
package com.callalin.ngsx.blackvari;

import com.callalin.ngsx.NgsX;

public class BlackVariByte extends BlackVariData<Byte> {
	public BlackVariByte() {
		super(EJavaDataType.J_NORMAL);
	}

	@Override
	public boolean addData(Byte data) {
		return NgsX.getBlackVari().NgsXNativeAddData(m_shared_handle, data);
	}

	@Override
	public Byte getData() {
		// Narrows the native long to a byte; 300 comes back as 44.
		return (byte) NgsX.getBlackVari().NgsXNativeGetData(m_shared_handle);
	}

	@Override
	public boolean setData(Byte data) {
		return NgsX.getBlackVari().NgsXNativeSetData(m_shared_handle, data);
	}

	@Override
	public boolean subData(Byte data) {
		return NgsX.getBlackVari().NgsXNativeSubData(m_shared_handle, data);
	}
};
