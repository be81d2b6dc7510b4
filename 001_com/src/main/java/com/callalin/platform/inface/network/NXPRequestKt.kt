/*
 * Turns an NXPRequest into an unexecuted OkHttp Call and logs its method, URL and headers. Headers
 * are not set on the Request here; the interceptor from NXPOkHttpClient adds them when the call
 * runs.
 */
@file:JvmName("NXPRequestKt")

package com.callalin.platform.inface.network

import com.callalin.platform.inface.log.NXPInfaceLog
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.http.HttpMethod

/**
 * okHttp3 Call Conversion Logic
 */
fun NXPRequest.asOKHttpCall(): Call {
    val client = NXPOkHttpClient(this).build()

    var mediaType = "application/json".toMediaTypeOrNull()
    // A Content-Type header, matched ignoring case, replaces the JSON default, and an unparsable
    // value leaves mediaType null.
    this.headers?.let { headers ->
        for ((key, value) in headers) {
            if (key.equals("Content-Type", true)) {
                mediaType = value.toMediaTypeOrNull()
            }
        }
    }

    val request: Request = Request.Builder().apply {
        url(this@asOKHttpCall.requestUrl)
        // A method that permits a body sends requestBody. If that is null and the method requires
        // a body, as POST does, an empty body is passed instead of null, which Request.Builder
        // rejects for such methods. Methods such as GET get no body even when requestBody is set.
        method(
            httpMethod,
            if (HttpMethod.permitsRequestBody(this@asOKHttpCall.httpMethod)) requestBody?.toRequestBody(
                mediaType
            ) ?: (if (HttpMethod.requiresRequestBody(this@asOKHttpCall.httpMethod)) ByteArray(0).toRequestBody(
                mediaType
            ) else null) else null
        )
    }.build()

    val call = client.newCall(request)
    ("### HTTPRequest : \n" +
            "${this.httpMethod} " + "${this.requestUrl}\n" +
            "header:" + "${this.headers}").also {
        NXPInfaceLog.dd(it)
    }

    return call
}
