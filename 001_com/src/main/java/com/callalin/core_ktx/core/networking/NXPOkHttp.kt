package com.callalin.core_ktx.core.networking

import com.callalin.core_ktx.core.log.ToyLog
import java.util.concurrent.TimeUnit
import la.j
import la.n_2
import la.x_2
import ya.a_2

internal object NXPOkHttp {

    /**
     * The client is built on first use, after dispatcher and networkLogger are initialized, and
     * one client is shared by all callers.
     */
    val client: x_2 by lazy {
        buildClient()
    }

    private val dispatcher = n_2().apply {
        synchronized(this) { }
        d()
        // allow up to 20 concurrent requests
        synchronized(this) { a = 20 }
        d()
    }

    /**
     * Every network log line goes to ToyLog.dd with a fixed prefix.
     */
    private val networkLogger = a_2 { message -> logNetworkMessage(message) }.apply {
        c = a_2.a_3.BASIC
    }

    private fun buildClient(): x_2 = x_2(x_2.a_2().apply {
        b = j(10)
        a = dispatcher
        b(60L, TimeUnit.SECONDS)
        c(30L, TimeUnit.SECONDS)
        a(networkLogger)
        f = false
    })

    private fun logNetworkMessage(message: String) {
        ToyLog.dd("### HttpLoggingInterceptor : $message")
    }
}
