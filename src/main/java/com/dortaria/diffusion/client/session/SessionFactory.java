package com.dortaria.diffusion.client.session;

import com.dortaria.diffusion.client.callbacks.Callback;
import com.dortaria.diffusion.client.callbacks.ContextCallback;
import com.dortaria.diffusion.client.session.proxy.HTTPProxyAuthentication;
import com.dortaria.diffusion.client.session.reconnect.ReconnectionStrategy;
import com.dortaria.diffusion.client.session.retry.RetryStrategy;
import com.dortaria.diffusion.client.types.Credentials;

import java.net.SocketAddress;
import java.util.Map;

import java8.util.concurrent.CompletableFuture;

import javax.net.ssl.SSLContext;

/**
 * A means to configure a session and open it.
 * <P>
 * Each configuration method returns a {@code SessionFactory} with the setting applied. Methods with the suffix
 * <code>Async</code> return a {@link java8.util.concurrent.CompletableFuture} value.
 */
public interface SessionFactory {
    /**
     * Open a session with the configured settings.
     *
     * @param url The URL to open
     *
     * @return A new session
     */
    Session open(String url);

    /**
     * Open a session with the configured settings.
     *
     * @return A new session
     */
    Session open();

    /**
     * @return A promise for a session that has been opened with the configured settings.
     *
     * @see #openAsync(String)
     * @see CompletableFuture
     */
    CompletableFuture<Session> openAsync();

    /**
     * Open a session with the configured settings connected to the given URL.
     *
     * @param url The URL to open
     *
     * @return A promise for the opened session
     */
    CompletableFuture<Session> openAsync(String url);

    /**
     * Set the port of the server to connect to.
     *
     * @param port The server port
     *
     * @return This {@code SessionFactory} with the port set as configured.
     */
    SessionFactory serverPort(int port);

    /**
     * Use a secure transport for the connection.
     *
     * @param secureTransport <code>true</code> if secure transport should be used, <code>false</code> otherwise.
     *
     * @return This {@code SessionFactory} with the secure transport setting as configured.
     */
    SessionFactory secureTransport(boolean secureTransport);

    /**
     * Limit the allowable transports for this connection to the supplied list.
     *
     * @param transports The allowed transports
     *
     * @return This {@code SessionFactory} with the transports as supplied
     */
    SessionFactory transports(SessionAttributes.Transport... transports);

    /**
     * Set a listener for session state change events.
     *
     * @param listener Listener for session events
     *
     * @return This {@code SessionFactory} with the session listener set as configured.
     */
    SessionFactory listener(Session.Listener listener);

    /**
     * Set an error handler for session errors.
     *
     * @param errorHandler Handler for session errors
     *
     * @return This {@code SessionFactory} with the error handler set as configured.
     */
    SessionFactory errorHandler(Session.ErrorHandler errorHandler);

    /**
     * Configure or override an initial session property.
     *
     * @param name  Property name
     * @param value Property value
     *
     * @return This {@code SessionFactory} with the session property set as configured.
     *
     * @see #properties(Map)
     */
    SessionFactory property(String name, String value);

    /**
     * Configure or override initial session properties.
     *
     * @param properties Properties
     *
     * @return This {@code SessionFactory} with the session properties set as configured.
     *
     * @see #property(String, String)
     */
    SessionFactory properties(Map<String, String> properties);

    /**
     * Configure input buffer size in bytes.
     *
     * @param inputBufferSize Input buffer size in bytes
     *
     * @return This {@code SessionFactory} with the selected input buffer size set as configured.
     */
    SessionFactory inputBufferSize(int inputBufferSize);

    /**
     * Configure output buffer size in bytes.
     *
     * @param outputBufferSize Output buffer size in bytes
     *
     * @return This {@code SessionFactory} with the selected output buffer size set as configured.
     */
    SessionFactory outputBufferSize(int outputBufferSize);

    /**
     * Configure connection timeout in milliseconds.
     *
     * @param connectionTimeout Connection timeout in milliseconds
     *
     * @return This {@code SessionFactory} with the selected connection timeout set as configured.
     */
    SessionFactory connectionTimeout(int connectionTimeout);

    /**
     * Configure write timeout in milliseconds.
     *
     * @param writeTimeout Write timeout in milliseconds
     *
     * @return This {@code SessionFactory} with the selected write timeout set as configured.
     */
    SessionFactory writeTimeout(int writeTimeout);

    /**
     * Configure SSL context for this session.
     *
     * @param sslContext SSL context for secure session
     *
     * @return This {@code SessionFactory} with the selected SSL context set as configured.
     */
    SessionFactory sslContext(SSLContext sslContext);

    /**
     * Configure the local socket address for connections.
     *
     * @param localSocketAddress Local socket address
     *
     * @return This {@code SessionFactory} with the selected socket address set as configured.
     */
    SessionFactory localSocketAddress(SocketAddress localSocketAddress);

    /**
     * Configure strategy for retrying session establishment.
     *
     * @param initialRetryStrategy Strategy for initial establishment of sessions with servers.
     *
     * @return This {@code SessionFactory} with the selected retry strategy set as configured.
     *
     * @see #reconnectionStrategy(ReconnectionStrategy)
     */
    SessionFactory initialRetryStrategy(RetryStrategy initialRetryStrategy);

    /**
     * Configure strategy for reconnecting sessions.
     *
     * @param reconnectionStrategy Strategy for re-establishment of sessions with servers.
     *
     * @return This {@code SessionFactory} with the selected re-connection strategy set as configured.
     *
     * @see #initialRetryStrategy(RetryStrategy)
     */
    SessionFactory reconnectionStrategy(ReconnectionStrategy reconnectionStrategy);

    /**
     * Disables re-connection on this session.
     *
     * @return This {@code SessionFactory} with re-connection disabled.
     *
     * @see #reconnectionStrategy(ReconnectionStrategy)
     */
    SessionFactory noReconnection();

    /**
     * Configure the size of the client session recovery buffer in bytes.
     *
     * @param recoveryBufferSize client recovery buffer size in bytes
     *
     * @return This {@code SessionFactory} with the selected recovery buffer size set as configured.
     */
    SessionFactory recoveryBufferSize(int recoveryBufferSize);

    /**
     * Set the amount of time (in milliseconds) within which a disconnected session may reconnect.
     *
     * @param reconnectionTimeout The reconnection timeout in milliseconds
     *
     * @return This {@code SessionFactory} with the selected reconnection timeout set as configured.
     */
    SessionFactory reconnectionTimeout(int reconnectionTimeout);

    /**
     * Maximum message size allowed in and out of the client.
     *
     * @param maximumMessageSize Maximum message size allowed
     *
     * @return This {@code SessionFactory} with the selected maximum message size set as configured.
     */
    SessionFactory maximumMessageSize(int maximumMessageSize);

    /**
     * Configure the maximum size of the outbound message queue.
     *
     * @param maximumQueueSize Maximum queue size
     *
     * @return This {@code SessionFactory} with the selected maximum queue size set as configured.
     */
    SessionFactory maximumQueueSize(int maximumQueueSize);

    /**
     * Sets the principal for this session.
     *
     * @param principal The principal.
     *
     * @return This {@code SessionFactory} with the principal set as configured.
     */
    SessionFactory principal(String principal);

    /**
     * Sets the password for this session.
     *
     * @param password A password matching the principal
     *
     * @return This {@code SessionFactory} with the password set as configured.
     */
    SessionFactory password(String password);

    /**
     * Sets the credentials for this session.
     *
     * @param credentials A credentials value
     *
     * @return This {@code SessionFactory} with the credentials set as configured.
     */
    SessionFactory credentials(Credentials credentials);

    /**
     * Sets custom credentials for this session.
     *
     * @param bytes A credentials value as bytes
     *
     * @return This {@code SessionFactory} with the credentials set as configured.
     *
     * @see #credentials(com.dortaria.diffusion.client.types.Credentials)
     */
    SessionFactory customCredentials(byte[] bytes);

    /**
     * Sets no credentials for this session.
     *
     * @return This {@code SessionFactory} with no credentials set.
     */
    SessionFactory noCredentials();

    /**
     * Sets the host to connect to.
     *
     * @param serverHost host to connect to.
     *
     * @return This {@code SessionFactory} with the host set as configured.
     */
    SessionFactory serverHost(String serverHost);

    /**
     * Sets the http request path to use on connection.
     *
     * @param requestPath path to use for the http request
     *
     * @return This {@code SessionFactory} with the http request path set as configured.
     */
    SessionFactory requestPath(String requestPath);

    /**
     * Connect through an HTTP proxy.
     *
     * @param host host name of HTTP proxy server
     * @param port port of HTTP proxy server
     *
     * @return This {@code SessionFactory} with the HTTP proxy set as configured.
     *
     * @see #httpProxy(String, int, HTTPProxyAuthentication)
     */
    SessionFactory httpProxy(String host, int port);

    /**
     * Connect through an HTTP proxy using the given authentication.
     *
     * @param host           host name of HTTP proxy server
     * @param port           port of HTTP proxy server
     * @param authentication authentication method
     *
     * @return This {@code SessionFactory} with the HTTP proxy set as configured.
     *
     * @see #httpProxy(String, int)
     */
    SessionFactory httpProxy(String host, int port, HTTPProxyAuthentication authentication);

    /**
     * Open a new session using the given URL. The outcome is reported to the callback.
     *
     * @param url The URL to be opened for this session
     * @param callback The callback to be notified with success or failure for this session.
     *
     * @see Callback
     * @see #open(String)
     */
    @Deprecated
    void open(String url, OpenCallback callback);

    /**
     * Open a new session using the given URL. The outcome is reported to the callback.
     *
     * @param url The URL for the session to be opened
     * @param context The context for these callbacks
     * @param callback The callback to be notified when session establishment succeeds or fails
     *
     * @see ContextCallback
     * @see #open(String)
     */
    @Deprecated
    <C> void open(String url, C context, OpenContextCallback<C> callback);

    /**
     * Open a new session. The outcome is reported to the callback.
     *
     * @param callback The callback to be notified with success or failure for this session.
     *
     * @see Callback
     * @see #open()
     */
    @Deprecated
    void open(OpenCallback callback);

    /**
     * Open a new session. The outcome is reported to the callback.
     *
     * @param context The context for these callbacks
     * @param callback The callback to be notified when session establishment succeeds or fails
     *
     * @see ContextCallback
     * @see #open()
     */
    @Deprecated
    <C> void open(C context, OpenContextCallback<C> callback);

    /**
     * Callback for the outcome of opening a session.
     *
     * @see Session
     */
    @Deprecated
    interface OpenCallback extends Callback {
        /**
         * Called when the session has been opened.
         *
         * @param session The session that was opened
         */
        void onOpened(Session session);
    }

    /**
     * Callback for the outcome of opening a session, with a context.
     *
     * @param <C> Context type
     *
     * @see Session
     */
    @Deprecated
    interface OpenContextCallback<C> extends ContextCallback<C> {
        /**
         * Called when the session has been opened.
         *
         * @param context The context for these callbacks
         * @param session The newly created session.
         */
        void onOpened(C context, Session session);
    }
}
