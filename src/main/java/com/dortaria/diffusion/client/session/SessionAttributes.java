package com.dortaria.diffusion.client.session;

import com.dortaria.diffusion.client.session.proxy.HTTPProxyAuthentication;
import com.dortaria.diffusion.client.session.reconnect.ReconnectionStrategy;
import com.dortaria.diffusion.client.session.retry.RetryStrategy;

import java.net.SocketAddress;
import java.util.List;

import javax.net.ssl.SSLContext;

/**
 * The settings a session was opened with.
 */
public interface SessionAttributes {

    int getConnectionTimeout();

    HTTPProxyAuthentication getHttpProxyAuth();

    String getHttpProxyHost();

    int getHttpProxyPort();

    RetryStrategy getInitialRetryStrategy();

    int getInputBufferSize();

    SocketAddress getLocalSocketAddress();

    int getMaximumMessageSize();

    int getMaximumQueueSize();

    int getOutputBufferSize();

    ReconnectionStrategy getReconnectionStrategy();

    int getReconnectionTimeout();

    int getRecoveryBufferSize();

    String getRequestPath();

    List<Transport> getRequestedTransports();

    String getServerHost();

    int getServerPort();

    String getServerURL();

    SSLContext getSslContext();

    int getWriteTimeout();

    boolean isTransportSecure();

    /**
     * The transports a session can connect over.
     */
    enum Transport {
        /** WebSocket ({@code ws}, {@code wss}). */
        WEBSOCKET,
        /** HTTP long polling ({@code http}, {@code https}). */
        HTTP_POLLING
    }
}
