/*
 * Connects missing-topic handlers and notification streams to the session's control registration
 * and routes the server's missing-topic requests back to them. The constructor installs a command
 * service under the MISSING_TOPIC key. Each register call builds registration parameters for that
 * same key with the caller's topic selector, and wraps the handler or stream in an adapter. When a
 * request arrives, the service parses its selector, replies true, and passes a notification object
 * to the conversation named by the request's context, where the adapter hands it to
 * onMissingTopic.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.control.topics.TopicControl;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicRequest;
import com.dortaria.diffusion.command.receiver.AbstractCommandService;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.control.ControlGroup;
import com.dortaria.diffusion.control.registration.TopicControlRegistrationParameters;
import com.dortaria.diffusion.conversation.ConversationSet;
import com.dortaria.diffusion.conversation.NoSuchConversationException;
import com.dortaria.diffusion.topics.selectors.TopicSelectorParser;
import com.dortaria.diffusion.util.concurrent.threads.WaitProtectedCompletableFuture;

import defaults.NotificationAccessor;

import java.util.List;
import java.util.Map;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * Implementation of {@link MissingTopicHandlerRegistration}
 *
 */
@Immutable
public final class MissingTopicHandlerRegistrationImpl
        extends AbstractRegistration
        implements MissingTopicHandlerRegistration {

    /**
     * Legacy form: nothing is returned, so the handler learns of registration only through
     * onActive, which the adapter calls with the registration and the selector string given here.
     */
    @Override
    public void register(
            String topicSelector,
            TopicControl.MissingTopicHandler handler) {

        registerTopicControlHandler(
                new TopicControlRegistrationParameters(
                        CommonServices.MISSING_TOPIC,
                        ControlGroup.DEFAULT,
                        topicSelector),
                new MissingTopicHandlerAdapter(topicSelector, handler));
    }

    /**
     * The future created here is both handed to the adapter as its post-registration callback and
     * returned to the caller, so the caller observes whatever the adapter does with it. Errors the
     * adapter reports after registration go to the stream's onError instead.
     */
    @Override
    public CompletableFuture<Registration> register(
            String topicSelector,
            TopicControl.MissingTopicNotificationStream stream) {

        final WaitProtectedCompletableFuture<Registration> registrationFuture =
                new WaitProtectedCompletableFuture<>();

        registerTopicControlHandler(
                new TopicControlRegistrationParameters(
                        CommonServices.MISSING_TOPIC,
                        ControlGroup.DEFAULT,
                        topicSelector),
                new MissingTopicNotificationStreamAdapter(
                        registrationFuture,
                        stream));

        return registrationFuture;
    }

    /**
     * Constructor with dependency injection.
     */
    public MissingTopicHandlerRegistrationImpl(
            InternalSession session,
            MutableServiceRegistry serviceRegistry,
            TopicSelectorParser topicSelectorParser) {
        super(session);

        // Adds the service under the same MISSING_TOPIC key that both register methods put in
        // their registration parameters. Missing-topic requests for this session are therefore
        // dispatched to it. The parser is kept by the service to turn each request's selector
        // string into a TopicSelector.
        serviceRegistry.add(
                CommonServices.MISSING_TOPIC,
                new MissingTopicsService(topicSelectorParser));
    }

    /**
     * Adapter for the legacy handler: it forwards each lifecycle event to the handler together
     * with the selector string it was built with.
     */
    private final class MissingTopicHandlerAdapter
            extends AbstractLegacyHandlerAdapter<TopicControl.MissingTopicNotification> {

        /**
         * Holds the selector string given to register; this is the value onActive and onClose
         * receive.
         */
        private final String topicPath;
        private final TopicControl.MissingTopicHandler handler;

        MissingTopicHandlerAdapter(String topicPath, TopicControl.MissingTopicHandler handler) {
            this.topicPath = topicPath;
            this.handler = handler;
        }

        @Override
        public void activateHandler(InternalRegistration registration) {
            handler.onActive(topicPath, registration);
        }

        @Override
        public void closeHandler() {
            handler.onClose(topicPath);
        }

        @Override
        public String toString() {
            return handler.toString();
        }

        /**
         * Each notification delivered through the conversation is passed to the handler unchanged.
         */
        @Override
        public void respondToHandler(TopicControl.MissingTopicNotification response) {
            handler.onMissingTopic(response);
        }

    }

    /**
     * Value object delivered to handlers for one missing-topic request. It stores the parsed
     * selector, the request's session properties and the server names as given, without copying
     * them. Equality covers exactly those three fields.
     */
    static final class MissingTopicNotificationImpl  implements TopicControl.MissingTopicNotification {

        private final TopicSelector topicSelector;
        private final Map<String, String> sessionProperties;
        private final List<String> serverNames;

        MissingTopicNotificationImpl(
                TopicSelector topicSelector,
                Map<String, String> sessionProperties,
                List<String> serverNames) {
            this.topicSelector = topicSelector;
            this.sessionProperties = sessionProperties;
            this.serverNames = serverNames;
        }

        @Override
        public TopicSelector getTopicSelector() {
            return topicSelector;
        }

        @Override
        public List<String> getServerNames() {
            return serverNames;
        }

        /**
         * Path and session id are not stored in this object; both are obtained from
         * NotificationAccessor, which is given this object.
         */
        @Override
        public String getTopicPath() {
            return NotificationAccessor.topicPathOf(this);
        }

        @Override
        public SessionId getSessionId() {
            return NotificationAccessor.sessionIdOf(this);
        }

        @Override
        public Map<String, String> getSessionProperties() {
            return sessionProperties;
        }

        @Override
        public void cancel() {
            // Noop
        }

        @Override
        public void proceed() {
          // Noop
        }

        /**
         * Two notifications are equal only when selector, session properties and server names are
         * each equal by their own equals; any other type, or null, gives false.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof MissingTopicNotificationImpl == false) {
                return false;
            }

            final MissingTopicNotificationImpl other = (MissingTopicNotificationImpl) obj;

            return topicSelector.equals(other.topicSelector) &&
                sessionProperties.equals(other.sessionProperties) &&
                serverNames.equals(other.serverNames);
        }

        /**
         * Hashes the same three fields that equals compares, so equal notifications always produce
         * equal hash codes.
         */
        @Override
        public int hashCode() {
            return Objects.hash(topicSelector, sessionProperties, serverNames);
        }

        @Override
        public String toString() {
            return "MissingTopicNotification [Topic Selector=" + topicSelector + ", Session Properties=" +
                sessionProperties + ", Server Names=" + serverNames + "]";
        }
    }

    /**
     * Adapter for the future-based stream form. It keeps only the stream, and hands the
     * registration future to its base class.
     */
    private final static class MissingTopicNotificationStreamAdapter
            extends AbstractHandlerAdapter<TopicControl.MissingTopicNotification> {

        private final TopicControl.MissingTopicNotificationStream stream;

        /**
         * Constructor
         *
         * @param postRegistrationCallback the postRegistrationCallback
         * @param stream                   the stream
         */
        MissingTopicNotificationStreamAdapter(
                WaitProtectedCompletableFuture<Registration> postRegistrationCallback,
                TopicControl.MissingTopicNotificationStream stream) {
            super(postRegistrationCallback);
            this.stream = stream;
        }

        @Override
        public void closeHandler() {
            stream.onClose();
        }

        /**
         * Converts the local exception to an ErrorReason before handing it to the stream, because
         * onError takes a reason rather than an exception.
         */
        @Override
        protected void reportPostRegistrationError(Throwable exception) {
            stream.onError(ErrorReasonException.localExceptionToErrorReason(exception));
        }

        @Override
        public String toString() {
            return stream.toString();
        }

        @Override
        public void respondToHandler(TopicControl.MissingTopicNotification response) {
            stream.onMissingTopic(response);
        }

    }

    /**
     * Command service that receives missing-topic requests from the server and answers each one
     * with a Boolean.
     */
    private static final class MissingTopicsService
            extends AbstractCommandService<MissingTopicRequest, Boolean, InternalSession> {

        private final TopicSelectorParser topicSelectorParser;

        MissingTopicsService(TopicSelectorParser topicSelectorParser) {
            this.topicSelectorParser = topicSelectorParser;
        }

        /**
         * The selector is parsed before anything is sent, so an exception from the parser escapes
         * before the true reply goes out. The reply is sent before the notification is delivered.
         * As a result, true has already been sent if the request's context names no conversation
         * and respond throws NoSuchConversationException.
         */
        @Override
        public void safeOnRequest(
                InternalSession session,
                MissingTopicRequest request,
                CommandService.ServiceCallback<Boolean> callback) throws NoSuchConversationException {
            final TopicSelector selector =
                    topicSelectorParser.parse(request.getSelector());
            final ConversationSet conversationSet =
                    session.getConversations();

            callback.respond(true);

            conversationSet.respond(request.getContext(), new MissingTopicNotificationImpl(
                    selector,
                    request.getSessionProperties(),
                    request.getServers()));
        }
    }
}
