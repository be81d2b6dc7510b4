/*
 * Bridges an OkHttp WebSocket to native code. initialize stores a native pointer, URL and headers,
 * connect opens the socket, and each listener callback reports its event to the matching external
 * function, passing that pointer. The open socket and isConnected are shared state: onOpen sets
 * them, and onClosed or onFailure clears them, so send and disconnect return false until a
 * connection has opened. initialize must run before connect, since connect reads url and headers
 * and every callback passes nativePtr.
 */
package com.callalin.platform.inface.livestream

import com.callalin.platform.inface.log.NXPInfaceLog
import com.callalin.platform.inface.network.NXPOkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.ThreadPoolExecutor

object NXPWebSocketAndroid : WebSocketListener() {

    private const val NORMAL_CLOSURE_STATUS = 1000
    private const val TAG = "NXPWebSocketAndroid"

    /**
     * Stays -1 until initialize is called.
     */
    private var nativePtr: Long = -1
    @Volatile
    private var webSocket: WebSocket? = null
    private var url: String = ""
    private var headers: HashMap<Any, Any> = hashMapOf()
    @Volatile
    var isConnected = false
        private set

    fun connect() {
        NXPInfaceLog.dd("WebSocket try Connect")
        val client = NXPOkHttpClient().build()
        val request = Request.Builder()
        request.url(url)
        // Keys and values of any type are sent as their toString text.
        headers.forEach { (key, value) -> request.addHeader(key.toString(), value.toString()) }
        client.newWebSocket(request.build(), this)
        (client.dispatcher.executorService as ThreadPoolExecutor).shutdown()
    }

    fun disconnect(): Boolean {
        try {
            NXPInfaceLog.dd("WebSocket try disconnect")
            // close returns true when a close was started, and the elvis gives false when no
            // socket is open.
            return webSocket?.close(NORMAL_CLOSURE_STATUS, "") ?: false
        } catch (e: Exception) {
            NXPInfaceLog.dd("WebSocket try Connect exception $e")
        }
        return false
    }

    external fun CloseComplete(native_ptr: Long, code: Int)
    external fun ConnectComplete(native_ptr: Long)
    external fun ConnectFailed(native_ptr: Long, code: Int)
    external fun MessageReceived(native_ptr: Long, text: String)
    external fun PingReceived(native_ptr: Long)
    external fun PongReceived(native_ptr: Long)

    fun initialize(nativePtr: Long, url: String, headers: HashMap<Any, Any>) {
        this.nativePtr = nativePtr
        this.url = url
        this.headers = headers
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        NXPInfaceLog.dd("onClosed : $reason($code)")
        // The native side is told before the socket reference is dropped.
        CloseComplete(nativePtr, code)
        this.webSocket = null
        isConnected = false
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)

        NXPInfaceLog.dd("onClosing $code $reason")
        // Answer the peer's close with the same code and reason, or a normal closure when the peer
        // sent none (1005), to finish the close handshake.
        webSocket.close(if (code == 1005) NORMAL_CLOSURE_STATUS else code, reason)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)

        NXPInfaceLog.dd("onFailure Exception $t")
        NXPInfaceLog.dd("Response is ${response?.toString() ?: "null"}")
        // Gives -1 when the failure came with no HTTP response, such as a connection error.
        ConnectFailed(nativePtr, response?.code ?: -1)
        this.webSocket = null
        isConnected = false
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)

        // Text frames whose whole content is "ping" or "pong" go to their own callbacks, and every
        // other text goes to MessageReceived.
        if (text == "ping"){
            PingReceived(nativePtr)
        } else if (text == "pong") {
            PongReceived(nativePtr)
        }
        else {
            MessageReceived(nativePtr, text)
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        NXPInfaceLog.dd("onOpen $response")
        ConnectComplete(nativePtr)
        // The socket is stored only after ConnectComplete returns, so a send made during that
        // callback returns false.
        this.webSocket = webSocket
        isConnected = true
    }

    fun send(text: String): Boolean {
        // Returns false when no socket is open or OkHttp refuses to queue the message.
        val send = webSocket?.send(text) ?: false
        return send
    }
}
