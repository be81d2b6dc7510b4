/*
 * Bridges a cart product count callback to native code. The constructor stores an opaque native
 * pointer. onResult serializes each non-null result to JSON and passes it with that pointer to the
 * native OnResult. finalize passes the pointer to the native Finalize. A zero pointer means
 * detached: nothing is delivered and Finalize is not called.
 */
package kr.co.callalin.npaccount.jnisupport;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;

import kr.co.callalin.npaccount.auth.result.NPGetCartProductCountResult;
import kr.co.callalin.npaccount.listener.NXPGetCartProductCountListener;

public class NXPGetCartProductCountListenerJNISupport implements NXPGetCartProductCountListener {
    private long nativePtr;
    private boolean isNeedFree = false;

    public static native void OnResult(long native_ptr, String result);

    public static native void Finalize(long native_ptr);

    public NXPGetCartProductCountListenerJNISupport(long native_ptr) {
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
    public void onResult(NPGetCartProductCountResult result) {
        if (result == null) return;
        if (this.nativePtr == 0L) return;
        String string_json = null;
        try {
            string_json = NXJsonUtil.toJsonString(result);
        } catch (Exception exception) {
            ToyLog.d("Failed to convert result to json string : " + result);
            exception.printStackTrace();
            string_json = "{}";
        }

        OnResult(this.nativePtr, string_json);
        // If setIsNeedFree(true) was called beforehand, only the first delivered result reaches
        // native code and later finalization skips Finalize.
        if (this.isNeedFree) {
            this.nativePtr = 0L;
        }
    }

    public void setIsNeedFree(boolean isNeedFree) {
        this.isNeedFree = isNeedFree;
    }
}
