/*
 * Implements a client session over the V4 protocol. connect or connectReverse builds a
 * ConnectionRequest, opens an outbound connection through the factory and moves the session to
 * CONNECTED_ACTIVE. MessageHandlerImpl then routes incoming topic messages to TopicRouting and
 * service messages to the ServiceAdapter, while outgoing service requests from the
 * V4ServiceLocator go through send on the current connection. ConnectionCallbacksImpl drives the
 * state after connection: a loss moves the session to RECOVERING_RECONNECT, schedules a timeout
 * that fails the session, and hands attempts to the ReconnectionStrategy; a successful attempt
 * cancels that timeout. The connection, the server's response and the proposed properties are
 * volatile fields written by connect and read from other threads.
 */
package com.dortaria.diffusion.command.client.v4;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.client.internal.routing.TopicRouting;
import com.dortaria.diffusion.client.internal.services.MutableServiceRegistry;
import com.dortaria.diffusion.client.internal.session.AbstractInternalSession;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.internal.session.SessionConversationSetFactory;
import com.dortaria.diffusion.client.session.ServerInitializingException;
import com.dortaria.diffusion.client.session.Session.State;
import com.dortaria.diffusion.client.session.SessionEstablishmentTransientException;
import com.dortaria.diffusion.client.session.SessionException;
import com.dortaria.diffusion.client.session.reconnect.ReconnectionStrategy;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.command.sender.ServiceLocator;
import com.dortaria.diffusion.command.services.ServiceDefinitionRegistry;
import com.dortaria.diffusion.comms.connection.ConnectionCapabilities;
import com.dortaria.diffusion.comms.connection.ConnectionHandshakeEventListener;
import com.dortaria.diffusion.comms.connection.OutboundConnection;
import com.dortaria.diffusion.comms.connection.OutboundConnectionCallbacks;
import com.dortaria.diffusion.comms.connection.OutboundConnectionFactory;
import com.dortaria.diffusion.comms.connection.OutboundConnectionMessageHandler;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.comms.connection.request.ConnectionRequest;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponse;
import com.dortaria.diffusion.comms.connection.response.ResponseCode;
import com.dortaria.diffusion.connection.activity.monitor.SessionActivityMonitor;
import com.dortaria.diffusion.conversation.ConversationSet;
import com.dortaria.diffusion.flowcontrol.ConversationSetFlowMeasurement;
import com.dortaria.diffusion.io.bytes.IBytesInputStream;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.io.serialisation.ReadSerialiser;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.message.AbortNotificationMessage;
import com.dortaria.diffusion.message.ClientTopicMessage;
import com.dortaria.diffusion.message.Message;
import com.dortaria.diffusion.message.MessageChannelClosedReason;
import com.dortaria.diffusion.message.ParseMessageException;
import com.dortaria.diffusion.message.ServiceMessage;
import com.dortaria.diffusion.messagequeue.OutboundQueueConfiguration;
import com.dortaria.diffusion.session.impl.InternalSessionId;
import com.dortaria.diffusion.util.concurrent.threads.CommonThreadPools;
import com.dortaria.diffusion.v4.SessionDisconnectedException;
import com.dortaria.diffusion.v4.adapters.InboundServiceContext;
import com.dortaria.diffusion.v4.adapters.ServiceAdapter;
import com.dortaria.diffusion.v4.adapters.ServiceContextNotifier;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.nio.channels.ClosedChannelException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

import org.slf4j.Logger;

/**
 * The {@link InternalSession} implementation for the V4 protocol.
 */
@ThreadSafe
final class V4InternalSession extends AbstractInternalSession {
    private static final Logger LOG = I18nLogger.getLogger(V4InternalSession.class);

    /**
     * Null until a connect call has created the connection; send and toString both cope with the
     * null case.
     */
    private volatile OutboundConnection connection;
    /**
     * Server's reply to the handshake; getProtocolVersion and getSessionId return null until it
     * has been stored.
     */
    private volatile ConnectionResponse connectionResponse = null;
    /**
     * Stored only after the connection is created, so getProposedSessionProperties returns null
     * before connect or after a failed connect.
     */
    private volatile Map<String, String> suppliedSessionProperties = null;

    private final OutboundConnectionFactory connectionFactory;
    private final CommonThreadPools threadPools;
    private final OutboundQueueConfiguration queueConfiguration;
    private final List<ServerDetails> serverDetails;
    private final ReconnectionStrategy reconnectionStrategy;
    /**
     * Milliseconds a lost connection may spend recovering; zero or less disables reconnection in
     * onLost, and the value is also carried in every ConnectionRequest.
     */
    private final int reconnectionTimeout;
    private final int recoveryBufferSize;
    private final SessionActivityMonitor sessionActivityMonitor;
    private final TopicRouting topicRouting;
    private final ConnectionHandshakeEventListener connectionHandshakeEventListener;
    private final ServiceAdapter<InternalSession> serviceAdapter;
    private final ServiceLocator commandServiceLocator; //for services

    /**
     * Constructor.
     *
     * @param connectionFactory the supplier of {@link OutboundConnection}s
     * @param threadPools the thread pools used for reconnection scheduling
     * @param commandSerialisers the store for platform-level serialisers
     * @param conversationSetFactory the supplier of {@link ConversationSet}s
     * @param conversationSet the conversation set
     * @param flowMeasurement of the conversations in the set
     * @param serviceRegistry the store for incoming services
     * @param definitionRegistry the store for service definitions that this implementation supports
     * @param queueConfiguration the outbound queue configuration
     * @param serverDetails the servers to connect to
     * @param reconnectionStrategy the strategy that performs reconnection
     * @param reconnectionTimeout in milliseconds
     * @param recoveryBufferSize the size of the recovery buffer
     */
    V4InternalSession(
        OutboundConnectionFactory connectionFactory,
        CommonThreadPools threadPools,
        SerialisationContext commandSerialisers,
        SessionConversationSetFactory conversationSetFactory,
        ConversationSet conversationSet,
        ConversationSetFlowMeasurement flowMeasurement,
        MutableServiceRegistry serviceRegistry,
        ServiceDefinitionRegistry definitionRegistry,
        OutboundQueueConfiguration queueConfiguration,
        List<ServerDetails> serverDetails,
        ReconnectionStrategy reconnectionStrategy,
        int reconnectionTimeout,
        int recoveryBufferSize,
        SessionActivityMonitor sessionActivityMonitor,
        TopicRouting topicRouting,
        ConnectionHandshakeEventListener connectionHandshakeEventListener) {
        super(conversationSetFactory, conversationSet, flowMeasurement);

        this.connectionFactory = connectionFactory;
        this.threadPools = threadPools;
        this.queueConfiguration = queueConfiguration;
        this.serverDetails = serverDetails;
        this.reconnectionStrategy = reconnectionStrategy;
        this.reconnectionTimeout = reconnectionTimeout;
        this.recoveryBufferSize = recoveryBufferSize;
        this.sessionActivityMonitor = sessionActivityMonitor;
        this.topicRouting = topicRouting;
        this.connectionHandshakeEventListener = connectionHandshakeEventListener;

        // The inbound context keeps no state, so one instance serves every service message this
        // session receives.
        final V4ClientInboundServiceContext messagesInContext =
            new V4ClientInboundServiceContext();
        this.serviceAdapter = new ServiceAdapter<>(
            serviceRegistry,
            definitionRegistry,
            commandSerialisers,
            messagesInContext);
        final V4InternalSession session = this;
        // Service references obtained through this locator send via session::send, so they use
        // whatever connection is current at send time and are dropped while there is none.
        this.commandServiceLocator = new V4ServiceLocator(
            this,
            commandSerialisers,
            session::send);
    }

    /**
     * Marks the session CLOSED_FAILED after a failed connection attempt; the callers in doConnect
     * still rethrow the error afterwards.
     */
    private void connectionFailed(Exception e) {
        LOG.debug("Failed to start session {}", this, e);
        setState(State.CLOSED_FAILED);
    }

    /**
     * Shared path of connect and connectReverse. A null channel opens a new message channel to the
     * configured server list; a non-null channel is reused toward the first server's details only.
     * On failure the state becomes CLOSED_FAILED, a SessionException is rethrown as is and an
     * IOException is wrapped as a SessionEstablishmentTransientException, so no close listener is
     * added and CONNECTED_ACTIVE is never set.
     */
    private void doConnect(final ProtocolVersion version,
                           final InternalConnectionType type,
                           final String principal,
                           final Credentials credentials,
                           final Map<String, String> suppliedSessionProperties,
                           final String sessionProperties,
                           final NetworkChannel channel) {
        LOG.trace("connecting {}", this);

        final ConnectionRequest request = new ConnectionRequest(
            version,
            type,
            ConnectionCapabilities.UNIFIED_ALL_CAPABILITIES,
            principal,
            credentials,
            suppliedSessionProperties,
            reconnectionTimeout,
            sessionProperties);

        try {
            final OutboundConnectionFactory.PendingConnection connection;

            if (channel == null) {
                connection = connectionFactory.connectMessageChannel(serverDetails, request, connectionHandshakeEventListener);
            } else {
                connection = connectionFactory.connectReverseMessageChannel(serverDetails.get(0), request, connectionHandshakeEventListener, channel);
            }
            // The principal is recorded only after the factory returns, so it is not set when the
            // handshake throws.
            setPrincipal(principal);
            // From here getSessionId and getProtocolVersion return values from the server's
            // response instead of null.
            connectionResponse = connection.getResponse();
            this.connection = connection.createConnection(
                queueConfiguration,
                recoveryBufferSize,
                new ConnectionCallbacksImpl(),
                new MessageHandlerImpl(),
                topicRouting);
            this.suppliedSessionProperties = suppliedSessionProperties;
        } catch (SessionException e) {
            connectionFailed(e);
            throw e;
        } catch (IOException e) {
            connectionFailed(e);
            throw new SessionEstablishmentTransientException(e);
        }

        // This refers to the connection field, because the pending connection local is scoped to
        // the try block.
        sessionActivityMonitor.onNewConnection(connection);

        // Closes the connection when the client closes the session, then unregisters itself so it
        // acts only for that event; it reads the connection field when the event fires.
        addListener(new InternalSessionListener() {

            @Override
            public void onSessionEvent(
                InternalSession session,
                State previousState,
                State currentState) {

                if (currentState == State.CLOSED_BY_CLIENT) {
                    connection.close();
                    removeListener(this);
                }
            }
        });

        // Set last, so the activity monitor and the close listener are already in place when the
        // session is reported active.
        setState(State.CONNECTED_ACTIVE);
    }

    private void handleServiceMessage(ServiceMessage serviceMessage) throws ParseMessageException {
        final V4InternalSession session = this;
        serviceAdapter.handleServiceMessage(this, session::send, serviceMessage);
    }

    /**
     * Only the message type chooses the notification: type 5 goes to notifyDelta with the shared
     * body, and any other type goes to notifyValue as a full value for the same topic ID.
     */
    private void messageFromServer(final ClientTopicMessage message) {
        final byte messageType = message.getMessageType();
        final int topicId = message.getTopicId();
        // type 5 carries a delta rather than a full value
        if (messageType == 5) {
            topicRouting.notifyDelta(this, topicId, message.getBodyShared());
        }
        else {
            topicRouting.notifyValue(this, topicId, message.getBody());
        }
    }

    /**
     * Send a message if there is a connection.
     *
     * @param message the message to send
     */
    private void send(final Message message) {
        // Reads the volatile field once so the null check and the send use the same reference; a
        // message sent before connect has created the connection is silently dropped.
        final OutboundConnection connection = this.connection;
        if (connection != null) {
            connection.sendMessage(message);
        }
    }

    /**
     * Forward connection: passes a null channel so doConnect asks the factory for a new message
     * channel to the server list.
     */
    @Override
    public void connect(
        final ProtocolVersion version,
        final InternalConnectionType type,
        final String principal,
        final Credentials credentials,
        final Map<String, String> sessionProperties,
        final String instanceId) {
        doConnect(version, type, principal, credentials, sessionProperties, instanceId, null);
    }

    /**
     * Reverse connection over an already open channel, which doConnect hands to the factory
     * together with only the first server's details.
     */
    @Override
    public void connectReverse(
        final NetworkChannel channel,
        final ProtocolVersion version,
        final InternalConnectionType type,
        final String principal,
        final Credentials credentials,
        final Map<String, String> sessionProperties,
        final String instanceId) {
        doConnect(version, type, principal, credentials, sessionProperties, instanceId, channel);
    }

    OutboundConnection getConnection() {
        return connection;
    }

    @Override
    public Map<String, String> getProposedSessionProperties() {
        return suppliedSessionProperties;
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return connectionResponse != null ? connectionResponse.getProtocolVersion() : null;
    }

    @Override
    public ServiceLocator getServiceLocator() {
        return commandServiceLocator;
    }

    @Override
    public InternalSessionId getSessionId() {
        return connectionResponse != null ? connectionResponse.getSessionId() : null;
    }

    @Override
    public void onSystemPing() {
        sessionActivityMonitor.onSystemPing();
    }

    @Override
    public String toString() {
        // The connection may still be null before connect, which String.format prints as "null".
        return String.format("V4InternalSession [%s, %s]", getState(), connection);
    }

    /**
     * Runs for each inbound message. Flow measurement is switched off for the current thread
     * during dispatch and switched back on in the finally block, even when dispatch throws.
     */
    final class MessageHandlerImpl implements OutboundConnectionMessageHandler {

        @Override
        public void handleMessage(
            Message message,
            OutboundConnection connection)
            throws ParseMessageException {
            LOG.trace("{}: messageFromServer - {}", this, message);
            try {
                ConversationSetFlowMeasurement.disableForThread();
                if (message instanceof ClientTopicMessage) {
                    messageFromServer((ClientTopicMessage) message);
                } else if (message instanceof ServiceMessage) {
                    handleServiceMessage((ServiceMessage) message);
                } else if (message instanceof AbortNotificationMessage) {
                    // Aborts the connection that delivered the notification, which is the
                    // parameter here, not the session's field.
                    connection.abort();
                } else {
                    // Any other message type is rejected; the ParseMessageException reaches the
                    // connection only after flow measurement has been re-enabled.
                    throw new ParseMessageException("Unknown message type: " + message);
                }
            } finally {
                ConversationSetFlowMeasurement.enableForThread();
            }
        }
    }

    /**
     * Lifecycle callbacks for the outbound connection; this instance's monitor guards the timeout
     * handle and keeps loss handling, timeout expiry and successful reconnection from
     * interleaving.
     */
    private final class ConnectionCallbacksImpl implements OutboundConnectionCallbacks {
        @GuardedBy("this")
        private ScheduledFuture<?> scheduledReconnectTimeout;

        /**
         * Server-initiated close: the debug line is written only if the move to CLOSED_BY_SERVER
         * succeeds, and no reconnection is attempted.
         */
        @Override
        public void onClosed() {
            sessionActivityMonitor.onConnectionClosed();
            if (setState(State.CLOSED_BY_SERVER)) {
                LOG.debug("{}: serverDisconnected", V4InternalSession.this);
            }
        }

        /**
         * Runs reconnectionTimeout milliseconds after a loss. The state check and the transition
         * happen under the lock, so if a reconnect has already restored CONNECTED_ACTIVE this does
         * nothing; the connection is closed outside the lock.
         */
        private void onReconnectTimeout() {
            synchronized (this) {
                if (getState() != State.RECOVERING_RECONNECT || !setState(State.CLOSED_FAILED)) {
                    return;
                }
            }
            LOG.info("RECONNECT_TIMEOUT_REACHED", connection);
            connection.close();
        }

        @Override
        public void onMaximumMessageSizeExceeded() {
            sessionActivityMonitor.onConnectionClosed();
            if (setState(State.CLOSED_FAILED)) {
                getErrorHandler().notifyError(MessageChannelClosedReason.MESSAGE_TOO_LARGE::name);
            }
        }

        /**
         * Called on connection loss and again by each failed attempt. If reconnectionTimeout is
         * zero or less and the move to CLOSED_FAILED succeeds, the connection is closed and no
         * attempt is made.
         */
        @Override
        public void onLost() {
            synchronized (this) {
                sessionActivityMonitor.onConnectionClosed();
                if (reconnectionTimeout <= 0 && setState(State.CLOSED_FAILED)) {
                    LOG.info("RECONNECT_DISABLED", connection);
                    connection.close();
                    return;
                }
                // The timeout is scheduled only when this move to RECOVERING_RECONNECT succeeds;
                // for a timeout of 5000, the session fails 5000 ms after that loss unless an
                // attempt succeeds first.
                if (setState(State.RECOVERING_RECONNECT)) {
                    LOG.trace("{}: scheduling timeout", V4InternalSession.this);
                    final ConnectionCallbacksImpl instance = this;
                    scheduledReconnectTimeout =
                            threadPools.getBackgroundThreadPool().schedule(instance::onReconnectTimeout, reconnectionTimeout,
                                    TimeUnit.MILLISECONDS);
                }
            }
            // Runs outside the lock, so the strategy receives a new attempt on the background pool
            // without holding the monitor that start and onReconnectTimeout need.
            threadPools.getBackgroundThreadPool().execute(() -> reconnectionStrategy.performReconnection(new ReconnectionAttemptImplementation()));
        }

        /**
         * One reconnection attempt handed to the strategy, which decides when to call start or
         * abort.
         */
        private final class ReconnectionAttemptImplementation
            implements ReconnectionStrategy.ReconnectionAttempt {

            /**
             * Expected network and server-startup failures; for these only the message is logged,
             * without a stack trace.
             */
            private boolean isStackTraceSuppressed(Throwable throwable) {
                return throwable instanceof ServerInitializingException
                    || throwable instanceof ConnectException
                    || throwable instanceof SocketTimeoutException
                    || throwable instanceof ClosedChannelException
                    || throwable instanceof EOFException;
            }

            private void logTransientException(Exception exception) {
                if (LOG.isWarnEnabled()) {
                    // Checks the cause as well as the exception itself, so a wrapped failure of
                    // one of these types also suppresses the stack trace.
                    if (isStackTraceSuppressed(exception.getCause()) || isStackTraceSuppressed(exception)) {
                        LOG.warn("RECONNECT_FAILED", connection, exception.getLocalizedMessage());
                    } else {
                        LOG.warn("RECONNECT_FAILED", connection, exception.getLocalizedMessage(), exception);
                    }
                }
            }

            /**
             * Receives the server's reconnection response. When the server reports message loss,
             * the conversation set is replaced and its pending conversations fail with
             * SessionDisconnectedException, and all topics are reported as unsubscribed.
             */
            private void onReconnection(ConnectionResponse connectionResponse) {
                if (connectionResponse.getCode() == ResponseCode.RECONNECTED_WITH_MESSAGE_LOSS) {
                    replaceConversationSet(new SessionDisconnectedException());
                    topicRouting.notifyUnsubscriptionOfAllTopics();
                }
            }

            /**
             * Gives up recovery regardless of the current state: fails the session and closes the
             * connection.
             */
            @Override
            public void abort() {
                setState(State.CLOSED_FAILED);
                connection.close();
            }

            @Override
            public void start() {
                // If the session has left RECOVERING_RECONNECT, for example through the timeout or
                // a client close, the attempt aborts instead of reconnecting.
                if (V4InternalSession.this.getState() != State.RECOVERING_RECONNECT) {
                    abort();
                    return;
                }
                LOG.debug("{}: attempting reconnect", V4InternalSession.this);
                Exception failure;
                try {
                    connection.reconnect(this::onReconnection);
                    // Taken under the callbacks' lock so it cannot interleave with
                    // onReconnectTimeout; the timeout is cancelled only if the move back to
                    // CONNECTED_ACTIVE succeeds.
                    synchronized (ConnectionCallbacksImpl.this) {
                        sessionActivityMonitor.onNewConnection(connection);
                        if (setState(State.CONNECTED_ACTIVE)) {
                            LOG.trace("{}: clearing timeout", V4InternalSession.this);
                            // cancel(true) also interrupts the timeout task if it has already
                            // started running.
                            scheduledReconnectTimeout.cancel(true);
                            scheduledReconnectTimeout = null;
                        }
                    }
                    return;
                } catch (IOException e) {
                    failure = e;
                } catch (SessionEstablishmentTransientException e) {
                    failure = e;
                } catch (SessionException e) {
                    // fail
                    if (LOG.isWarnEnabled()) {
                        // Any other SessionException is treated as a refusal by the server, so
                        // recovery stops and the session fails.
                        LOG.warn("RECONNECT_REJECTED_BY_SERVER", connection, e.getLocalizedMessage());
                    }
                    abort();
                    return;
                }

                // Transient failure: log it, then go through onLost again, which hands the
                // strategy another attempt.
                logTransientException(failure);
                onLost();
            }
        }
    }

    /**
     * Context for service messages arriving from the server. It reports this client as JAVA, takes
     * conversations and protocol version from the session passed in, and for a request reads the
     * command with the given serialiser before passing it and the reply callback to the service.
     */
    private static final class V4ClientInboundServiceContext implements InboundServiceContext<InternalSession> {
        @Override
        public void onError(int messageId) {
            ServiceContextNotifier.notifyError(this, messageId);
        }

        @Override
        public void onResponse(int message) {
            ServiceContextNotifier.notifyResponse(this, message);
        }

        @Override
        public ClientType getClientType(final InternalSession typedContext) {
            return ClientType.JAVA;
        }

        @Override
        public ConversationSet getConversations(final InternalSession context) {
            return context.getConversations();
        }

        @Override
        public ProtocolVersion getProtocolVersion(final InternalSession context) {
            return context.getProtocolVersion();
        }

        @Override
        public <C, R> void onRequest(
            final int messageId,
            final ReadSerialiser<C> commandSerialiser,
            final ReadSerialiser<R> responseSerialiser,
            final CommandService<C, R, ? super InternalSession> handler,
            final InternalSession context,
            final IBytesInputStream is,
            final CommandService.ServiceCallback<R> sender)
            throws IOException {

            final C command = commandSerialiser.read(is);
            handler.onRequest(context, command, sender);
        }

        @Override
        public String toString() {
            return "Client service context";
        }
    }
}
