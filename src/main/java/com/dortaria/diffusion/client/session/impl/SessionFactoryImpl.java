/*
 * Builds and opens client sessions through an immutable fluent factory: every configuration method
 * returns a fresh SessionFactoryImpl that copies all ten fields and replaces one, leaving the
 * receiver unchanged. Connection settings go into a SessionAttributesBuilder, while principal,
 * credentials, properties, listener, error handler, protocol, connection type and server UUID are
 * held directly. Each open variant except openReverse first checks the $GatewayType/$GatewayId
 * pair, builds the attributes, then runs openSession, which retries transient failures. The
 * session container factory is handed a hook that wraps its internal session in a SessionImpl.
 * Asynchronous variants do the same work on the shared background thread pool and report through
 * futures or callbacks.
 */
package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.AuthenticationException;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.session.SessionAttributes;
import com.dortaria.diffusion.client.session.SessionEstablishmentException;
import com.dortaria.diffusion.client.session.SessionEstablishmentTransientException;
import com.dortaria.diffusion.client.session.SessionException;
import com.dortaria.diffusion.client.session.SessionFactory;
import com.dortaria.diffusion.client.session.proxy.HTTPProxyAuthentication;
import com.dortaria.diffusion.client.session.reconnect.ReconnectionStrategy;
import com.dortaria.diffusion.client.session.retry.RetryStrategy;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.connection.activity.monitor.ConnectionActivityMonitorFactory;
import com.dortaria.diffusion.connection.activity.monitor.SessionActivityMonitor;
import com.dortaria.diffusion.connection.activity.monitor.SessionActivityMonitorImpl;
import com.dortaria.diffusion.gateway.GatewayFrameworkSessionFactory;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.java7.Functions;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.util.concurrent.threads.CommonThreadPools;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.injectors.ProviderAdapter;

import java.net.SocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;
import java8.util.function.BiFunction;

import javax.net.ssl.SSLContext;

import net.jcip.annotations.Immutable;

import org.slf4j.Logger;

/**
 * Implementation of {@link SessionFactory}.
 */
@Immutable
public final class SessionFactoryImpl
        implements ExtendedSessionFactory, GatewayFrameworkSessionFactory {
    /**
     * System property to disable session activity monitor.
     */
    private static final boolean DISABLE_ACTIVITY_MONITOR =
        Boolean.getBoolean("diffusion.activity.monitor.disable");

    /**
     * Stateless adapter shared by every factory: it lets the one-argument OpenCallback forms reuse
     * the context-callback code by passing the user's OpenCallback as the context value, which the
     * adapter then forwards to.
     */
    private static final OpenContextCallback<OpenCallback> CONTEXT_CALLBACK_ADAPTER = new OpenContextCallbackAdapter();

    /**
     * Logger.
     */
    private static final Logger LOG = I18nLogger.getLogger(SessionFactoryImpl.class);

    /**
     * Immutable object which holds the global dependencies and the factories used to create sessions.
     */
    private final Context theContext;

    /**
     * The session principal.
     */
    private final String thePrincipal;

    /**
     * The credentials.
     */
    private final Credentials theCredentials;

    /**
     * The properties.
     */
    private final Map<String, String> theProperties;

    /**
     * Builder for the session attributes.
     */
    private final SessionAttributesBuilder theAttributesBuilder;

    /**
     * The session listener.
     */
    private final Session.Listener theListener;

    /**
     * The session error handler.
     */
    private final Session.ErrorHandler theErrorHandler;

    /**
     * The protocol version requested.
     */
    private final ProtocolVersion requestedProtocol;

    /**
     * The connection type requested.
     */
    private final InternalConnectionType connectionType;

    /**
     * The expected server UUID, or null.
     */
    private final String theServerUUID;

    /**
     * New builder representing new sessions.
     *
     * @param theContext the global dependencies
     * @param theCredentialsFactory the credentials factory
     * @param theSessionContainerFactory the session container factory
     */
    public SessionFactoryImpl(
            MutablePicoContainer theContext,
            SessionContainerFactory theSessionContainerFactory,
            Credentials.Factory theCredentialsFactory) {
        // Defaults for a fresh factory: empty principal, no credentials, an empty map from
        // Collections.emptyMap(), default attributes, no listener or error handler, the current
        // protocol, the WebSocket Java client connection type and no expected server UUID. Because
        // this map cannot be added to, property and properties copy it into a HashMap before
        // adding entries.
        this(
                new Context(theContext, theCredentialsFactory, theSessionContainerFactory),
                "",
                theCredentialsFactory.noCredentials(),
                Collections.emptyMap(),
                SessionAttributesBuilder.DEFAULTS,
                null,
                null,
                ProtocolVersion.CURRENT_VERSION,
                InternalConnectionType.WEBSOCKET_JAVA_CLIENT,
                null);
    }

    /**
     * Looks the thread pool up in the global container on every call rather than caching it, so
     * the Context stays the only shared reference held by each copy.
     */
    private ScheduledExecutorService backgroundThreadPool() {
        return theContext.globalDependencies.getComponent(CommonThreadPools.class).getBackgroundThreadPool();
    }

    /**
     * Opens a session, retrying transient failures according to the initial retry strategy.
     *
     * @param attributes the attributes
     * @return the session
     */
    private Session openSession(SessionAttributes attributes) {
        // The strategy is read once per open call; attempts and interval come from the attributes
        // just built, so a factory copy with a different strategy does not affect an open already
        // in progress.
        final RetryStrategy retryStrategy = attributes.getInitialRetryStrategy();
        final int maxAttempts = retryStrategy.getAttempts();
        final long interval = retryStrategy.getInterval();

        try {
            // Only SessionEstablishmentTransientException leads to a retry; any other exception
            // from the first attempt reaches the caller unchanged.
            return tryOpenSession(attributes);
        }
        catch (SessionEstablishmentTransientException e) {
            // Zero attempts means the first transient failure is thrown as is, with no retry
            // message logged.
            if (maxAttempts == 0) {
                // skip retry if this is set to zero
                throw e;
            }
            else if (maxAttempts == Integer.MAX_VALUE) {
                // Integer.MAX_VALUE is treated as retrying without limit in the log message,
                // though the loop below still counts up to that bound.
                LOG.info("SESSION_CONNECTION_RETRYING_INDEFINITELY", interval);
            }
            else {
                LOG.info("SESSION_CONNECTION_RETRYING", maxAttempts, interval);
            }

            // Retries come on top of the first attempt: with 3 attempts and a 1000 ms interval, a
            // session that keeps failing transiently is tried 4 times over about 3 seconds before
            // the final exception.
            for (int attempts = 0; attempts < maxAttempts; ++attempts) {
                try {
                    // The sleep comes before each retry, so no retry starts sooner than one
                    // interval after the previous failure.
                    TimeUnit.MILLISECONDS.sleep(interval);
                    return tryOpenSession(attributes);
                }
                catch (SessionEstablishmentTransientException ignore) {
                    // The logged count is one-based: the first retry that fails is reported as
                    // attempt 1.
                    LOG.info("SESSION_CONNECTION_RETRY_FAILED", attempts + 1, interval);
                }
                catch (InterruptedException e1) {
                    // An interrupt during the wait stops retrying at once and is reported as a
                    // non-transient establishment failure carrying the InterruptedException.
                    throw new SessionEstablishmentException(e1);
                }
            }

            // Reached only after every retry failed transiently; the message records both the
            // retry count and the interval.
            throw new SessionEstablishmentException(
                    "Failed to establish session after retrying " + maxAttempts +
                    " times at an interval of " + interval + " milliseconds");
        }
    }

    /**
     * The cast to T is unchecked: callers pick T, and the hook always produces a Session, so T
     * must be Session or a supertype of it.
     */
    @SuppressWarnings("unchecked")
    private <T> BiFunction<InternalSession, MutablePicoContainer, T> sessionHook() {
        // Runs once the container factory has an internal session and its per-session container,
        // turning them into the public Session the open methods return.
        return (internalSession, sessionContainer) -> {
            // create the session
            final Session session = new SessionImpl(sessionContainer, internalSession);
            // Registering the session in its own container makes it available to components
            // resolved from that container.
            sessionContainer.addComponent(session);

            // create the error handler
            internalSession.setErrorHandler(
                    new ErrorHandlerAdapter(
                            session,
                            theErrorHandler != null ? theErrorHandler : new Session.ErrorHandler.Default()));

            // add the listener if given
            if (theListener != null) {
                // Added after the error handler is set, and skipped when no listener was
                // configured, so a null listener is never passed to addListener, which rejects
                // null.
                session.addListener(theListener);
            }

            return (T) session;
        };
    }

    /**
     * One connection attempt with the current factory state; openSession calls it first and again
     * for each retry, each time with a new hook.
     */
    private Session tryOpenSession(SessionAttributes attributes) {
        return theContext.sessionContainerFactory.startSession(
                attributes,
                thePrincipal,
                theCredentials,
                theProperties,
                requestedProtocol,
                connectionType,
                theServerUUID,
                sessionHook());
    }

    /**
     * @param id the $GatewayId property
     * @throws IllegalArgumentException if id is empty
     */
    private void validateAndNormaliseGatewayId(String id) {
        // Called only after trimming, so an id made only of spaces is rejected here too.
        if (id.isEmpty()) {
            throw new IllegalArgumentException("$GatewayId is empty");
        }
        // Writes the trimmed id back, so the value sent with the session has no surrounding
        // spaces.
        theProperties.put("$GatewayId", id);
    }

    /**
     * @param type the $GatewayType property
     * @param forGatewayFramework true if $GatewayType is allowed to carry a $ prefix
     * @throws IllegalArgumentException if type empty
     * @throws IllegalArgumentException if type not alphanumeric
     */
    private void validateAndNormaliseGatewayType(String type, boolean forGatewayFramework) {
        // For the gateway framework a leading $ is stripped before checking and put back
        // afterwards: "$Kafka" is checked as "Kafka" and stored as "$Kafka". For ordinary opens
        // the $ stays and fails the pattern.
        String _type = type;

        // Only the framework uses the $ prefix
        if (forGatewayFramework && _type.startsWith("$")) {
            _type = _type.substring(1);
        }
        if (_type.isEmpty() || !_type.matches("^[A-Za-z0-9-_ ]*$")) {
            throw new
                    IllegalArgumentException(
                    "$GatewayType '" + _type + "' is invalid - must be non empty alphanumeric");
        }
        // The normalised type replaces the original entry, so surrounding spaces removed by the
        // caller do not reach the server.
        theProperties.put("$GatewayType", forGatewayFramework ? "$" + _type : _type);
    }

    /**
     * Validate $GatewayType and $GatewayId.
     *
     * @param forGatewayFramework true when opening a session for the gateway framework
     */
    private void validateGatewayProperties(boolean forGatewayFramework) {
        // The pair is all or nothing: neither key means no gateway checks, exactly one means
        // IllegalArgumentException, and both are trimmed, validated and stored back.
        final String type = theProperties.get("$GatewayType");
        final String id = theProperties.get("$GatewayId");
        if (type == null && id == null) {
            return;
        }
        if (type == null || id == null) {
            throw new IllegalArgumentException("$GatewayType and $GatewayId must both be specified");
        }
        // Example: type " MQTT " and id "gw1" become "MQTT" and "gw1" before the session starts;
        // the type is checked before the id, so when both are bad the type error is reported.
        validateAndNormaliseGatewayType(type.trim(), forGatewayFramework);
        validateAndNormaliseGatewayId(id.trim());
    }

    /**
     * Copy this factory with the given attributes.
     *
     * @param builder the attributes to use
     * @return factory
     */
    private SessionFactory withAttributes(SessionAttributesBuilder builder) {
        // Shares every field except the attributes builder, including the same properties map and
        // Context, with the new factory.
        return new SessionFactoryImpl(
                theContext,
                thePrincipal,
                theCredentials,
                theProperties,
                builder,
                theListener,
                theErrorHandler,
                requestedProtocol,
                connectionType,
                theServerUUID);
    }

    @Override
    public SessionFactory connectionTimeout(int connectionTimeout) {
        // Like the other attribute setters, this delegates to the builder and wraps the result
        // with withAttributes; the receiving factory keeps its own builder.
        return withAttributes(theAttributesBuilder.connectionTimeout(connectionTimeout));
    }

    @Override
    public SessionFactory credentials(Credentials credentials) {
        // Unlike listener and errorHandler, null credentials are rejected here, and the helper
        // methods below pass through this check too.
        return new SessionFactoryImpl(
                theContext,
                thePrincipal,
                Objects.requireNonNull(credentials, "credentials is null"),
                theProperties,
                theAttributesBuilder,
                theListener,
                theErrorHandler,
                requestedProtocol,
                connectionType,
                theServerUUID);
    }

    @Override
    public SessionFactory customCredentials(byte[] credentials) {
        // Turns raw bytes into Credentials through the shared credentials factory and then goes
        // through credentials, replacing any earlier password or custom credentials.
        return credentials(theContext.credentialsFactory.custom(Objects.requireNonNull(credentials, "bytes is null")));
    }

    @Override
    public SessionFactory errorHandler(Session.ErrorHandler errorHandler) {
        // Null is accepted and means the default error handler is installed when a session opens.
        return new SessionFactoryImpl(
                theContext,
                thePrincipal,
                theCredentials,
                theProperties,
                theAttributesBuilder,
                theListener,
                errorHandler,
                requestedProtocol,
                connectionType,
                theServerUUID);
    }

    @Override
    public SessionFactory httpProxy(String host, int port) {
        return withAttributes(theAttributesBuilder.httpProxy(host, port));
    }

    @Override
    public SessionFactory initialRetryStrategy(RetryStrategy initialRetryStrategy) {
        return withAttributes(theAttributesBuilder.initialRetryStrategy(initialRetryStrategy));
    }

    @Override
    public SessionFactory inputBufferSize(int inputBufferSize) {
        return withAttributes(theAttributesBuilder.inputBufferSize(inputBufferSize));
    }

    @Override
    public SessionFactory listener(Session.Listener listener) {
        // Null is accepted and means no listener is added when a session opens.
        return new SessionFactoryImpl(
                theContext,
                thePrincipal,
                theCredentials,
                theProperties,
                theAttributesBuilder,
                listener,
                theErrorHandler,
                requestedProtocol,
                connectionType,
                theServerUUID);
    }

    @Override
    public SessionFactory localSocketAddress(SocketAddress address) {
        return withAttributes(theAttributesBuilder.localSocketAddress(address));
    }

    @Override
    public SessionFactory maximumMessageSize(int maximumMessageSize) {
        return withAttributes(theAttributesBuilder.maximumMessageSize(maximumMessageSize));
    }

    @Override
    public SessionFactory maximumQueueSize(int maximumQueueSize) {
        return withAttributes(theAttributesBuilder.maximumQueueSize(maximumQueueSize));
    }

    @Override
    public SessionFactory noCredentials() {
        return credentials(theContext.credentialsFactory.noCredentials());
    }

    @Override
    public SessionFactory noReconnection() {
        // A reconnection timeout of zero is how this factory expresses turning reconnection off.
        return withAttributes(theAttributesBuilder.reconnectionTimeout(0));
    }

    @Override
    public Session openGatewayFramework() {
        // The only open path that passes true, so only here may $GatewayType carry a $ prefix.
        validateGatewayProperties(true);
        return openSession(theAttributesBuilder.build());
    }

    @Override
    public Session openReverse(String url, NetworkChannel channel) {
        // Unlike the other open methods, this skips gateway property checks and the retry loop: it
        // starts a single reverse session over the given channel and returns its result directly.
        return theContext.sessionContainerFactory.startReverseSession(
                theAttributesBuilder.build(url),
                thePrincipal,
                theCredentials,
                theProperties,
                requestedProtocol,
                connectionType,
                theServerUUID,
                channel,
                sessionHook());
    }

    @Override
    public SessionFactory outputBufferSize(int outputBufferSize) {
        return withAttributes(theAttributesBuilder.outputBufferSize(outputBufferSize));
    }

    @Override
    public SessionFactory password(String password) {
        return credentials(theContext.credentialsFactory.password(Objects.requireNonNull(password, "password is null")));
    }

    @Override
    public SessionFactory principal(String principal) {
        return new SessionFactoryImpl(
                theContext,
                Objects.requireNonNull(principal, "principal is null"),
                theCredentials,
                theProperties,
                theAttributesBuilder,
                theListener,
                theErrorHandler,
                requestedProtocol,
                connectionType,
                theServerUUID);
    }

    @Override
    public SessionFactory properties(Map<String, String> properties) {
        // Copies before merging, so the receiving factory's map is untouched and entries in the
        // argument overwrite existing keys.
        Map<String, String> newProperties = new HashMap<>(theProperties);
        newProperties.putAll(Objects.requireNonNull(properties, "properties is null"));
        return new SessionFactoryImpl(
                theContext,
                thePrincipal,
                theCredentials,
                newProperties,
                theAttributesBuilder,
                theListener,
                theErrorHandler,
                requestedProtocol,
                connectionType,
                theServerUUID);
    }

    @Override
    public SessionFactory property(String key, String value) {
        // Same copy-then-add approach as properties; both key and value must be non-null.
        Map<String, String> newProperties = new HashMap<>(theProperties);
        newProperties.put(
                Objects.requireNonNull(key, "key is null"),
                Objects.requireNonNull(value, "value is null"));
        return new SessionFactoryImpl(
                theContext,
                thePrincipal,
                theCredentials,
                newProperties,
                theAttributesBuilder,
                theListener,
                theErrorHandler,
                requestedProtocol,
                connectionType,
                theServerUUID);
    }

    @Override
    public SessionFactory reconnectionStrategy(ReconnectionStrategy reconnectionStrategy) {
        return withAttributes(theAttributesBuilder.reconnectionStrategy(reconnectionStrategy));
    }

    @Override
    public SessionFactory reconnectionTimeout(int reconnectionTimeout) {
        return withAttributes(theAttributesBuilder.reconnectionTimeout(reconnectionTimeout));
    }

    @Override
    public SessionFactory recoveryBufferSize(int recoveryBufferSize) {
        return withAttributes(theAttributesBuilder.recoveryBufferSize(recoveryBufferSize));
    }

    @Override
    public SessionFactory requestPath(String requestPath) {
        return withAttributes(theAttributesBuilder.requestPath(requestPath));
    }

    @Override
    public ExtendedSessionFactory requestedConnectionType(InternalConnectionType connectionType) {
        // The parameter shadows the field, so the new factory receives the argument while every
        // other field is copied.
        return new SessionFactoryImpl(
                theContext,
                thePrincipal,
                theCredentials,
                theProperties,
                theAttributesBuilder,
                theListener,
                theErrorHandler,
                requestedProtocol,
                connectionType,
                theServerUUID);
    }

    @Override
    public ExtendedSessionFactory requestedProtocol(ProtocolVersion requestedProtocol) {
        // As with connection type, the parameter shadows the field, so only the protocol changes.
        return new SessionFactoryImpl(
                theContext,
                thePrincipal,
                theCredentials,
                theProperties,
                theAttributesBuilder,
                theListener,
                theErrorHandler,
                requestedProtocol,
                connectionType,
                theServerUUID);
    }

    @Override
    public SessionFactory secureTransport(boolean secureTransport) {
        return withAttributes(theAttributesBuilder.secureTransport(secureTransport));
    }

    @Override
    public SessionFactory serverHost(String serverHost) {
        return withAttributes(theAttributesBuilder.serverHost(serverHost));
    }

    @Override
    public SessionFactory serverPort(int serverPort) {
        return withAttributes(theAttributesBuilder.serverPort(serverPort));
    }

    @Override
    public ExtendedSessionFactory serverUUID(String serverUUID) {
        // The argument replaces the expected server UUID and is not checked for null; null means
        // no expected UUID.
        return new SessionFactoryImpl(
                theContext,
                thePrincipal,
                theCredentials,
                theProperties,
                theAttributesBuilder,
                theListener,
                theErrorHandler,
                requestedProtocol,
                connectionType,
                serverUUID);
    }

    @Override
    public SessionFactory sslContext(SSLContext sslContext) {
        return withAttributes(theAttributesBuilder.sslContext(sslContext));
    }

    @Override
    public SessionFactory transports(SessionAttributes.Transport... transports) {
        return withAttributes(theAttributesBuilder.requestedTransports(transports));
    }

    @Override
    public SessionFactory writeTimeout(int writeTimeout) {
        return withAttributes(theAttributesBuilder.writeTimeout(writeTimeout));
    }

    @Override
    public SessionFactory httpProxy(String host, int port, HTTPProxyAuthentication authentication) {
        return withAttributes(theAttributesBuilder.httpProxy(host, port, authentication));
    }

    /**
     * @param context the global dependencies.
     * @param principal the principal
     * @param credentials the credentials
     * @param properties the properties
     * @param attributes the attributes
     * @param listener the listener
     * @param errorHandler the error handler
     * @param requestedProtocol the requested protocol
     * @param connectionType the requested connection type
     * @param serverUUID the expected server UUID, or null
     */
    private SessionFactoryImpl(
            Context context,
            String principal,
            Credentials credentials,
            Map<String, String> properties,
            SessionAttributesBuilder attributes,
            Session.Listener listener,
            Session.ErrorHandler errorHandler,
            ProtocolVersion requestedProtocol,
            InternalConnectionType connectionType,
            String serverUUID) {
        // Stores each argument as given, with no copying or null checks; the public setters do the
        // checks they need before calling here.
        this.theContext = context;
        this.thePrincipal = principal;
        this.theCredentials = credentials;
        this.theProperties = properties;
        this.theAttributesBuilder = attributes;
        this.theListener = listener;
        this.theErrorHandler = errorHandler;
        this.requestedProtocol = requestedProtocol;
        this.connectionType = connectionType;
        this.theServerUUID = serverUUID;
    }

    @Override
    public Session open() {
        // Validation runs before the attributes are built, so a bad gateway pair fails at once
        // with IllegalArgumentException and no connection attempt.
        validateGatewayProperties(false);
        return openSession(theAttributesBuilder.build());
    }

    @Override
    public CompletableFuture<Session> openAsync() {
        // Runs the blocking open on the background pool; thenApply(identity) returns a dependent
        // stage, so completing or cancelling the returned future does not touch the one running
        // open.
        return CompletableFuture.supplyAsync(this::open, backgroundThreadPool())
            .thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<Session> openAsync(String url) {
        // Checked here on the calling thread, so a null url fails at once instead of inside the
        // returned future.
        Objects.requireNonNull(url, "url is null");

        return CompletableFuture.supplyAsync(() -> open(url), backgroundThreadPool())
            .thenApply(Functions.identity());
    }

    @Override
    public void open(OpenCallback theCallback) {
        // Routes through the context-callback form with the user callback as the context, so both
        // forms share one code path.
        open(Objects.requireNonNull(theCallback, "callback is null"), CONTEXT_CALLBACK_ADAPTER);
    }

    @Override
    public <T> void open(T context, OpenContextCallback<T> callback) {
        Objects.requireNonNull(callback, "callback is null");

        // Checks and attribute building happen on the calling thread, so configuration errors are
        // thrown to the caller; only the connection work and callback run on the pool.
        validateGatewayProperties(false);

        final SessionAttributes attributes = theAttributesBuilder.build();
        backgroundThreadPool().submit(
            new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on a background thread, and the callback is invoked on that thread
                        // too, after any retries.
                        callback.onOpened(context, openSession(attributes));
                    }
                    catch (AuthenticationException e) {
                        LOG.debug("Authentication Exception", e);
                        // Authentication failures are caught first and reported as ACCESS_DENIED;
                        // any other SessionException falls through to COMMUNICATION_FAILURE.
                        callback.onError(context, ErrorReason.ACCESS_DENIED);
                    }
                    catch (SessionException e) {
                        LOG.debug("Session Exception", e);
                        callback.onError(context, ErrorReason.COMMUNICATION_FAILURE);
                    }
                }
            });
    }

    @Override
    public void open(String url, OpenCallback callback) {
        open(url, Objects.requireNonNull(callback, "callback is null"), CONTEXT_CALLBACK_ADAPTER);
    }

    @Override
    public <T> void open(final String url, final T context, final OpenContextCallback<T> callback) {
        // Same flow as the url-less form, except the gateway check runs before the callback null
        // check and attributes are built from the url.
        validateGatewayProperties(false);

        Objects.requireNonNull(callback, "callback is null");

        final SessionAttributes attributes = theAttributesBuilder.build(url);
        backgroundThreadPool().submit(
            new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onOpened(context, openSession(attributes));
                    }
                    catch (AuthenticationException e) {
                        LOG.debug("Authentication Exception", e);
                        callback.onError(context, ErrorReason.ACCESS_DENIED);
                    }
                    catch (SessionException e) {
                        LOG.debug("Session Exception", e);
                        callback.onError(context, ErrorReason.COMMUNICATION_FAILURE);
                    }
                }
            });
    }

    @Override
    public Session open(String url) {
        // Synchronous url form: blocks the calling thread through all retries and returns the
        // opened session or throws.
        validateGatewayProperties(false);
        return openSession(theAttributesBuilder.build(url));
    }

    /**
     * Immutable object holding only the injected servicing components shared by all builders.
     */
    @Immutable
    private static final class Context {
        /**
         * Shared by reference among every factory copied from the same root, so all copies resolve
         * from the same container and factories.
         */
        private final MutablePicoContainer globalDependencies;
        private final Credentials.Factory credentialsFactory;
        private final SessionContainerFactory sessionContainerFactory;

        Context(MutablePicoContainer theContext, Credentials.Factory theCredentialsFactory,
                SessionContainerFactory theSessionContainerFactory) {
            this.globalDependencies = theContext;
            this.credentialsFactory = theCredentialsFactory;
            this.sessionContainerFactory = theSessionContainerFactory;
        }
    }

    /**
     * Provides {@link SessionActivityMonitor} implementations.
     */
    public static final class SessionActivityMonitorProvider extends ProviderAdapter {
        /**
         * The flag is read once when the class loads, so changing the system property later has no
         * effect; when set, sessions get the no-op monitor.
         */
        public SessionActivityMonitor provide(ConnectionActivityMonitorFactory factory) {
            return DISABLE_ACTIVITY_MONITOR
                    ? SessionActivityMonitor.NOOP
                    : new SessionActivityMonitorImpl(factory);
        }
    }

    @Immutable
    private static class OpenContextCallbackAdapter implements OpenContextCallback<SessionFactory.OpenCallback> {
        @Override
        public void onError(OpenCallback context, ErrorReason errorReason) {
            // The context is the user's OpenCallback, so each method just forwards to it without
            // the context argument.
            context.onError(errorReason);
        }

        @Override
        public void onOpened(OpenCallback context, Session session) {
            context.onOpened(session);
        }
    }
}
