/*
 * Wraps an SSLSocketFactory, forwarding every call to it. Each createSocket overload reads the
 * clock, lets the delegate create the socket, reports the elapsed milliseconds to the listener and
 * returns that same socket. The cipher suite queries pass through untimed. When the delegate
 * throws, nothing is reported.
 */
package ai.advance.network.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/** Wraps a socket factory and reports how long each TLS connection took to set up. */
public class TimingSSLSocketFactory extends SSLSocketFactory {

    public interface SocketConnectionListener {
        void onConnected(int connectMillis);
    }

    private final SSLSocketFactory delegate;
    /**
     * May be null, in which case sockets are created without any report.
     */
    private final SocketConnectionListener listener;

    public TimingSSLSocketFactory(SSLSocketFactory delegate, SocketConnectionListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    /**
     * start is read before the delegate call, so the figure covers only that call; a start of 1000
     * and a return at 1180 report 180 ms.
     */
    private Socket timed(long start, Socket socket) {
        if (listener != null) {
            listener.onConnected((int) (System.currentTimeMillis() - start));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an already open socket, so its time excludes the plain TCP
        // connect made before it.
        return timed(System.currentTimeMillis(), delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return timed(System.currentTimeMillis(), delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return timed(System.currentTimeMillis(), delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return timed(System.currentTimeMillis(), delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return timed(System.currentTimeMillis(), delegate.createSocket(address, port, localAddress, localPort));
    }
}
