package com.dortaria.diffusion.v4.adapters;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.command.receiver.CompletionBinder;
import com.dortaria.diffusion.command.receiver.NullServiceCallback;
import com.dortaria.diffusion.command.services.ServiceDefinitionRegistry;
import com.dortaria.diffusion.command.services.ServiceRegistry;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.io.bytes.IBytesInputStream;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.ReadSerialiser;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.logs.i18n.I18nUtils;
import com.dortaria.diffusion.message.ParseMessageException;
import com.dortaria.diffusion.message.Sender;
import com.dortaria.diffusion.message.ServiceMessage;
import com.dortaria.diffusion.utils.tuple.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.concurrent.CompletionStage;

import net.jcip.annotations.Immutable;

/**
 * Handles incoming service messages.
 *
 * @param <E> Type of a session being handled
 */
public final class ServiceAdapter<E> implements ServiceMessageHandler<E> {

    /**
     * Logger.
     */
    private static final I18nLogger LOG = I18nLogger.getLogger(ServiceAdapter.class);

    /**
     * Registry of the services that requests are dispatched to.
     */
    private final ServiceRegistry<? super E> serviceRegistry;

    /**
     * Registry of service definitions. This is used to find the appropriate
     * serialisers for a service invocation.
     */
    private final ServiceDefinitionRegistry serviceDefinitionRegistry;

    /**
     * The serialisation context used to look up serialisers.
     */
    private final SerialisationContext serialisationContext;

    /**
     * An interface through which the adapter can access needed session / connection related utilities
     */
    private final InboundServiceContext<E> serviceContext ;

    /**
     * Constructor.
     *
     * @param serviceRegistry   the service registry
     * @param serviceDefinitionRegistry the service definition registry
     * @param serialisationContext the serialisation context
     * @param serviceContext     a view on infrastructure
     */
    public ServiceAdapter(
            ServiceRegistry<? super E> serviceRegistry,
            ServiceDefinitionRegistry serviceDefinitionRegistry,
            SerialisationContext serialisationContext,
            InboundServiceContext<E> serviceContext) {
        this.serviceRegistry = serviceRegistry;
        this.serviceDefinitionRegistry = serviceDefinitionRegistry;
        this.serialisationContext = serialisationContext;
        this.serviceContext = serviceContext;
    }

    /**
     * Reports an error to the client.
     *
     * @param session The session to which to send the error
     * @param sender The sender to send the error with
     * @param serviceId The id of the service that the error is generated for
     * @param conversationId The id of the service conversation
     * @param errorReason The reason for the error
     * @param errorDescription The description of the error
     */
    private void sendError(
            E session,
            Sender sender,
            int serviceId,
            long conversationId,
            ErrorReason errorReason,
            String errorDescription) {

        LOG.debug("Sending error {}: {} to {} for service {}",
                  errorReason,
                  errorDescription,
                  session,
                  serviceId);

        // The error layout depends on the session's protocol version. From 18 the service ID is
        // omitted. From 12 to 17 the service ID is included. Before 12 the service ID is included
        // and the reason is reduced to the legacy set.
        final ProtocolVersion pv = serviceContext.getProtocolVersion(session);
        ServiceMessage errorMessage;
        if (pv.isAtLeast(ProtocolVersion.PROTOCOL_18_VERSION)) {
            errorMessage =
                    ServiceMessage.createError(
                            conversationId,
                            errorReason,
                            errorDescription);
        }
        else if (pv.isAtLeast(ProtocolVersion.PROTOCOL_12_VERSION)) {
            errorMessage =
                    ServiceMessage.createProtocol9Error(
                            serviceId,
                            conversationId,
                            errorReason,
                            errorDescription);
        }
        else {
            errorMessage =
                    ServiceMessage.createProtocol9Error(
                            serviceId,
                            conversationId,
                            toLegacyErrorReason(errorReason),
                            errorDescription);
        }

        sender.send(errorMessage);
    }

    /**
     * Report an error: no such service.
     *
     * @param session The session
     * @param sender The sender to send the error with
     * @param serviceId The service ID
     * @param conversationId The conversation ID
     */
    private void sendErrorServiceUnsupported(E session, Sender sender, int serviceId, long conversationId) {
        I18nLogger.Translation t = I18nUtils.formatMessage(
                "COMMAND_ERROR_SERVICE_UNSUPPORTED",
                serviceId,
                session);
        LOG.warn(t);
        // The client always sees COMMUNICATION_FAILURE, with the same text that was logged.
        sendError(session, sender, serviceId, conversationId, ErrorReason.COMMUNICATION_FAILURE, t.getText());
    }

    /**
     * Convert an error reason to a suitable legacy value, for protocol
     * versions before 12.
     *
     * @param reason value to convert
     * @return converted value
     */
    private static ErrorReason toLegacyErrorReason(ErrorReason reason) {
        // Only ACCESS_DENIED and TOPIC_TREE_REGISTRATION_CONFLICT pass through unchanged. Every
        // other reason becomes COMMUNICATION_FAILURE.
        final ErrorReason result;
        if (reason == ErrorReason.ACCESS_DENIED ||
            reason == ErrorReason.TOPIC_TREE_REGISTRATION_CONFLICT) {
            result = reason;
        }
        else {
            result = ErrorReason.COMMUNICATION_FAILURE;
        }
        return result;
    }

    /**
     * Handles an incoming error.
     *
     * @param session The client that reported the error
     * @param conversationIdField The conversation ID
     * @param messageIn The error message
     */
    void handleError(
            E session,
            long conversationIdField,
            InputStream messageIn) {

        final ConversationId cid = new ConversationId(conversationIdField);

        ErrorReason reason;
        try {
            // The text is read before the code to match the body layout. Any read failure replaces
            // the whole reason with COMMUNICATION_FAILURE instead of propagating.
            final String txt = EncodedDataCodec.readString(messageIn);

            final int rc = EncodedDataCodec.readInt32(messageIn);
            reason = new ErrorReason(rc, txt);
        }
        catch (IOException ex) {
            reason = ErrorReason.COMMUNICATION_FAILURE;
        }

        // The conversation is discarded and completed with an ErrorReasonException carrying the
        // reason.
        serviceContext.getConversations(session).discard(
                cid, new ErrorReasonException(reason));
    }

    /**
     * Handles an incoming service request.
     *
     * @param   session         the client session
     * @param   sender          an object to use when sending a response
     * @param   clientType      the type of the client.  This is needed to
     *                          correctly serialise responses.
     * @param   serviceId       the service being asked
     * @param   conversationId  the conversation ID for the result
     * @param   messageIn       the input stream for the request
     */
    void handleRequest(
            E session,
            Sender sender,
            ClientType clientType,
            int serviceId,
            long conversationId,
            IBytesInputStream messageIn) {

        final CommandService<?, ?, ? super E> receiver;
        // An unknown service ID is answered with an error message rather than an exception.
        if ((receiver = serviceRegistry.get(serviceId)) == null) {
            sendErrorServiceUnsupported(session, sender, serviceId, conversationId);
        }
        else {
            handleRequest(
                    session,
                    sender,
                    clientType,
                    serviceId,
                    conversationId,
                    messageIn,
                    receiver);
        }
    }

    /**
     * Handles an incoming service response.
     *
     * @param   session         the client session
     * @param   conversationId  the conversation ID for the result
     * @param   messageIn       the input stream for the request
     */
    void handleResponse(
            E session,
            long conversationId,
            InputStream messageIn) {
        serviceContext.getConversations(session).respondIfPresent(
                new ConversationId(conversationId), messageIn);
    }


    @Override
    public void handleServiceMessage(E session, Sender sender, ServiceMessage message)
            throws ParseMessageException {

        // The body is consumed in order: service ID (only where present), then conversation ID,
        // then payload. Reordering the parse calls would misread every later field.
        final IBytesInputStream content = message.getBody().asIBytesInputStream();

        final byte messageType = message.getMessageType();
        switch (messageType) {
        case 0: // request
            handleRequest(
                    session,
                    sender,
                    serviceContext.getClientType(session),
                    ServiceMessage.parseServiceId(content),
                    ServiceMessage.parseConversationId(content),
                    content);
            break;
        case 1: // response preceded by a service ID
        {
            // The service ID is read and discarded only to move the stream on to the conversation
            // ID. Types 1 and 2 carry it; types 6 and 7 do not.
            ServiceMessage.parseServiceId(content);
            handleResponse(
                    session,
                    ServiceMessage.parseConversationId(content),
                    content);
            break;
        }
        case 6: // response
            handleResponse(
                    session,
                    ServiceMessage.parseConversationId(content),
                    content);
            break;
        case 2: // error preceded by a service ID
        {
            ServiceMessage.parseServiceId(content);
            handleError(
                    session,
                    ServiceMessage.parseConversationId(content),
                    content);
            break;
        }
        case 7: // error
            handleError(
                    session,
                    ServiceMessage.parseConversationId(content),
                    content);
            break;
        default:
            // An unrecognised type raises AssertionError, not ParseMessageException.
            throw new AssertionError("Invalid service message: " + messageType);
        }
    }

    /**
     * Handles an incoming service request.
     *
     * @param   session         the client session
     * @param   sender          an object to use when sending a response
     * @param   clientType      the type of the client.  This is needed to
     *                          correctly serialise responses.
     * @param   serviceId       the service being asked
     * @param   conversationId  the conversation ID for the result
     * @param   messageIn       the input stream for the request
     * @param   receiver        the receiver of the request
     */
    private <C, R> void handleRequest(
            E session,
            Sender sender,
            ClientType clientType,
            int serviceId,
            long conversationId,
            IBytesInputStream messageIn,
            CommandService<C, R, ? super E> receiver) {
        boolean isAtLeast12 = false;
        final ProtocolVersion pv = serviceContext.getProtocolVersion(session);

        isAtLeast12 = pv.isAtLeast(ProtocolVersion.PROTOCOL_12_VERSION);
        // The byte form of the version, together with the client type, selects the serialisers.
        byte pVersion = pv.asByte();

        /*
         * Look up the serialisers for the given client type and protocol
         * version.
         */
        final Pair<Serialiser<C>, Serialiser<R>> s;
        s = serviceDefinitionRegistry.<C, R>getService(serviceId).serialisersFor(
                serialisationContext,
                clientType,
                pVersion);
        // A null pair means the service has no serialisers for this client type and protocol
        // version, so it is reported as unsupported.
        if (s == null) {
            sendErrorServiceUnsupported(session, sender, serviceId, conversationId);
            return;
        }

        Serialiser<R> responseSerialiser = s.getSecond();
        // The one-way conversation ID is honoured only from protocol 12. Older sessions always get
        // a callback that replies.
        CommandService.ServiceCallback<R> callback = isAtLeast12
            && conversationId == ConversationId.ONEWAY_CID.getId()

            /*
             * Notify that there will be no response.
             */
            ? NullServiceCallback.<R>nullServiceCallback()

            /*
             * Otherwise respond to the requester.
             */
            : new ServiceCallbackImpl<R>(
                session,
                sender,
                serviceId,
                conversationId,
                responseSerialiser);

        try {
            serviceContext.onRequest(
                    serviceId,
                    s.getFirst(), // request deserialiser
                    responseSerialiser, // For response serialisation
                    receiver,
                    session,
                    messageIn,
                    callback);
        } catch (IOException e) {
            LOG.debug("Failed to deserialise service request from {}", session, e);
            // A deserialisation failure completes the callback with COMMUNICATION_FAILURE. If the
            // callback is a ServiceCallbackImpl that was already completed, this fail throws
            // IllegalStateException.
            callback.fail(ErrorReason.COMMUNICATION_FAILURE, e.getMessage());
        }
    }


    /**
     * An implementation that knows how to send replies for service commands.
     *
     * @param <R> Response type
     */
    @Immutable
    private final class ServiceCallbackImpl<R>
        extends AtomicBoolean
        implements CommandService.ServiceCallback<R> {

        /**
         * The handle to reply on (e.g. a Connection).
         */
        private final E session;

        /**
         * The sender used for replies.
         */
        private final Sender sender;

        /**
         * Service ID.
         */
        private final int serviceId;

        /**
         * The cid.
         */
        private final long cid;

        /**
         * The serialiser to use for the result.
         */
        private final Serialiser<R> responseSerialiser;

        /**
         * Constructor.
         *
         * @param session The session (e.g. a Connection).
         * @param sender
         * @param serviceId
         * @param cid
         * @param responseSerialiser
         */
        ServiceCallbackImpl(
                E session,
                Sender sender,
                int serviceId,
                long cid,
                Serialiser<R> responseSerialiser) {
            super();
            this.session = session;
            this.sender = sender;
            this.serviceId = serviceId;
            this.cid = cid;
            this.responseSerialiser = responseSerialiser;
        }

        /**
         * Atomically ensure that this callback is done
         *
         * @param action the action being performed (for logging)
         * @param ourResult the result (for logging)
         */
        private void markDone(String action, Object ourResult) {
            // The inherited AtomicBoolean records completion. The first fail or respond wins, and
            // any later attempt throws IllegalStateException.
            if (!this.compareAndSet(false, true)) {
                throw new IllegalStateException("Can't " + action + " with '" +
                    ourResult + "' as callback is complete - " + this);
            }
        }

        @Override
        public CompletionStage<R> bind(final CompletionStage<R> result) {
            return CompletionBinder.bind(this, result);
        }

        @Override
        public void fail(ErrorReason reason, String description) {
            // The callback is marked done before anything is sent, so a second completion can
            // never send a second message.
            markDone("fail", reason);

            // Send error message to client

            if (description == null || description.isEmpty()) {
                // A null or empty description is replaced by the reason's own description.
                description = reason.getDescription();
            }

            serviceContext.onError(serviceId);

            sendError(session, sender, serviceId, cid, reason, description);
        }

        @Override
        public void respond(R response) {
            ServiceMessage serviceResponse;
            final ProtocolVersion pv =
                    serviceContext.getProtocolVersion(session);
            /*
             * A failure to serialise the response fails this callback.
             */
            try {
                // From protocol 18 the response omits the service ID; older sessions get the
                // service ID as well.
                if (pv.isAtLeast(ProtocolVersion.PROTOCOL_18_VERSION)) {
                    serviceResponse =
                            ServiceMessage.createResponse(
                                    cid,
                                    responseSerialiser,
                                    response);
                }
                else {
                    serviceResponse =
                            ServiceMessage.createProtocol9Response(
                                    serviceId,
                                    cid,
                                    responseSerialiser,
                                    response);
                }
            }
            catch (Exception e) {
                // Serialisation happens before markDone, so a serialisation failure can still
                // complete the callback through fail without tripping the done check.
                fail(
                    ErrorReasonException.localExceptionToErrorReason(e),
                    e.getMessage());
                return;
            }

            // The callback is marked done only after serialisation succeeds. If it was already
            // complete, this throws and nothing is sent.
            markDone("respond", response);

            serviceContext.onResponse(serviceId);
            sender.send(serviceResponse);
        }


        @Override
        public String toString() {
            return "Callback for request to service=" + serviceId +
                    ", cid=" + cid + " from " + session;
        }


    }
}
