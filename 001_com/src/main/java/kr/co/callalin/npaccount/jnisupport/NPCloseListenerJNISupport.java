/*
 * Forwards a close result to native code as JSON, addressed by a native pointer. With isNeedFree
 * set, the first delivered result clears the pointer, so later calls and the Finalize in finalize
 * are skipped.
 */
package kr.co.callalin.npaccount.jnisupport;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;

public class NPCloseListenerJNISupport implements NPCloseListener
{
	private long nativePtr = 0;
	private boolean isNeedFree = false;
	
	public NPCloseListenerJNISupport(long ptr)
	{
		nativePtr = ptr;
	}
	
	public static native void OnClose(long ptr, String result);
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
	public void onClose(NXToyCloseResult result) 
	{
		// A null result sends nothing and keeps the pointer.
		if ((0 != nativePtr) && (null != result))
		{
			String strResult = null;
			try 
			{
				strResult = NXJsonUtil.toJsonString(result);
			}
			catch(Exception e)
			{
				ToyLog.d("Failed to convert result to json string : " + result);
				e.printStackTrace();
				// If conversion fails, the native side still gets a callback, with the empty JSON
				// object.
				strResult = "{}";
			}

			OnClose(nativePtr, strResult);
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
