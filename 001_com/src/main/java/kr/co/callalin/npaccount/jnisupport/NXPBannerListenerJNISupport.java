/*
 * Forwards banner events (clicks, dismissal and failures) to native code through one native
 * pointer, with failures sent as JSON text. All three callbacks share the pointer, so with
 * isNeedFree set only the first event of any kind arrives: a click followed by a dismiss delivers
 * just the click.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;

import kr.co.callalin.npaccount.listener.NPBannerListener;

public class NXPBannerListenerJNISupport implements NPBannerListener
{
	private long nativePtr = 0;
	private boolean isNeedFree = false;
	
	public NXPBannerListenerJNISupport(long ptr)
	{
		nativePtr = ptr;
	}
	
	public static native void OnFailed(long ptr, String result);
	public static native void OnBannerClick(long ptr, String referenceCode);
	public static native void OnDismissBanner(long ptr);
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
	public void onBannerClick(Activity activity, String referenceCode) 
	{
		if (0 != nativePtr)
		{
			// The activity parameter is not forwarded; only the reference code reaches native
			// code.
			OnBannerClick(nativePtr, referenceCode);
			if (isNeedFree)
			{
				nativePtr = 0;
			}
		}
	}

	@Override
	public void onDismissBanner() 
	{
		if (0 != nativePtr)
		{
			OnDismissBanner(nativePtr);
			if (isNeedFree)
			{
				nativePtr = 0;
			}
		}
	}

	@Override
	public void onFailed(NXToyResult result) {
		// A null result sends nothing and leaves the pointer set.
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
				// A failed conversion still reports the failure, as the empty JSON object.
				strResult = "{}";
			}

			OnFailed(nativePtr, strResult);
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
