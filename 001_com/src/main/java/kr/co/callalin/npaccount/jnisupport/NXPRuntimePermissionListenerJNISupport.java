/*
 * Delivers runtime permission results to native code. It keeps an opaque native pointer from its
 * constructor and serializes each non-null result to JSON for the native OnResult. finalize calls
 * the native Finalize while the pointer is nonzero.
 */
package kr.co.callalin.npaccount.jnisupport;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;

import kr.co.callalin.npaccount.auth.result.NXToyRuntimePermissionResultExt;

public class NXPRuntimePermissionListenerJNISupport implements NPRuntimePermissionListenerJNISupport {
    private long nativePtr;
    private boolean isNeedFree = false;

    public static native void OnResult(long native_ptr, String result);

    public static native void Finalize(long native_ptr);

    public NXPRuntimePermissionListenerJNISupport(long native_ptr) {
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
    public void onResult(NXToyRuntimePermissionResultExt result) {
        if (result == null) return;
        if (this.nativePtr == 0L) return;
        String string_json = null;

        try {
            string_json = NXJsonUtil.toJsonString(result);
        } catch (Exception exception) {
            ToyLog.d("Failed to convert result to json string : " + result);
            exception.printStackTrace();
            // A serialization failure is logged, and the native side receives an empty JSON object
            // instead of no call.
            string_json = "{}";
        }

        OnResult(this.nativePtr, string_json);
        if (this.isNeedFree) {
            // This happens only when setIsNeedFree(true) came first; the zero pointer then blocks
            // further results and the Finalize call.
            this.nativePtr = 0L;
        }
    }

    public void setIsNeedFree(boolean isNeedFree) {
        this.isNeedFree = isNeedFree;
    }
}
