/*
 * Registers client-control handlers for message queue threshold events and routes each event from
 * the server to them. Both register methods use the QUEUE_EVENT_HANDLER key and the default
 * control group, with no topic selector. They differ only in how the caller learns of
 * registration: a returned future for the stream, onActive for the legacy handler. The constructor
 * installs the command service for that key. The service forwards each incoming QueueEventRequest
 * unchanged to the conversation named in its context, where the adapter picks the threshold
 * callback from the event type.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.control.clients.ClientControl;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.control.client.QueueEventRequest;
import com.dortaria.diffusion.command.receiver.AbstractCommandService;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.control.ControlGroup;
import com.dortaria.diffusion.control.registration.ControlRegistrationParameters;
import com.dortaria.diffusion.conversation.NoSuchConversationException;
import com.dortaria.diffusion.util.concurrent.threads.WaitProtectedCompletableFuture;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.ThreadSafe;

/**
 * Implementation of {@link QueueEventHandlerRegistration}
 */
@ThreadSafe
public final class QueueEventHandlerRegistrationImpl
        extends AbstractRegistration
        implements QueueEventHandlerRegistration {

    /**
     * The returned future is the one given to the anonymous adapter as its post-registration
     * callback. Errors the adapter reports afterwards reach the stream's onError as ErrorReason
     * values.
     */
    @Override
    public CompletableFuture<Registration> registerQueueEventHandler(final ClientControl.QueueEventStream handler) {
        final WaitProtectedCompletableFuture<Registration> registrationFuture = new WaitProtectedCompletableFuture<>();

        registerServerControlHandler(new ControlRegistrationParameters(CommonServices.QUEUE_EVENT_HANDLER, ControlGroup.DEFAULT),
                new AbstractHandlerAdapter<QueueEventRequest>(registrationFuture) {

                    @Override
                    public void closeHandler() {
                        handler.onClose();
                    }

                    @Override
                    protected void reportPostRegistrationError(Throwable exception) {
                        handler.onError(ErrorReasonException.localExceptionToErrorReason(exception));
                    }

                    @Override
                    public String toString() {
                        return handler.toString();
                    }

                    @Override
                    public void respondToHandler(QueueEventRequest event) {
                        // Only LOWER_THRESHOLD_CROSSED selects the lower callback. Every other
                        // queue event value falls to default and is reported as an upper threshold
                        // crossing.
                        switch (event.getQueueEvent()) {
                            case LOWER_THRESHOLD_CROSSED:
                                handler.onLowerThresholdCrossed(event.getSessionId(), event.getMessageQueuePolicy());
                                break;
                            default:
                                handler.onUpperThresholdCrossed(event.getSessionId(), event.getMessageQueuePolicy());
                                break;
                        }
                    }
                });

        return registrationFuture;
    }

    /**
     * Legacy form: nothing is returned, and the handler receives its registration through onActive
     * instead.
     */
    @Override
    public void registerQueueEventHandler(final ClientControl.QueueEventHandler newHandler) {

        registerServerControlHandler(new ControlRegistrationParameters(CommonServices.QUEUE_EVENT_HANDLER, ControlGroup.DEFAULT),
                new AbstractLegacyHandlerAdapter<QueueEventRequest>() {

                    @Override
                    public void activateHandler(InternalRegistration registration) {
                        newHandler.onActive(registration);
                    }

                    @Override
                    public void closeHandler() {
                        newHandler.onClose();
                    }

                    @Override
                    public String toString() {
                        return newHandler.toString();
                    }

                    @Override
                    public void respondToHandler(QueueEventRequest event) {
                        // Same mapping as the stream form: anything other than
                        // LOWER_THRESHOLD_CROSSED is reported as an upper threshold crossing.
                        switch (event.getQueueEvent()) {
                            case LOWER_THRESHOLD_CROSSED:
                                newHandler.onLowerThresholdCrossed(event.getSessionId(), event.getMessageQueuePolicy());
                                break;
                            default:
                                newHandler.onUpperThresholdCrossed(event.getSessionId(), event.getMessageQueuePolicy());
                                break;
                        }
                    }

                });

    }

    /**
     * Constructor with dependency injection.
     *
     * @param session the Session
     * @param serviceRegistry the registry of services
     */
    public QueueEventHandlerRegistrationImpl(InternalSession session, MutableServiceRegistry serviceRegistry) {
        super(session);
        // Installs the service under the key both register methods use, so queue events for this
        // session reach the registered adapters.
        serviceRegistry.add(CommonServices.QUEUE_EVENT_HANDLER, new QueueEventHandlerService());
    }

    /**
     * A command service to handle queue events.
     */
    private static final class QueueEventHandlerService
        extends AbstractCommandService<QueueEventRequest, Void, InternalSession> {

        /**
         * The request itself is delivered as the notification, and only then is the empty reply
         * sent. If the context names no conversation, respond throws NoSuchConversationException
         * before the reply line is reached, and the exception propagates out of this method, which
         * declares it.
         */
        @Override
        public void safeOnRequest(
                InternalSession session,
                QueueEventRequest request,
                CommandService.ServiceCallback<Void> callback) throws NoSuchConversationException {

            session.getConversations().respond(request.getContext(), request);
            callback.respond(null);
        }
    }

}
