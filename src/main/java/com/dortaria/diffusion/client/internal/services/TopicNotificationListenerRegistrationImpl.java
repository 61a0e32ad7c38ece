/*
 * Routes topic notification and descendant events from the server to client listeners by way of
 * conversations. The constructor registers two command services. Each one acknowledges an incoming
 * event and then passes it to the conversation named by the event's conversation id.
 * registerListener creates such a conversation and activates it straight away. Its handler
 * forwards events and errors to the listener, and completes the returned future with a
 * registration object. That registration sends select and deselect commands tagged with the same
 * conversation id.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.features.control.topics.TopicNotifications;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.control.topics.InternalNotificationEvent;
import com.dortaria.diffusion.command.commands.control.topics.TopicDescendantEvent;
import com.dortaria.diffusion.command.commands.control.topics.TopicNotificationEvent;
import com.dortaria.diffusion.command.commands.control.topics.TopicNotificationSelection;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.java7.Functions;
import com.dortaria.diffusion.topics.selectors.TopicSelectorParser;
import com.dortaria.diffusion.util.concurrent.threads.WaitProtectedCompletableFuture;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * {@link TopicNotificationListenerRegistration} implementation.
 *
 */
public class TopicNotificationListenerRegistrationImpl
        extends AbstractRegistration
        implements TopicNotificationListenerRegistration {

    /**
     * Shared with every registration created here, so that string selectors can be parsed into
     * expressions.
     */
    private final TopicSelectorParser parser;

    /**
     * Constructor.
     *
     * @param session the session
     * @param commandServiceRegistry registry for the notification event services
     * @param parser topic selector parser
     */
    public TopicNotificationListenerRegistrationImpl(
            final InternalSession session,
            final MutableServiceRegistry commandServiceRegistry,
            final TopicSelectorParser parser) {

        super(session);
        this.parser = parser;
        // The callback is answered before the event is dispatched, so the acknowledgement goes
        // back even if dispatching to the conversation throws.
        commandServiceRegistry.add(
                CommonServices.TOPIC_NOTIFICATION_EVENTS,
                (InternalSession locator, TopicNotificationEvent request,
                        CommandService.ServiceCallback<Void> callback) -> {
                    callback.respond(null);
                    session.getConversations().respondIfPresent(
                            request.getCid(),
                            request);
                });
        // Descendant events go to the same conversations as topic events. The handler in
        // registerListener tells the two apart with isDescendantEvent.
        commandServiceRegistry.add(
                CommonServices.TOPIC_DESCENDANT_EVENTS,
                (InternalSession locator, TopicDescendantEvent request,
                        CommandService.ServiceCallback<Void> callback) -> {
                    callback.respond(null);
                    session.getConversations().respondIfPresent(
                            request.getCid(),
                            request);
                });
    }

    @Override
    public CompletableFuture<TopicNotifications.NotificationRegistration> registerListener(
            final TopicNotifications.TopicNotificationListener listener) {

        final InternalSession internalSession = getInternalSession();
        // Completed normally by activateHandler, or exceptionally by onError, whichever happens
        // first; later attempts to complete it have no effect.
        final CompletableFuture<TopicNotifications.NotificationRegistration> future =
                new WaitProtectedCompletableFuture<>();
        // The deregistration service is looked up here, and its sendCommand is passed as a method
        // reference bound to that service.
        final ConversationId cid = createConversation(
                new HandlerAdapter<InternalNotificationEvent>() {

                    @Override
                    public void closeHandler() {
                        listener.onClose();
                    }

                    @Override
                    public void activateHandler(final InternalRegistration registration) {
                        // Wraps the activated registration so that the caller can select and
                        // deselect topics for this conversation.
                        future.complete(
                                new NotificationRegistrationImpl(
                                        internalSession,
                                        registration,
                                        parser));
                    }

                    @Override
                    public void onError(final Throwable cause) {
                        // Errors before activation fail the registration future. After activation
                        // completeExceptionally returns false, so the same error goes to the
                        // listener instead. For example, an error after select calls reaches
                        // onError of the listener.
                        if (!future.completeExceptionally(ErrorReasonException.toApiException(cause))) {
                            listener.onError(ErrorReasonException.localExceptionToErrorReason(cause));
                        }
                    }

                    @Override
                    public void onSessionClosed(final Throwable exception) {
                        // The session closing is reported to the listener as an error reason.
                        listener.onError(ErrorReasonException.localExceptionToErrorReason(exception));
                    }

                    @Override
                    public void respondToHandler(final InternalNotificationEvent response) {
                        // A descendant event passes only the path and the event type; a topic
                        // event also passes the topic specification.
                        if (response.isDescendantEvent()) {
                            listener.onDescendantNotification(
                                    response.getTopicPath(),
                                    response.getEventType());
                        }
                        else {
                            listener.onTopicNotification(
                                    response.getTopicPath(),
                                    response.getTopicSpecification(),
                                    response.getEventType());
                        }
                    }

                },
                internalSession
                        .getServiceLocator()
                        .obtainService(CommonServices.TOPIC_NOTIFICATION_DEREGISTRATION)
                        ::sendCommand);
        /*
         * Activate the handler now that the conversation exists.
         */
        internalSession.getConversations()
                .respondIfPresent(cid, AbstractRegistration.ResponseHandlerState.ACTIVE);
        return future;
    }

    /**
     * Holds the conversation id taken from the registration, together with the selection and
     * deselection services, which are looked up once in the constructor.
     */
    @Immutable
    private static class NotificationRegistrationImpl
            implements TopicNotifications.NotificationRegistration {

        private final ConversationId cid;
        private final InternalRegistration registration;
        private final TopicSelectorParser parser;
        private final ServiceReference<TopicNotificationSelection, Void>
                selectionService;

        private final ServiceReference<TopicNotificationSelection, Void>
                deselectionService;

        /**
         * Constructor.
         *
         * @param session session
         * @param registration InternalRegistration
         * @param parser parser
         */
        NotificationRegistrationImpl(
                final InternalSession session,
                final InternalRegistration registration,
                final TopicSelectorParser parser) {

            // Select and deselect commands carry this id, which ties each selector to this
            // listener's conversation.
            this.cid = registration.getConversationId();
            this.registration = registration;
            this.parser = parser;
            selectionService =
                    session
                            .getServiceLocator()
                            .obtainService(CommonServices.TOPIC_NOTIFICATION_SELECTION);

            deselectionService =
                    session
                            .getServiceLocator()
                            .obtainService(CommonServices.TOPIC_NOTIFICATION_DESELECTION);

        }

        @Override
        public CompletableFuture<?> close() {
            // thenApply returns a dependent stage, so completing or cancelling the returned future
            // leaves the registration's own future untouched.
            return registration
                    .close()
                    .thenApply(Functions.identity());
        }

        @Override
        public CompletableFuture<?> deselect(final TopicSelector topicSelector) {
            // A null selector throws NullPointerException with the message "topic selector" before
            // any command is sent.
            return deselectionService
                    .sendCommand(
                            new TopicNotificationSelection(
                                    cid,
                                    Objects.requireNonNull(topicSelector, "topic selector")
                                            .getExpression()))
                    .thenApply(Functions.identity());
        }

        @Override
        public CompletableFuture<?> select(final TopicSelector topicSelector) {
            // Same as deselect, except that the command goes to the selection service.
            return selectionService
                    .sendCommand(
                            new TopicNotificationSelection(
                                    cid,
                                    Objects.requireNonNull(topicSelector, "topic selector")
                                            .getExpression()))
                    .thenApply(Functions.identity());
        }

        @Override
        public CompletableFuture<?> deselect(final String topicSelector) {
            // The string is parsed first and its expression is sent, so the server gets the same
            // form as from the TopicSelector overload.
            return deselectionService
                    .sendCommand(
                                new TopicNotificationSelection(
                                        cid,
                                        parser
                                            .parse(Objects.requireNonNull(topicSelector, "topic selector"))
                                            .getExpression()))
                    .thenApply(Functions.identity());
        }

        @Override
        public CompletableFuture<?> select(final String topicSelector) {
            // Parses like the string deselect, then sends the result through the selection
            // service.
            return selectionService
                    .sendCommand(
                                new TopicNotificationSelection(
                                        cid,
                                        parser
                                            .parse(Objects.requireNonNull(topicSelector, "topic selector"))
                                            .getExpression()))
                    .thenApply(Functions.identity());
        }

    }

}
