/*
 * Sends a purchasable-item check result to native code as JSON through a native pointer, and is
 * visible only within its package. With isNeedFree set, the pointer is zeroed after the first
 * delivered result, which stops later results and the Finalize call in finalize.
 */
package kr.co.callalin.npaccount.jnisupport;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;

import kr.co.callalin.npaccount.auth.result.NXToyBillingCheckPurchasableItemResult;
import kr.co.callalin.npaccount.listener.NXPBillingCheckPurchasableItemListener;

/* package-private */
class NXPBillingCheckPurchasableItemListenerJNISupport implements NXPBillingCheckPurchasableItemListener {

    private long nativePtr = 0;
    private boolean isNeedFree = false;

    public NXPBillingCheckPurchasableItemListenerJNISupport(long ptr) {
        nativePtr = ptr;
    }

    public static native void OnResult(long ptr, String result);
    public static native void Finalize(long ptr);

    @Override
    public void finalize() throws Throwable {
        try {
            // Finalize releases the native side only while the pointer is still set.
            if (0 != nativePtr) {
                long instance = nativePtr;
                Finalize(instance);
            }
        }
        finally {
            super.finalize();
        }
    }

    @Override
    public void onResult(NXToyBillingCheckPurchasableItemResult result) {
        // A null result is ignored and the pointer kept, so a later non-null result can still be
        // delivered.
        if ((0 != nativePtr) && (null != result)) {
            String strResult = null;
            try {
                strResult = NXJsonUtil.toJsonString(result);
            }
            catch(Exception e) {
                ToyLog.d("Failed to convert result to json string : " + result);
                e.printStackTrace();
                // On conversion failure the native side still gets "{}".
                strResult = "{}";
            }

            OnResult(nativePtr, strResult);
            if (isNeedFree) {
                nativePtr = 0;
            }
        }
    }

    public void setIsNeedFree(boolean bNeedFree) {

        isNeedFree = bNeedFree;
    }

}
