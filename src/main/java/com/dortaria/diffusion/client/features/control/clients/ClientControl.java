package com.dortaria.diffusion.client.features.control.clients;

import com.dortaria.diffusion.client.callbacks.ContextCallback;
import com.dortaria.diffusion.client.callbacks.Callback;
import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.callbacks.ServerHandler;
import com.dortaria.diffusion.client.callbacks.Stream;
import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.session.SessionId;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import java8.util.concurrent.CompletableFuture;

/**
 * Manage other sessions: close them, change their properties, roles and queues, and listen to
 * their session properties and queue events.
 */
public interface ClientControl extends Feature {

    /**
     * @param sessionIdAsString a session id as text
     * @return the session id
     */
    SessionId sessionIdFromString(String sessionIdAsString);

    CompletableFuture<?> close(SessionId sessionId);

    void close(SessionId sessionId, ClientCallback callback);

    <C> void close(SessionId sessionId, C context, ClientContextCallback<C> callback);

    CompletableFuture<SessionFilterOperationResult> close(String sessionFilter);

    CompletableFuture<Map<String, String>> getSessionProperties(SessionId sessionId, Collection<String> requiredProperties);

    void getSessionProperties(
        SessionId sessionId, Collection<String> requiredProperties, SessionPropertiesCallback callback);

    <C> void getSessionProperties(
        SessionId sessionId,
        Collection<String> requiredProperties,
        C context,
        SessionPropertiesContextCallback<C> callback);

    CompletableFuture<Map<String, String>> setSessionProperties(SessionId sessionId, Map<String, String> properties);

    CompletableFuture<SessionFilterOperationResult> setSessionProperties(
        String sessionFilter, Map<String, String> properties);

    CompletableFuture<?> setConflated(SessionId sessionId, boolean conflated);

    void setConflated(SessionId sessionId, boolean conflated, ClientCallback callback);

    <C> void setConflated(SessionId sessionId, boolean conflated, C context, ClientContextCallback<C> callback);

    CompletableFuture<SessionFilterOperationResult> setConflated(String sessionFilter, boolean conflated);

    CompletableFuture<?> changeRoles(SessionId sessionId, Set<String> rolesToRemove, Set<String> rolesToAdd);

    CompletableFuture<Integer> changeRoles(String sessionFilter, Set<String> rolesToRemove, Set<String> rolesToAdd);

    CompletableFuture<Registration> setQueueEventHandler(QueueEventStream handler);

    void setQueueEventHandler(QueueEventHandler handler);

    CompletableFuture<Registration> setSessionPropertiesListener(SessionPropertiesStream listener, String... properties);

    void setSessionPropertiesListener(SessionPropertiesListener listener, String... properties);

    /**
     * Why a session closed.
     */
    enum CloseReason {
        CONNECTION_LOST,
        IO_EXCEPTION,
        CLIENT_UNRESPONSIVE,
        MESSAGE_QUEUE_LIMIT_REACHED,
        CLOSED_BY_CLIENT,
        MESSAGE_TOO_LARGE,
        INTERNAL_ERROR,
        INVALID_INBOUND_MESSAGE,
        ABORT,
        LOST_MESSAGES,
        SERVER_CLOSING,
        CLOSED_BY_CONTROLLER,
        FAILED_OVER
    }

    /**
     * How many sessions a filter selected.
     */
    interface SessionFilterOperationResult {
        int selected();
    }

    /**
     * The outcome of an operation on a session.
     */
    interface ClientCallback {

        void onComplete();

        void onDiscard();
    }

    /**
     * The outcome of an operation on a session, with a context.
     *
     * @param <C> the context type
     */
    interface ClientContextCallback<C> {

        void onComplete(C context);

        void onDiscard(C context);
    }

    /**
     * Receives the properties of a session.
     */
    interface SessionPropertiesCallback extends Callback {

        void onReply(SessionId sessionId, Map<String, String> properties);

        void onUnknownSession(SessionId sessionId);
    }

    /**
     * Receives the properties of a session, with a context.
     *
     * @param <C> the context type
     */
    interface SessionPropertiesContextCallback<C> extends ContextCallback<C> {

        void onReply(C context, SessionId sessionId, Map<String, String> properties);

        void onUnknownSession(C context, SessionId sessionId);
    }

    /**
     * Receives the session properties of the sessions that open, change and close.
     */
    interface SessionPropertiesStream extends Stream {

        void onSessionOpen(SessionId sessionId, Map<String, String> properties);

        void onSessionEvent(
            SessionId sessionId,
            EventType eventType,
            Map<String, String> properties,
            Map<String, String> previousValues);

        void onSessionClose(SessionId sessionId, Map<String, String> properties, CloseReason closeReason);

        /**
         * What changed.
         */
        enum EventType {
            UPDATED,
            RECONNECTED,
            FAILED_OVER,
            DISCONNECTED
        }
    }

    /**
     * The earlier form of {@link SessionPropertiesStream}.
     */
    interface SessionPropertiesListener extends ServerHandler {

        void onSessionOpen(SessionId sessionId, Map<String, String> properties);

        void onSessionEvent(
            SessionId sessionId,
            EventType eventType,
            Map<String, String> properties,
            Map<String, String> previousValues);

        void onSessionClose(SessionId sessionId, Map<String, String> properties, CloseReason closeReason);

        /**
         * What changed.
         */
        enum EventType {
            UPDATED,
            RECONNECTED,
            FAILED_OVER,
            DISCONNECTED
        }
    }

    /**
     * Receives the queue events of sessions.
     */
    interface QueueEventStream extends Stream {

        void onUpperThresholdCrossed(SessionId sessionId, MessageQueuePolicy policy);

        void onLowerThresholdCrossed(SessionId sessionId, MessageQueuePolicy policy);
    }

    /**
     * The earlier form of {@link QueueEventStream}.
     */
    interface QueueEventHandler {

        void onActive(Registration registration);

        void onUpperThresholdCrossed(SessionId sessionId, MessageQueuePolicy policy);

        void onLowerThresholdCrossed(SessionId sessionId, MessageQueuePolicy policy);

        void onClose();
    }
}
