/*
 * Sends an integer device notification status result from engine-facing code to native code
 * through a native pointer.
 */
package kr.co.callalin.npaccount.jnisupport;

import kr.co.callalin.npaccount.jnisupport.listener.NXPDeviceNotificationStatusListenerForEngine;

public class NXPDeviceNotificationStatusListenerJNISupport implements NXPDeviceNotificationStatusListenerForEngine {

    /**
     * Set only by the constructor and zeroed by onResult when isNeedFree is set; zero means there
     * is no native target.
     */
    private long nativePtr;
    private boolean isNeedFree = false;

    public NXPDeviceNotificationStatusListenerJNISupport(long ptr) {
        nativePtr = ptr;
    }

    @Override
    public void onResult(int result) {
        if (0 != nativePtr) {
            OnResult(nativePtr, result);
            // After this, later results are dropped and finalize no longer calls Finalize.
            if (isNeedFree) {
                nativePtr = 0;
            }
        }
    }

    public void setIsNeedFree(boolean bNeedFree) {
        isNeedFree = bNeedFree;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (0 != nativePtr) {
                long instance = nativePtr;
                Finalize(instance);
            }
        } finally {
            super.finalize();
        }
    }

    public static native void OnResult(long ptr, int result);
    public static native void Finalize(long ptr);
}
