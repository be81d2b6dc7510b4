/*
 * Passes plate action results to native code. Construction stores an opaque native pointer and a
 * result type. onActionPerformedResult serializes a non-null result to JSON, using an empty object
 * if serialization throws, and calls the native OnActionPerformed with the pointer, the type and
 * the text. finalize calls the native Finalize while the pointer is nonzero.
 */
package kr.co.callalin.npaccount.jnisupport;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;

import kr.co.callalin.npaccount.listener.NPPlateListener;

public class NXPPlateListenerJNISupport implements NPPlateListener {
    private long nativePtr;
    private int resultType;
    private boolean isNeedFree = false;

    public static native void OnActionPerformed(long native_ptr, int result_type, String result);

    public static native void Finalize(long native_ptr);

    public NXPPlateListenerJNISupport(long native_ptr, int result_type) {
        this.nativePtr = native_ptr;
        this.resultType = result_type;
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
    public void onActionPerformedResult(NXToyResult result) {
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

        OnActionPerformed(this.nativePtr, this.resultType, string_json);
        // After setIsNeedFree(true), the first delivered action detaches the listener: later
        // actions return at the zero check and finalize skips Finalize.
        if (this.isNeedFree) {
            this.nativePtr = 0L;
        }
    }

    public void setIsNeedFree(boolean isNeedFree) {
        this.isNeedFree = isNeedFree;
    }
}
