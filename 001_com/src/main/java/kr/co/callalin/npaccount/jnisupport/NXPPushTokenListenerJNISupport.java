/*
 * Hands a registered push token string straight to native code through the native pointer given at
 * construction, with no JSON step. finalize calls the native Finalize while that pointer is
 * nonzero.
 */
package kr.co.callalin.npaccount.jnisupport;

import kr.co.callalin.npaccount.listener.NXPPushTokenListener;

public class NXPPushTokenListenerJNISupport implements NXPPushTokenListener {
    private long nativePtr;
    private boolean isNeedFree = false;

    public static native void OnResult(long native_ptr, String result);

    public static native void Finalize(long native_ptr);

    public NXPPushTokenListenerJNISupport(long native_ptr) {
        this.nativePtr = native_ptr;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (this.nativePtr != 0L) {
                Finalize(this.nativePtr);
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public void onResult(String registeredToken) {
        if (this.nativePtr == 0L) return;

        // Unlike the JSON listeners, this method has no null check, so a null token is still
        // passed to OnResult.
        OnResult(this.nativePtr, registeredToken);
        if (this.isNeedFree) {
            this.nativePtr = 0L;
        }
    }

    public void setIsNeedFree(boolean isNeedFree) {
        this.isNeedFree = isNeedFree;
    }
}
