/*
 * Forwards banner click parameters to native code through a native pointer that isNeedFree can
 * make single-use.
 */
package kr.co.callalin.npaccount.jnisupport;

import com.callalin.core.util.NXStringUtil;

import kr.co.callalin.npaccount.listener.NPBannerClickListener;

public class NXPBannerClickListenerJNISupport implements NPBannerClickListener
{
	private long nativePtr = 0;
	private boolean isNeedFree = false;
	
	public NXPBannerClickListenerJNISupport(long ptr)
	{
		nativePtr = ptr;
	}
	
	public static native void OnClickBanner(long ptr, String param);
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
	public void onClickBanner(String param) 
	{
		if (0 != nativePtr)
		{
			// When NXStringUtil.isNull reports the param, native code gets an empty string in its
			// place.
			if(NXStringUtil.isNull(param))
			{
				OnClickBanner(nativePtr, "");
				// Both branches clear the pointer after the call when isNeedFree is set, so one
				// click is delivered and finalize skips Finalize.
				if (isNeedFree)
				{
					nativePtr = 0;
				}
			}
			else
			{
				OnClickBanner(nativePtr, param);
				if (isNeedFree)
				{
					nativePtr = 0;
				}
			}
		}
	}

	public void setIsNeedFree(boolean bNeedFree) 
	{
		isNeedFree = bNeedFree;
	}

}
