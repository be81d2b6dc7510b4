/*
 * Base for values held natively: the constructor creates a native slot of the given type and
 * stores its handle, subclasses route every operation through it, and releaseData or finalize
 * frees it.
 */
package com.callalin.ngsx.blackvari;

import com.callalin.ngsx.NgsX;

public abstract class BlackVariData <T> {
	protected final long INVALID_BLACKVARI_KEY = 0;
	protected long m_shared_handle = 0;

	public BlackVariData(EJavaDataType java_data_type) {
		m_shared_handle = NgsX.getBlackVari().NgsXNativeCreateData(java_data_type.getBlackVariData());
	}

	@Override
	public void finalize() throws Throwable {
		if (m_shared_handle != INVALID_BLACKVARI_KEY)
			NgsX.getBlackVari().NgsXNativeReleaseData(m_shared_handle);

		super.finalize();
	}

	public void releaseData() {
		NgsX.getBlackVari().NgsXNativeReleaseData(m_shared_handle);
		// Resetting to the sentinel stops finalize from releasing the slot again.
		m_shared_handle = INVALID_BLACKVARI_KEY;
	}

	public abstract boolean addData(T data);

	public abstract T getData();

	public abstract boolean setData(T data);

	public abstract boolean subData(T data);


	public enum EJavaDataType {
		/**
		 * Shared by the byte, short, int and long subclasses.
		 */
		J_NORMAL(1),
		J_FLOAT(2),
		J_DOUBLE(3);

		EJavaDataType(int n_blackvari_data) {
			m_n_blackvari_data = n_blackvari_data;
		}

		private int m_n_blackvari_data;

		public int getBlackVariData() {
			return m_n_blackvari_data;
		}
	}

}
