/*
 * Forwards GSWebListener results to native code named by a pointer: each non-null result is turned
 * into JSON and passed to OnResult, and close calls Finalize. When isNeedFree is set, the pointer
 * is zeroed after the first delivery, so later results and close make no native call.
 */
package kr.co.callalin.npaccount.jnisupport

import com.callalin.core.toylog.ToyLog
import com.callalin.core.util.NXJsonUtil

import kr.co.callalin.npaccount.web.listener.GSWebListener
import kr.co.callalin.npaccount.web.result.NXPToyWebResult

internal class GSWebListenerJNISupport(private var nativePtr: Long) : GSWebListener, AutoCloseable {
    override fun close() {
        if(nativePtr != 0L) {
            Finalize(nativePtr)
        }
    }

    private var isNeedFree = false

    override fun onResult(result: NXPToyWebResult?) {
        if (result != null && nativePtr != 0L) {
            // If serialization fails, the error is logged and "{}" is sent.
            val json = try { NXJsonUtil.toJsonString(result) } catch (e: Exception) { ToyLog.d("Failed to convert result to json string : $result"); e.printStackTrace(); "{}" }
            OnResult(nativePtr, json)
            // Once zeroed, close no longer calls Finalize for this pointer.
            if(isNeedFree) {
                nativePtr = 0
            }
        }
    }

    private external fun Finalize(nativePtr: Long)
    private external fun OnResult(nativePtr: Long, jsonResult: String)

    fun setIsNeedFree(isNeedFree: Boolean) {
        this.isNeedFree = isNeedFree
    }
}
