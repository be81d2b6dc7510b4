/*
 * SSLSocketFactory that forwards every call to the platform's default HttpsURLConnection factory
 * and remembers the socket it created most recently. Each createSocket overload stores its result
 * in a weak reference before returning it. getSocket returns that last socket while it is still
 * reachable, or null if none has been created or it has been collected.
 */
package com.callalin.pub.bar;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class NXSSLSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;
    /**
     * Overwritten by every createSocket call, so when several connections share one instance only
     * the latest socket is kept.
     */
    private WeakReference<Socket> socketWeakReference;

    public NXSSLSocketFactory() {
        // The default factory is read once here; replacing the platform default later does not
        // affect this instance.
        this.delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    private Socket saveSocket(Socket socket) {
        // Weak, so this factory does not by itself keep a socket from being garbage collected.
        socketWeakReference = new WeakReference<Socket>(socket);
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return saveSocket(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    public Socket getSocket() {
        return socketWeakReference != null ? socketWeakReference.get() : null;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return saveSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return saveSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return saveSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return saveSocket(delegate.createSocket(address, port, localAddress, localPort));
    }
}
