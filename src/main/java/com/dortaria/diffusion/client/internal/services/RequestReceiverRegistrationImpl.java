/*
 * Lets the client act as a request receiver: it registers a handler for requests sent to a path
 * and answers each forwarded request with a typed response or an error. registerRequestReceiver
 * resolves the response DataType first. registerHandler then opens a conversation for the adapter,
 * arranges deregistration, and sends the registration request carrying the conversation id.
 * Forwarded requests reach the installed command service, which wraps the request and its callback
 * in a Response and delivers it to that conversation. The adapter converts the payload, calls the
 * handler, and a ResponderImpl sends the handler's answer back through the same callback.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.Messaging;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientForwardSendRequest;
import com.dortaria.diffusion.command.commands.control.client.MessagingResponse;
import com.dortaria.diffusion.command.receiver.AbstractCommandService;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.control.ControlGroup;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationParameters;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationRequest;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.NoSuchConversationException;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.datatype.InvalidDataException;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.logs.i18n.I18nUtils;
import com.dortaria.diffusion.util.concurrent.threads.WaitProtectedCompletableFuture;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * Implementation of {@link RequestReceiverRegistration}.
 *
 */
@Immutable
public final class RequestReceiverRegistrationImpl
        extends AbstractRegistration
        implements RequestReceiverRegistration {

    /**
     * Registry of data types, used here only to find the DataType matching the caller's response
     * class.
     */
    private final DataTypes dataTypes;

    /**
     * Constructor
     *
     * @param dataTypes       The standard DataTypes
     * @param session         The Session to send requests to
     * @param serviceRegistry The registry of services
     */
    public RequestReceiverRegistrationImpl(
            DataTypes dataTypes,
            InternalSession session,
            MutableServiceRegistry serviceRegistry) {
        super(session);
        this.dataTypes = dataTypes;

        serviceRegistry.add(
                CommonServices.MESSAGING_RECEIVER_CLIENT,
                new RequestReceiverService());
    }

    /**
     * The deregistration action given to createConversation ignores its argument and sends the
     * same parameters object used for registration, so both commands describe the same receiver.
     * The registration and deregistration services are looked up once per call.
     */
    private void registerHandler(
            MessageReceiverControlRegistrationParameters registrationParameters,
            HandlerAdapter<RequestReceiverRegistrationImpl.Response> handler) {

        final InternalSession session = getInternalSession();
        final ServiceReference registrationService = session.getServiceLocator().obtainService(
                CommonServices.MESSAGING_RECEIVER_CONTROL_REGISTRATION);
        final ServiceReference deregistrationService = session.getServiceLocator().obtainService(
                CommonServices.MESSAGING_RECEIVER_CONTROL_DEREGISTRATION);

        // The conversation is created before the registration command is sent, so its id already
        // exists to be placed in the request and in RegistrationReferenceCallback.
        final ConversationId context = createConversation(
                handler,
                requestId -> deregistrationService.sendCommand(registrationParameters));

        registrationService.sendCommand(
                new MessageReceiverControlRegistrationRequest(
                        registrationParameters,
                        context),
                        new RegistrationReferenceCallback(context));
    }

    @Override
    public <T, R> CompletableFuture<Registration> registerRequestReceiver(
            String path,
            Class<? extends T> requestType,
            Class<? super R> responseType,
            Messaging.RequestHandler<T, R> requestHandler,
            List<String> serverNames) {

        // The response DataType is looked up once, at registration, and reused for every response
        // this receiver sends.
        final DataType<? super R> responseDataType = dataTypes.getByClass(responseType);

        final WaitProtectedCompletableFuture<Registration> registrationFuture =
                new WaitProtectedCompletableFuture<>();

        // The service key MESSAGING_RECEIVER_CLIENT put in the parameters is the same one the
        // constructor registers the service under. The path and server names are passed through as
        // given.
        registerHandler(
                new MessageReceiverControlRegistrationParameters(
                        CommonServices.MESSAGING_RECEIVER_CLIENT,
                        ControlGroup.DEFAULT,
                        path,
                        serverNames),
                new RequestReceiverAdapter<>(
                        registrationFuture,
                        requestType,
                        responseDataType,
                        requestHandler));

        return registrationFuture;
    }

    /**
     * Adapter between forwarded requests and one typed RequestHandler. It holds the class to
     * convert requests to, the response DataType and the handler.
     */
    private static final class RequestReceiverAdapter<T, R>
            extends AbstractHandlerAdapter<Response> {

        private static final I18nLogger LOG = I18nLogger.getLogger(RequestReceiverAdapter.class);

        private final Class<? extends T> requestType;
        private final DataType<? super R> responseDataType;
        private final Messaging.RequestHandler<T, R> requestHandler;

        @Override
        public void closeHandler() {
            requestHandler.onClose();
        }

        @Override
        protected void reportPostRegistrationError(Throwable exception) {
            requestHandler.onError(ErrorReasonException.localExceptionToErrorReason(exception));
        }

        private RequestReceiverAdapter(
                WaitProtectedCompletableFuture<Registration> postRegistrationCallback,
                Class<? extends T> requestType,
                DataType<? super R> responseDataType,
                Messaging.RequestHandler<T, R> requestHandler) {
            super(postRegistrationCallback);
            this.requestType = requestType;
            this.responseDataType = responseDataType;
            this.requestHandler = requestHandler;
        }

        /**
         * Outcome by case. If the incoming data type cannot be read as requestType, the callback
         * fails with INCOMPATIBLE_DATATYPE and the handler is not called. If it can, but reading
         * throws InvalidDataException, the error is logged and the callback fails with
         * INVALID_DATA. Otherwise the handler receives the converted object, a context and a
         * responder bound to this callback, and the adapter itself sends no reply.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void respondToHandler(Response response) {
            final MessagingClientForwardSendRequest request = response.getRequest();
            final CommandService.ServiceCallback<MessagingResponse> serviceCallback = response.getCallback();

            final Messaging.RequestHandler.Responder<R> responder = new ResponderImpl<>(serviceCallback, responseDataType);
            // The raw DataType lets readAs accept requestType. Its result is then cast to T
            // unchecked, which is what the warning suppression covers.
            final DataType dataType = request.getDataType();

            if (dataType.canReadAs(requestType)) {
                final Object object;
                try {
                    object = dataType.readAs(requestType, request.getRequest());

                } catch (InvalidDataException e) {
                    final I18nLogger.Translation message =
                            I18nUtils.formatMessage("MESSAGING_REQUEST_CANNOT_CONVERT_VALUE",
                                    requestType, request.getPath(), requestHandler);
                    LOG.error(message, e);
                    serviceCallback.fail(ErrorReason.INVALID_DATA, message.getText());
                    // Returning here keeps the handler from being called after the failure has
                    // already been sent on the callback.
                    return;
                }

                requestHandler.onRequest(
                        (T) object,
                        new RequestContextImpl(
                                request.getSessionId(),
                                request.getPath(),
                                request.getSessionProperties()),
                        responder);

            } else {
                final I18nLogger.Translation message =
                        I18nUtils.formatMessage("MESSAGING_REQUEST_INCOMPATIBLE",
                                dataType, request.getPath(), requestHandler);
                // Incompatible types are logged only at debug level, whereas conversion failures
                // are logged as errors.
                LOG.debug(message);
                serviceCallback.fail(ErrorReason.INCOMPATIBLE_DATATYPE, message.getText());
            }
        }

    }

    /**
     * Request context handed to the handler: the sending session's id, the path and the session
     * properties, built fresh for each request.
     */
    private static final class RequestContextImpl
            implements Messaging.RequestHandler.RequestContext {

        private final SessionId sessionId;
        private final String path;
        private final Map<String, String> sessionProperties;

        RequestContextImpl(
                SessionId sessionId,
                String path,
                Map<String, String> sessionProperties) {
            this.sessionId = sessionId;
            this.path = path;
            this.sessionProperties = sessionProperties;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public SessionId getSessionId() {
            return sessionId;
        }

        /**
         * Each call wraps the stored map in a new unmodifiable view, so the handler cannot change
         * it through this method. Changes to the underlying map would still show through the view.
         */
        @Override
        public Map<String, String> getSessionProperties() {
            return Collections.unmodifiableMap(sessionProperties);
        }

    }

    /**
     * Reply object given to the handler; both of its methods complete the same service callback,
     * one with a serialised value and one with a failure.
     */
    private static final class ResponderImpl<R>
            implements Messaging.RequestHandler.Responder<R> {

        private final CommandService.ServiceCallback<MessagingResponse> callback;
        private final DataType<? super R> responseDataType;

        /**
         * Rejection is sent as a failure carrying REJECTED_REQUEST and the handler's text.
         */
        @Override
        public void reject(String message) {
            callback.fail(ErrorReasonException.REJECTED_REQUEST, message);
        }

        /**
         * The value is serialised with the response DataType chosen at registration, converted to
         * IBytes, and sent together with that DataType in a MessagingResponse.
         */
        @Override
        public void respond(R value) {
            final IBytes response = IBytesUtils.toIBytes(responseDataType.toBytes(value));
            final MessagingResponse messagingResponse = new MessagingResponse(
                    responseDataType, response);
            callback.respond(messagingResponse);
        }

        private ResponderImpl(
                CommandService.ServiceCallback<MessagingResponse> serviceCallback,
                DataType<? super R> responseDataType) {
            this.callback = serviceCallback;
            this.responseDataType = responseDataType;
        }

    }

    /**
     * Carries a forwarded request together with the callback for its reply, so the adapter that
     * receives it from the conversation can answer the original command.
     */
    private static final class Response
            extends ServiceCallbackResponse<MessagingResponse> {

        private final MessagingClientForwardSendRequest request;

        Response(MessagingClientForwardSendRequest request, CommandService.ServiceCallback<MessagingResponse> callback) {
            super(callback);
            this.request = request;
        }

        /**
         * @return The request
         */
        MessagingClientForwardSendRequest getRequest() {
            return request;
        }

    }

    /**
     * The command service that handles incoming request messages intended for a
     * request receiver.
     */
    private static class RequestReceiverService
            extends AbstractCommandService<MessagingClientForwardSendRequest, MessagingResponse, InternalSession> {

        /**
         * The service does not reply itself; the callback travels inside the Response to the
         * adapter, which fails it or passes it to the responder. If the context names no
         * conversation, NoSuchConversationException from respond propagates.
         */
        @Override
        protected void safeOnRequest(
                InternalSession session,
                MessagingClientForwardSendRequest request,
                CommandService.ServiceCallback<MessagingResponse> callback) throws NoSuchConversationException {
            session.getConversations().respond(request.getContext(), new Response(request, callback));
        }

    }
}
