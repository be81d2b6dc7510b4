/*
 * Sends one HTTP request per sendRequest call, asynchronously through OkHttp, and reports the
 * result to native code by calling OnResponse with nativePtr. The native side uses nativePtr to
 * find the object that is waiting for the reply.
 */
package com.callalin.platform.inface.livestream

import com.callalin.platform.inface.log.NXPInfaceLog
import com.callalin.platform.inface.network.NXPRequest
import com.callalin.platform.inface.network.asOKHttpCall
import okhttp3.Callback
import java.io.IOException

internal class NXPHttpClientAndroid(val nativePtr: Long, val url: String) {
    private val TAG = "NXPHttpClientAndroid"


    /**
     * Implemented natively; it is called on OkHttp's callback thread, not on the thread that
     * called sendRequest.
     */
    external fun OnResponse(nativePtr: Long, statusCode: Int, responseText: String, headers: Map<String, String>?)


    fun sendRequest(method: String, headers: HashMap<String, String>?, body: String) {
        NXPInfaceLog.dd("Httpclient request url $url")
        NXPInfaceLog.dd("Httpclient sendRequest $method $body")
        val request = NXPRequest(url, method, headers, body).asOKHttpCall()
        request.enqueue(object : Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                NXPInfaceLog.dd("Httpclient onFailure $e")
                // A transport failure is reported as status -1, with the exception text as the
                // body and null headers.
                OnResponse(nativePtr, -1, e.toString(), null)
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                var bodyString: String
                // Only status 200 passes the real body; any other code, such as 404, passes
                // response.toString(), a summary of the response.
                if (response.code == 200) {
                    // Reading the body consumes it; an absent body arrives as the literal text
                    // "null".
                    bodyString = response.body?.string() ?: "null"
                }
                else {
                    bodyString = response.toString()
                }
                OnResponse(nativePtr, response.code, bodyString, response.headers.toMap())
                // Runs after the native call returns, releasing the connection whether or not the
                // body was read.
                response.close()
            }
        })
    }
}
