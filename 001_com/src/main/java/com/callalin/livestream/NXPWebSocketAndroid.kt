package com.callalin.livestream

import com.callalin.livestream.log.NXPLivestreamLog
import com.callalin.livestream.network.NXPOkHttpClient
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * This class is for WebSocket library. (Network)
 * In this class first, you can allocate the variable. In here there is variables like nativePtr, url and headers values that used in WebSocket
 * Second, you can get the states of connection.
 * Third, you can init the connection(connect())
 * Fourth, you can close the connect(disconnect())
 * Finally, You can send the message(send(text))
 *
 */
object NXPWebSocketAndroid : WebSocketListener() {
    private val TAG = "NXPWebSocketAndroid"

    /**
     * This variable stores the NativePointer value on the JNI side
     */
    private var nativePtr: Long = -1

    /**
     * This variable stores the connection URL
     */
    private var url: String = ""

    /**
     * This variable stores the headers value
     */
    private var headers: HashMap<Any, Any> = HashMap<Any, Any>()

    /**
     * The variable webSocket is used to store websocket information for websocket communication
     */
    @Volatile
    private var webSocket: WebSocket? = null

    external fun ConnectComplete(nativePtr: Long)

    external fun CloseComplete(nativePtr: Long, code: Int)

    external fun PingReceived(nativePtr: Long)

    external fun PongReceived(nativePtr: Long)

    external fun ConnectFailed(nativePtr: Long, code: Int)

    external fun MessageReceived(nativePtr: Long, message: String)

    /**
     * This variable stores the state of WebSocket connection. It is for checking whether WebSocket connection was made or not.
     */
    @Volatile
    private var connected: Boolean = false

    /**
     * This method checks whether WebSocket connection was made or not.
     */
    fun isConnected(): Boolean {
        return connected
    }

    /**
     * This method first stores the JNI's pointer value in the property nativePtr.
     * Second, the url used by websocket is stored in the property url.
     * Finally, the headers used by websocket are stored in the property headers.
     */
    fun initialize(nativePtr: Long, url: String, headers: HashMap<Any, Any>) {
        // Must run before connect(): url starts empty, and Request.Builder().url() throws on an
        // empty url. nativePtr stays -1 until this runs.
        this.nativePtr = nativePtr
        this.url = url
        this.headers = headers
    }

    /**
     * This method is already like the name. It is a method through which websocket actually proceeds.
     */
    fun connect() {
        NXPLivestreamLog.dd("WebSocket try Connect")
        val client: OkHttpClient = NXPOkHttpClient().build()
        val request = Request.Builder().url(url)
        headers.forEach { (key, value) -> request.addHeader(key.toString(), value.toString()) }
        client.newWebSocket(request.build(), this)
        // Shutting down the dispatcher's executor lets the already-enqueued connect finish, but
        // this client then refuses further calls, so each connect() builds a new client.
        client.dispatcher.executorService.shutdown()
    }

    fun disconnect(): Boolean {
        try {
            NXPLivestreamLog.dd("WebSocket try disconnect")
            // Returns close()'s own result, and false when no socket is held or close throws.
            webSocket?.let { return it.close(NORMAL_CLOSURE_STATUS, "") }
        } catch (e: Exception) {
            NXPLivestreamLog.dd("WebSocket try Connect exception $e")
        }
        return false
    }

    fun send(text: String): Boolean {
        // False until onOpen stores the socket, and again once onClosed or onFailure clears it.
        webSocket?.let { return it.send(text) }
        return false
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        NXPLivestreamLog.dd("onOpen $response")
        // Native is told before webSocket and connected are set, so inside ConnectComplete send()
        // returns false and isConnected() is false.
        ConnectComplete(nativePtr)
        this.webSocket = webSocket
        connected = true
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        NXPLivestreamLog.dd("onClosed : $reason($code)")
        CloseComplete(nativePtr, code)
        this.webSocket = null
        connected = false
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        NXPLivestreamLog.dd("onClosing $code $reason")
        // Echo the peer's close code, or a normal closure when the peer sent none (1005), to
        // finish the close handshake.
        webSocket.close(if (code == 1005) NORMAL_CLOSURE_STATUS else code, reason)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        // Only the exact, case-sensitive texts "ping" and "pong" count as heartbeats; these are
        // text messages, not WebSocket control frames.
        if (text == "ping") {
            PingReceived(nativePtr)
        } else if (text == "pong") {
            PongReceived(nativePtr)
        } else {
            MessageReceived(nativePtr, text)
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        NXPLivestreamLog.dd("onFailure Exception $t")
        NXPLivestreamLog.dd("Response is ${response?.toString() ?: "null"}")
        // With no HTTP response, such as on a network error, native receives -1 as the code.
        ConnectFailed(nativePtr, response?.code ?: -1)
        this.webSocket = null
        connected = false
    }

    private const val NORMAL_CLOSURE_STATUS = 1000
}
