package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.internal.session.SessionErrorImpl;
import com.dortaria.diffusion.client.session.SessionClosedException;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.command.sender.ReferenceCallback;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.control.registration.ControlRegistrationParameters;
import com.dortaria.diffusion.control.registration.ControlRegistrationRequestImpl;
import com.dortaria.diffusion.control.registration.TopicControlRegistrationParameters;
import com.dortaria.diffusion.control.registration.TopicControlRegistrationRequest;
import com.dortaria.diffusion.conversation.AbstractResponseHandler;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationSet;
import com.dortaria.diffusion.java7.Functions;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.util.concurrent.threads.WaitProtectedCompletableFuture;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Function;

import net.jcip.annotations.Immutable;
import net.jcip.annotations.ThreadSafe;

import org.slf4j.Logger;

/**
 * A convenience superclass for the service independent registration mechanism.
 * Sub-types ensure/assume the registration has already been started or
 * performed.
 *
 */
@Immutable
abstract class AbstractRegistration {

    /**
     * Shared by the nested handler and adapter classes below to log handler failures.
     */
    private static final Logger LOG =
            I18nLogger.getLogger(
                    AbstractRegistration.class);

    private final InternalSession internalSession;

    /**
     * Construct
     *
     * @param internalSession The {@link InternalSession} for this client.
     */
    AbstractRegistration(InternalSession internalSession) {
        this.internalSession = internalSession;
    }

    /**
     * Create a registration conversation
     *
     * @param handler The handler to receive requests
     * @param deregister The function that deregisters the conversation
     * @return The id of the new conversation
     */
    protected final <T> ConversationId createConversation(
            HandlerAdapter<T> handler,
            Function<ConversationId, CompletableFuture<Void>> deregister) {
        // The conversation must exist before the registration request is sent, because the request
        // carries its id. onOpen receives the assigned id and builds the registration that close()
        // uses.
        final ConversationHandler<T> conversationHandler =
                new ConversationHandler<>(handler, deregister);
        return getInternalSession().getConversations().newConversation(
                conversationHandler::onOpen,
                conversationHandler);
    }

    /**
     * @return The current {@link InternalSession}
     */
    protected final InternalSession getInternalSession() {
        return internalSession;
    }

    /**
     * Register a control registration handler
     *
     * @param parameters The registration parameters
     * @param handler The request handler
     */
    protected final <T> void registerServerControlHandler(
            final ControlRegistrationParameters parameters,
            final HandlerAdapter<T> handler) {
        final ServiceReference registrationSender =
                internalSession.getServiceLocator()
                        .obtainService(CommonServices.SERVER_CONTROL_REGISTRATION);

        final ServiceReference deregistrationSender =
                internalSession.getServiceLocator()
                    .obtainService(CommonServices.SERVER_CONTROL_DEREGISTRATION);

        // Created before the registration command so the request can name the conversation. The
        // deregister function resends the same parameters, not the conversation id.
        final ConversationId conversationId =
            createConversation(
                handler,
                cid -> deregistrationSender.sendCommand(parameters));

        // On success the callback moves the conversation to ACTIVE; on failure it discards the
        // conversation, which reaches the adapter through onDiscard.
        registrationSender.sendCommand(
                new ControlRegistrationRequestImpl(parameters, conversationId),
                new RegistrationReferenceCallback(conversationId));
    }

    /**
     * Register a topic control handler
     *
     * @param parameters The registration parameters
     * @param handler The request handler
     */
    protected final <T> void registerTopicControlHandler(
            final TopicControlRegistrationParameters parameters,
            final HandlerAdapter<T> handler) {
        final ServiceReference registrationSender =
                internalSession.getServiceLocator()
                        .obtainService(CommonServices.TOPIC_CONTROL_REGISTRATION);

        final ServiceReference deregistrationSender =
                internalSession.getServiceLocator()
                    .obtainService(CommonServices.TOPIC_CONTROL_DEREGISTRATION);

        final ConversationId conversationId =
            createConversation(
                handler,
                cid -> deregistrationSender.sendCommand(parameters));

        registrationSender.sendCommand(
            new TopicControlRegistrationRequest(parameters, conversationId),
            new RegistrationReferenceCallback(conversationId));
    }

    /**
     * A wrapper for response types declared when declaring a registration for
     * use with a service callback.
     *
     * @param <T> The type for callbacks for this response.
     */
    protected abstract static class ServiceCallbackResponse<T> {

        private final CommandService.ServiceCallback<T> callback;

        ServiceCallbackResponse(CommandService.ServiceCallback<T> callback) {
            this.callback = callback;
        }

        /**
         * Fail the callback
         *
         * @param reason The reason code.
         * @param errorMessage The message
         */
        void fail(ErrorReason reason, String errorMessage) {
            // The handler may already have answered the request before it threw. In that case
            // failing the callback raises IllegalStateException, which is only traced.
            try {
                callback.fail(reason, errorMessage);
            } catch (IllegalStateException ex) {
                LOG.trace("{} already completed", callback, ex);
            }
        }

        /**
         * @return The service callback
         */
        CommandService.ServiceCallback<T> getCallback() {
            return callback;
        }
    }

    /**
     * State of a response handler
     */
    protected enum ResponseHandlerState {
        /**
         * The handler is in the process of registering
         */
        REGISTERING,
        /**
         * The handler is actively handling requests
         */
        ACTIVE,
        /**
         * The handler has been closed
         */
        CLOSED
    }

    /**
     * An adapter between a registration conversation and a handler.
     *
     * @param <T> The type of requests passed to the handler.
     */
    protected interface HandlerAdapter<T> {
        /**
         * Activate the handler with its {@link InternalRegistration}
         *
         * @param registration The registration from a successful response.
         */
        void activateHandler(InternalRegistration registration);

        /**
         * Close the handler.
         */
        void closeHandler();

        /**
         * Report an error to the handler.
         *
         * @param t The error/failure
         */
        void onError(Throwable t);

        /**
         * Notify the handler that the session has closed.
         *
         * @param t the chained exception.
         */
        void onSessionClosed(Throwable t);

        /**
         * Pass a request to the handler.
         *
         * @param request The conversing request.
         */
        void respondToHandler(T request);
    }

    /**
     * A response handler for a registration conversation
     *
     * @param <T> The request and response type, which should all be the same.
     */
    private final class ConversationHandler<T>
            extends AbstractResponseHandler<Object> {

        private final HandlerAdapter<T> adapter;

        private final Function<ConversationId, CompletableFuture<Void>>
                deregister;

        private InternalRegistration registration;

        private
            volatile ResponseHandlerState state =
                ResponseHandlerState.REGISTERING;

        /**
         * Constructor
         *
         * @param adapter The adapter for responses
         */
        ConversationHandler(
                HandlerAdapter<T> adapter,
                Function<ConversationId, CompletableFuture<Void>> deregister) {

            super(Object.class);

            this.adapter = adapter;
            this.deregister = deregister;
        }

        /*
         * (non-Javadoc)
         *
         * @see com.dortaria.diffusion.conversation.AbstractResponseHandler
         *  #onDiscard(com.dortaria.diffusion.conversation.ConversationId,
         *  java.lang.Throwable)
         */
        @Override
        public void onDiscard(ConversationId cid, Throwable t) {
            try {
                // A session closing while still REGISTERING is reported through onError, so a
                // pending registration fails. Once past REGISTERING, it is reported as a session
                // closure instead.
                if (state != ResponseHandlerState.REGISTERING
                        && t instanceof SessionClosedException) {
                    adapter.onSessionClosed(t);
                } else {
                    adapter.onError(t);
                }
            } catch (Exception ex) {
                LOG.error(
                        "REGISTERED_HANDLER_EXCEPTION", //$NON-NLS-1$
                        adapter,
                        ex);
            }
            // Set whether or not the adapter threw, so the handler always ends CLOSED after a
            // discard.
            state = ResponseHandlerState.CLOSED;
        }

        /**
         * Open the conversation
         *
         * @param cid The newly assigned conversation id
         */
        void onOpen(ConversationId cid) {
            // close() deregisters with the server first. On success it pushes the CLOSED sentinel
            // into the conversation, which closes the handler and ends the conversation. On
            // failure it discards the conversation with the error, so onDiscard reports it.
            // respondIfPresent does nothing if the conversation has already ended.
            registration = new InternalRegistration() {

                @Override
                public CompletableFuture<?> close() {
                    return deregister.apply(cid)
                        .whenComplete((v, t) -> {
                            final ConversationSet conversations =
                                    internalSession.getConversations();
                            if (t == null) {
                                conversations.respondIfPresent(
                                        cid,
                                        ResponseHandlerState.CLOSED);
                            } else {
                                conversations.discard(cid, t);
                            }
                        })
                        .thenApply(Functions.identity());
                }

                @Override
                public ConversationId getConversationId() {
                    return cid;
                }
            };
        }

        /*
         * (non-Javadoc)
         *
         * @see com.dortaria.diffusion.conversation.AbstractResponseHandler
         *  #onTypedResponse(com.dortaria.diffusion.conversation.
         *  ConversationId, java.lang.Object)
         */
        @Override
        public boolean onTypedResponse(
                ConversationId cid,
                Object response) {

            // The state constants act as control messages and are compared by identity. Any other
            // object is a request. Returning true ends the conversation.
            if (response == ResponseHandlerState.CLOSED) {
                try {
                    adapter.closeHandler();
                } catch (Exception e) {
                    LOG.error(
                        "REGISTERED_HANDLER_EXCEPTION", //$NON-NLS-1$
                        adapter,
                        e);
                }
                state = ResponseHandlerState.CLOSED;
                return true;
            }
            // If the handler throws an exception, it is logged rather than
            // rethrown
            try {
                // This passes the registration built in onOpen, so onOpen must have run before
                // ACTIVE arrives.
                if (response == ResponseHandlerState.ACTIVE) {
                    adapter.activateHandler(registration);
                    state = ResponseHandlerState.ACTIVE;
                } else {
                    // The cast is unchecked. A request of the wrong type fails inside the adapter
                    // and is handled by the catch below.
                    @SuppressWarnings("unchecked")
                    final T typedRequest = (T) response;
                    adapter.respondToHandler(typedRequest);
                }
            } catch (Exception ex) {
                LOG.error(
                        "REGISTERED_HANDLER_EXCEPTION", //$NON-NLS-1$
                        adapter,
                        ex);

                // record the fault by discarding the conversation
                internalSession.getConversations().discard(
                    cid,
                    new RegisteredHandlerException(ex));

                // deregister from the server; a failure is only logged
                deregister.apply(cid).exceptionally(t -> {
                    LOG.debug(
                        "Failed to deregister {} with the server",
                        adapter,
                        t);
                    return null;
                });

                // fail request callbacks.
                if (response instanceof ServiceCallbackResponse<?>) {
                    ((ServiceCallbackResponse<?>) response).fail(
                        ErrorReason.CALLBACK_EXCEPTION,
                        ex.getMessage());
                }
            }
            // Returning false keeps the conversation open for further requests.
            return false;
        }
    }

    /**
     * A callback that activates the registration conversation on success or
     * discards it on failure.
     */
    @ThreadSafe
    protected class RegistrationReferenceCallback
            implements ReferenceCallback<Void> {

        private final ConversationId cid;

        /**
         * Constructor
         *
         * @param cid the initial conversation.
         */
        RegistrationReferenceCallback(ConversationId cid) {
            this.cid = cid;
        }

        @Override
        public final void onFailure(Throwable cause) {
            // A failed registration discards the conversation, and the adapter sees the cause
            // through onDiscard while still REGISTERING.
            internalSession.getConversations().discard(cid, cause);
        }

        @Override
        public final void onResponse(Void ignore) {
            // A no-op if the conversation was already discarded, for example after a close during
            // registration.
            internalSession.getConversations().respondIfPresent(
                cid,
                ResponseHandlerState.ACTIVE);
        }
    }

    /**
     * An abstract adapter for handlers that are forwarding throwables to the
     * session.
     *
     * @param <T> The type of trigger for the {@link HandlerAdapter}
     * interface
     */
    protected abstract class AbstractLegacyHandlerAdapter<T>
            implements HandlerAdapter<T> {

        @Override
        public final void onError(Throwable t) {
            // Every error goes to the session's error handler and then closes the handler. A
            // session closure only closes it.
            getInternalSession().getErrorHandler().notifyError(
                    new SessionErrorImpl(t.toString(), t));
            closeHandler();
        }

        @Override
        public final void onSessionClosed(Throwable chain) {
            closeHandler();
        }
    }

    /**
     * An abstract adapter for handlers that report session closure as an
     * error.
     *
     * @param <T> The type of trigger for the {@link HandlerAdapter} interface
     */
    protected abstract static class AbstractCallbackHandlerAdapter<T>
            implements HandlerAdapter<T> {

        @Override
        public final void onSessionClosed(Throwable t) {
            // Session closure is treated exactly like any other error.
            onError(t);
        }
    }

    /**
     * An abstract base adapter for abstract classes forwarding errors to a
     * future and post-removal errors. Sub-types must provide a hook for
     * reporting post-removal errors
     *
     * @param <T> The type of trigger for the {@link HandlerAdapter} interface
     */
    protected abstract static class AbstractHandlerAdapter<T>
            implements HandlerAdapter<T> {

        private final CompletableFuture<Registration> registrationFuture;

        /**
         * Constructor
         *
         * @param registrationFuture The registration future
         */
        protected AbstractHandlerAdapter(
                WaitProtectedCompletableFuture<Registration> registrationFuture) {
            this.registrationFuture = registrationFuture;
        }

        /**
         * Activate the handler using the registration future.
         *
         * @param registration The {@link InternalRegistration} associated with
         * this handler
         */
        @Override
        public final void activateHandler(InternalRegistration registration) {
            registrationFuture.complete(registration);
        }

        /**
         * Fail the {@link #registrationFuture} or, if it is already complete,
         * report the exception as a post-removal error (see
         * {@link #reportPostRegistrationError})
         *
         * @param t bubbled up exception.
         */
        @Override
        public final void onError(Throwable t) {
            // completeExceptionally returns false once the future is complete. Errors after
            // activation, or after an earlier failure, therefore go to reportPostRegistrationError
            // instead of the caller.
            if (!registrationFuture.completeExceptionally(
                    ErrorReasonException.toApiException(t))) {
                reportPostRegistrationError(t);
            }
        }

        /**
         * Report the session closure as a post-registration error.
         *
         * @param t bubbled up exception.
         */
        @Override
        public final void onSessionClosed(Throwable t) {
            // onDiscard only calls this once past REGISTERING, so by then the future has been
            // completed by activation.
            reportPostRegistrationError(t);
        }

        /**
         * Report post-removal errors
         *
         * @param t bubbled up exception.
         */
        protected abstract void reportPostRegistrationError(Throwable t);
    }
}
