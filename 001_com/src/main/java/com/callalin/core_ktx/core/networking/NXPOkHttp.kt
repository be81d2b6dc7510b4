/*
 * Holds one shared OkHttpClient, built lazily on first use, with a fixed dispatcher, connection
 * pool, timeouts and a logging interceptor. Retry on connection failure is off, so a failed
 * connection reaches the caller as an IOException instead of being retried.
 */
package com.callalin.core_ktx.core.networking

import com.callalin.core_ktx.core.log.ToyLog
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

internal object NXPOkHttp {

    val client: OkHttpClient by lazy {
        buildClient()
    }

    private val dispatcher = Dispatcher().apply {
        // allow up to 20 concurrent requests
        maxRequests = 20
    }

    private val networkLogger = HttpLoggingInterceptor { message -> logNetworkMessage(message) }.apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }

    /**
     * Keeps up to 10 idle connections for 5 minutes; reads may wait 60 seconds and connects 30
     * seconds.
     */
    private fun buildClient(): OkHttpClient = OkHttpClient.Builder()
        .connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
        .dispatcher(dispatcher)
        .readTimeout(60L, TimeUnit.SECONDS)
        .connectTimeout(30L, TimeUnit.SECONDS)
        .addInterceptor(networkLogger)
        .retryOnConnectionFailure(false)
        .build()

    private fun logNetworkMessage(message: String) {
        ToyLog.dd("### HttpLoggingInterceptor : $message")
    }
}
