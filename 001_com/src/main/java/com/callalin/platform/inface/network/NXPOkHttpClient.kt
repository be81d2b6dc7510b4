/*
 * Builds OkHttp clients with a 60-second connect timeout, no retry on connection failure, and
 * header-level logging sent to NXPInfaceLog. Properties initialize in declaration order, so the
 * logger and its level exist before builder copies this client's defaults. When an NXPRequest is
 * given, build adds an interceptor that appends that request's headers to each outgoing call.
 */
package com.callalin.platform.inface.network

import com.callalin.platform.inface.log.NXPInfaceLog
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 * inface sdk 에서 사용하는 client
 */
class NXPOkHttpClient(private val request: NXPRequest? = null) : OkHttpClient() {

    @Throws(CloneNotSupportedException::class)
    override fun clone() = super.clone()

    private val networkLogger = HttpLoggingInterceptor(
        HttpLoggingInterceptor.Logger { message ->
            NXPInfaceLog.dd("LivestreamOkHttpClient HttpLoggingInterceptor : $message")
        })

    init {
        networkLogger.level = HttpLoggingInterceptor.Level.HEADERS
    }

    private val builder = this.newBuilder().apply {
        connectTimeout(60, TimeUnit.SECONDS)
        retryOnConnectionFailure(false)
        addInterceptor(networkLogger)
    }

    internal fun build(): OkHttpClient {
        request?.let { req ->
            builder.addInterceptor { chain ->
                val newRequest = chain.request().newBuilder()

                // headers is read each time a call runs, so changes made after build still apply.
                req.headers?.let { headers ->
                    for ((key, value) in headers) {
                        newRequest.addHeader(key, value)
                    }
                }
                chain.proceed(newRequest.build())
            }
        }

        return builder.build()
    }
}
