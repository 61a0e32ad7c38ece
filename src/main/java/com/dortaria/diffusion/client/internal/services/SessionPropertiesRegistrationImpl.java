/*
 * Registers session property listeners and streams with the server and fans out batches of session
 * property events to them. The constructor adds an event service that hands each incoming event
 * command to the session conversation named in its context. Each register method builds a handler
 * adapter and creates a conversation for it, whose deregistration action sends a deregistration
 * request for the id it receives. It then sends a registration request carrying the keys and the
 * conversation id. Each batch delivered to the adapter is unpacked, event by event and in batch
 * order, into open, close or update callbacks.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.control.clients.ClientControl;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.control.ContextInjectable;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesEvent;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesEventBatch;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesListenerRegistrationRequest;
import com.dortaria.diffusion.command.receiver.AbstractCommandService;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.NoSuchConversationException;
import com.dortaria.diffusion.util.concurrent.threads.WaitProtectedCompletableFuture;

import java.util.Set;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * The implementation of {@link SessionPropertiesRegistration}.
 *
 *
 */
@Immutable
public final class SessionPropertiesRegistrationImpl extends AbstractRegistration implements
    SessionPropertiesRegistration {

    /**
     * The constructor.
     *
     * @param internalSession the owning session
     * @param serviceRegistry the service registry to add the event service to
     */
    public SessionPropertiesRegistrationImpl(
        InternalSession internalSession,
        MutableServiceRegistry serviceRegistry) {

        super(internalSession);
        // The event service is added when the registration is built, so event commands reaching
        // the session can be routed to the conversations created by register.
        serviceRegistry.add(
            CommonServices.SESSION_PROPERTIES_EVENT_2,
            new SessionPropertiesEventService<>());
    }

    /**
     * The event service.
     *
     * @param <T> the command type
     */
    private static final class SessionPropertiesEventService<T extends ContextInjectable> extends
        AbstractCommandService<T, Void, InternalSession> {

        @Override
        public void safeOnRequest(
            InternalSession session,
            T message,
            CommandService.ServiceCallback<Void> callback) throws NoSuchConversationException {

            // T is bounded by ContextInjectable so the context is available. If it names no live
            // conversation, NoSuchConversationException is thrown and callback.respond is not
            // reached.
            session.getConversations().respond(message.getContext(), message);
            callback.respond(null);
        }
    }

    /**
     * OPEN passes only the new properties, CLOSE passes the old properties and the close reason,
     * and UPDATE passes both sets with the update type unchanged. Any other event type matches no
     * case and is dropped.
     */
    private static void notifyEvent(
        ClientControl.SessionPropertiesListener listener,
        SessionPropertiesEvent event) {

        switch (event.getType()) {
            case OPEN:
                listener.onSessionOpen(event.getSessionId(), event.getNewProperties());
                break;
            case CLOSE:
                listener.onSessionClose(event.getSessionId(), event.getOldProperties(), event.getCloseReason());
                break;
            case UPDATE:
                listener.onSessionEvent(
                    event.getSessionId(),
                    event.getUpdateType(),
                    event.getNewProperties(),
                    event.getOldProperties());
                break;
        }
    }

    /**
     * Same mapping as the listener form, except that the update type is converted to the stream's
     * own event type.
     */
    private static void notifyEvent(
        ClientControl.SessionPropertiesStream stream,
        SessionPropertiesEvent event) {

        switch (event.getType()) {
            case OPEN:
                stream.onSessionOpen(event.getSessionId(), event.getNewProperties());
                break;
            case CLOSE:
                stream.onSessionClose(event.getSessionId(), event.getOldProperties(), event.getCloseReason());
                break;
            case UPDATE:
                stream.onSessionEvent(
                    event.getSessionId(),
                    translateType(event.getUpdateType()),
                    event.getNewProperties(),
                    event.getOldProperties());
                break;
        }
    }

    private static ClientControl.SessionPropertiesStream.EventType translateType(
        ClientControl.SessionPropertiesListener.EventType changeType) {

        // DISCONNECTED, FAILED_OVER and RECONNECTED map by name, and every other listener event
        // type becomes UPDATED; a null type makes the switch throw NullPointerException.
        switch (changeType) {
            case DISCONNECTED:
                return ClientControl.SessionPropertiesStream.EventType.DISCONNECTED;
            case FAILED_OVER:
                return ClientControl.SessionPropertiesStream.EventType.FAILED_OVER;
            case RECONNECTED:
                return ClientControl.SessionPropertiesStream.EventType.RECONNECTED;
            default:
                return ClientControl.SessionPropertiesStream.EventType.UPDATED;
        }
    }

    @Override
    public CompletableFuture<Registration> register(
        Set<String> keys,
        ClientControl.SessionPropertiesStream stream) {

        // The future is given to the adapter and returned to the caller once the registration
        // request has been sent.
        WaitProtectedCompletableFuture<Registration> completionCallback
            = new WaitProtectedCompletableFuture<>();
        AbstractHandlerAdapter<com.dortaria.diffusion.command.commands.control.client.SessionPropertiesEventBatch> handlerAdapter =
            new AbstractHandlerAdapter<com.dortaria.diffusion.command.commands.control.client.SessionPropertiesEventBatch>(
                completionCallback) {

                @Override
                protected void reportPostRegistrationError(Throwable throwable) {
                    stream.onError(ErrorReasonException.localExceptionToErrorReason(throwable));
                }

                @Override
                public void closeHandler() {
                    stream.onClose();
                }

                @Override
                public String toString() {
                    return stream.toString();
                }

                @Override
                public void respondToHandler(SessionPropertiesEventBatch events) {
                    // Each event in the batch produces one stream callback, in batch order; an
                    // empty batch produces none.
                    for (SessionPropertiesEvent event : events.getEvents()) {
                        notifyEvent(stream, event);
                    }
                }
            };

        // The reference is obtained first so the deregistration action below can capture it.
        final ServiceReference<SessionPropertiesListenerRegistrationRequest, Void> serviceReference =
            getInternalSession().getServiceLocator()
                .obtainService(CommonServices.SESSION_PROPERTIES_REGISTRATION_2);
        // The conversation must exist before registration because the registration request carries
        // its id; the action runs later with a request id and returns the future of the
        // deregistration send.
        ConversationId conversationId = createConversation(
            handlerAdapter,
            requestId -> {
                SessionPropertiesListenerRegistrationRequest deregRequest =
                    SessionPropertiesListenerRegistrationRequest.createDeregistrationRequest(requestId);
                return serviceReference.sendCommand(deregRequest);
            });

        // Registration is sent last, and its reply is handled by a callback bound to the same
        // conversation id.
        serviceReference.sendCommand(
            SessionPropertiesListenerRegistrationRequest.createRegistrationRequest(keys, conversationId),
            new AbstractRegistration.RegistrationReferenceCallback(conversationId));

        return completionCallback;
    }

    @Override
    public void register(
        Set<String> keys,
        ClientControl.SessionPropertiesListener listener) {

        // The listener form uses a callback adapter with no future: activation calls onRegistered
        // with the registration, and errors reach onError as an ErrorReason.
        AbstractCallbackHandlerAdapter<com.dortaria.diffusion.command.commands.control.client.SessionPropertiesEventBatch> handlerAdapter =
            new AbstractCallbackHandlerAdapter<com.dortaria.diffusion.command.commands.control.client.SessionPropertiesEventBatch>() {

                @Override
                public void activateHandler(InternalRegistration registration) {
                    listener.onRegistered(registration);
                }

                @Override
                public void closeHandler() {
                    listener.onClose();
                }

                @Override
                public void onError(Throwable throwable) {
                    listener.onError(ErrorReasonException.localExceptionToErrorReason(throwable));
                }

                @Override
                public String toString() {
                    return listener.toString();
                }

                @Override
                public void respondToHandler(SessionPropertiesEventBatch events) {
                    for (SessionPropertiesEvent event : events.getEvents()) {
                        notifyEvent(listener, event);
                    }
                }
            };

        final ServiceReference<SessionPropertiesListenerRegistrationRequest, Void> serviceReference =
            getInternalSession().getServiceLocator()
                .obtainService(CommonServices.SESSION_PROPERTIES_REGISTRATION_2);
        // The conversation and deregistration action are set up as in the stream form, before the
        // registration request that carries the conversation id.
        ConversationId conversationId = createConversation(
            handlerAdapter,
            requestId -> {
                SessionPropertiesListenerRegistrationRequest deregRequest =
                    SessionPropertiesListenerRegistrationRequest.createDeregistrationRequest(requestId);
                return serviceReference.sendCommand(deregRequest);
            });

        serviceReference.sendCommand(
            SessionPropertiesListenerRegistrationRequest.createRegistrationRequest(keys, conversationId),
            new AbstractRegistration.RegistrationReferenceCallback(conversationId));
    }
}
