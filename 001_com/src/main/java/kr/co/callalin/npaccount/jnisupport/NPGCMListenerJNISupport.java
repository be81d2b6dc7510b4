/*
 * Passes an integer GCM result to native code through a native pointer, where 0 means there is no
 * target.
 */
package kr.co.callalin.npaccount.jnisupport;

import kr.co.callalin.npaccount.listener.NPGCMListener;

public class NPGCMListenerJNISupport implements NPGCMListener
{
	private long nativePtr = 0;
	private boolean isNeedFree = false;
	
	public NPGCMListenerJNISupport(long ptr)
	{
		nativePtr = ptr;
	}
	
	public static native void OnResult(long ptr, int result);
	public static native void Finalize(long ptr);

	@Override
	public void finalize() throws Throwable {
		try{
			if (0 != nativePtr)
			{
				long instance = nativePtr;
				Finalize(instance);
			}
		}
		finally
		{
			super.finalize();
		}
	}

	@Override
	public void onResult(int result) {
		if (0 != nativePtr)
		{
			OnResult(nativePtr, result);
			// With isNeedFree set, the first result zeroes the pointer, so later results are
			// dropped and finalize no longer calls Finalize.
			if (isNeedFree)
			{
				nativePtr = 0;
			}
		}
	}

	public void setIsNeedFree(boolean bNeedFree) 
	{
		isNeedFree = bNeedFree;
	}
}
