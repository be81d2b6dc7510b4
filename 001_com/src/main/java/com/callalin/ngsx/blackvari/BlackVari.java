package com.callalin.ngsx.blackvari;

/**
 * Binding to the protected value store in the anti-cheat library ("grap", loaded by NgsX). Each
 * value lives in native memory under a handle from NgsXNativeCreateData; J_NORMAL values (Byte to
 * Int64) use the long calls, J_FLOAT and J_DOUBLE their own. The boolean calls report success.
 */
public class BlackVari {
	public native long NgsXNativeCreateData(int java_data_type);

	public native void NgsXNativeReleaseData(long handle);

	public native boolean NgsXNativeAddData(long handle, long data);

	public native long NgsXNativeGetData(long handle);

	public native boolean NgsXNativeSetData(long handle, long data);

	public native boolean NgsXNativeSubData(long handle, long data);

	public native boolean NgsXNativeAddFloatData(long handle, float data);

	public native float NgsXNativeGetFloatData(long handle);

	public native boolean NgsXNativeSetFloatData(long handle, float data);

	public native boolean NgsXNativeSubFloatData(long handle, float data);

	public native boolean NgsXNativeAddDoubleData(long handle, double data);

	public native double NgsXNativeGetDoubleData(long handle);

	public native boolean NgsXNativeSetDoubleData(long handle, double data);

	public native boolean NgsXNativeSubDoubleData(long handle, double data);
}
