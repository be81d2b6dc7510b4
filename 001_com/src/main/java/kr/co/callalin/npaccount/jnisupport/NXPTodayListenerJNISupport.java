/*
 * Routes two events to separate native entry points through one opaque native pointer. onClick
 * passes the response string unchanged to OnClick, while onClose serializes the close result to
 * JSON for OnClose. Both events share the pointer and the free flag, so with setIsNeedFree(true)
 * whichever event comes first detaches the listener and the other is then ignored. finalize calls
 * the native Finalize only while the pointer is nonzero.
 */
package kr.co.callalin.npaccount.jnisupport;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPTodayListener;

public class NXPTodayListenerJNISupport implements NPTodayListener {
    private long nativePtr;
    private boolean isNeedFree = false;

    public static native void OnClick(long native_ptr, String result);

    public static native void OnClose(long native_ptr, String result);

    public static native void Finalize(long native_ptr);

    public NXPTodayListenerJNISupport(long native_ptr) {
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
    public void onClick(String response) {
        if (this.nativePtr == 0L) return;
        // Unlike closeResult in onClose, the response is not null-checked before this call.
        OnClick(nativePtr, response);
        if (this.isNeedFree) {
            this.nativePtr = 0L;
        }
    }

    @Override
    public void onClose(NXToyCloseResult closeResult) {
        if (closeResult == null) return;
        if (this.nativePtr == 0L) return;

        String string_json = null;
        try {
            string_json = NXJsonUtil.toJsonString(closeResult);
        } catch (Exception exception) {
            ToyLog.d("Failed to convert result to json string : " + closeResult);
            exception.printStackTrace();
            // A close result that fails to serialize still reaches OnClose as an empty JSON
            // object.
            string_json = "{}";
        }
        OnClose(nativePtr, string_json);
        if (this.isNeedFree) {
            this.nativePtr = 0L;
        }
    }

    public void setIsNeedFree(boolean isNeedFree) {
        this.isNeedFree = isNeedFree;
    }
}
