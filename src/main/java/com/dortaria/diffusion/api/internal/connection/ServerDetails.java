/*
 * Holds, unchanged, every setting needed to open one connection to one server over one transport.
 * ServerDetailsFactory builds one instance per requested transport from the session attributes, so
 * the instances of a session differ only in their transport. Connection code reads the getters,
 * and toString rebuilds a URL from the host, port, transport, security flag and path.
 */
package com.dortaria.diffusion.api.internal.connection;

import com.dortaria.diffusion.client.session.SessionAttributes.Transport;
import com.dortaria.diffusion.client.session.proxy.HTTPProxyAuthentication;

import java.net.SocketAddress;

import javax.net.ssl.SSLContext;

import net.jcip.annotations.Immutable;

/**
 * Where and how to connect to one server over one transport. Created by
 * {@link ServerDetailsFactory}.
 */
@Immutable
public final class ServerDetails {

    private final String host;
    private final int port;
    private final String path;
    private final Transport transport;
    private final boolean secure;
    private final SSLContext sslContext;
    private final int connectionTimeout;
    private final int writeTimeout;
    private final int inputBufferSize;
    private final int outputBufferSize;
    private final SocketAddress localSocketAddress;
    private final String httpProxyHost;
    private final int httpProxyPort;
    private final HTTPProxyAuthentication httpProxyAuth;

    /**
     * The constructor is package-private, so code outside this package cannot build an instance.
     * Arguments are stored as given with no checks, and the getters return the same references.
     */
    ServerDetails(
        String host,
        int port,
        String path,
        Transport transport,
        boolean secure,
        SSLContext sslContext,
        int connectionTimeout,
        int writeTimeout,
        int inputBufferSize,
        int outputBufferSize,
        SocketAddress localSocketAddress,
        String httpProxyHost,
        int httpProxyPort,
        HTTPProxyAuthentication httpProxyAuth) {
        this.host = host;
        this.port = port;
        this.path = path;
        this.transport = transport;
        this.secure = secure;
        this.sslContext = sslContext;
        this.connectionTimeout = connectionTimeout;
        this.writeTimeout = writeTimeout;
        this.inputBufferSize = inputBufferSize;
        this.outputBufferSize = outputBufferSize;
        this.localSocketAddress = localSocketAddress;
        this.httpProxyHost = httpProxyHost;
        this.httpProxyPort = httpProxyPort;
        this.httpProxyAuth = httpProxyAuth;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * @return the request path of the handshake
     */
    public String getPath() {
        return path;
    }

    public Transport getTransport() {
        return transport;
    }

    public boolean isSecureConnection() {
        return secure;
    }

    public SSLContext getSSLContext() {
        return sslContext;
    }

    /**
     * @return whether the server's certificate need not match its host name; it must match
     */
    public boolean isSSLHostVerificationDisabled() {
        // The result is a constant rather than a field, so no value passed to the constructor can
        // turn host verification off.
        return false;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getInputBufferSize() {
        return inputBufferSize;
    }

    public int getOutputBufferSize() {
        return outputBufferSize;
    }

    /**
     * @return the local address to bind to, or null for any
     */
    public SocketAddress getLocalSocketAddress() {
        return localSocketAddress;
    }

    /**
     * @return the HTTP proxy to connect through, or null for none
     */
    public String getHttpProxyHost() {
        return httpProxyHost;
    }

    public int getHttpProxyPort() {
        return httpProxyPort;
    }

    /**
     * @return the proxy authentication, or null for none
     */
    public HTTPProxyAuthentication getHttpProxyAuth() {
        return httpProxyAuth;
    }

    @Override
    public String toString() {
        return ServerDetailsFactory.getURI(host, port, transport, secure, path);
    }
}
