package com.dortaria.diffusion.client.features.control.topics;

import com.dortaria.diffusion.client.callbacks.Callback;
import com.dortaria.diffusion.client.callbacks.ContextCallback;
import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.callbacks.Stream;
import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.client.types.ErrorReport;

import java.util.Collection;

import java8.util.concurrent.CompletableFuture;

/**
 * Subscribe other sessions to topics, and route their subscriptions to routing topics.
 */
public interface SubscriptionControl extends Feature {

    CompletableFuture<?> subscribe(SessionId sessionId, TopicSelector topics);

    CompletableFuture<?> subscribe(SessionId sessionId, String topics);

    void subscribe(SessionId sessionId, TopicSelector topics, SubscriptionCallback callback);

    void subscribe(SessionId sessionId, String topics, SubscriptionCallback callback);

    <C> void subscribe(SessionId sessionId, TopicSelector topics, C context, SubscriptionContextCallback<C> callback);

    <C> void subscribe(SessionId sessionId, String topics, C context, SubscriptionContextCallback<C> callback);

    CompletableFuture<?> unsubscribe(SessionId sessionId, TopicSelector topics);

    CompletableFuture<?> unsubscribe(SessionId sessionId, String topics);

    void unsubscribe(SessionId sessionId, TopicSelector topics, SubscriptionCallback callback);

    void unsubscribe(SessionId sessionId, String topics, SubscriptionCallback callback);

    <C> void unsubscribe(SessionId sessionId, TopicSelector topics, C context, SubscriptionContextCallback<C> callback);

    <C> void unsubscribe(SessionId sessionId, String topics, C context, SubscriptionContextCallback<C> callback);

    CompletableFuture<SubscriptionByFilterResult> subscribeByFilter(String filter, TopicSelector topics);

    CompletableFuture<SubscriptionByFilterResult> subscribeByFilter(String filter, String topics);

    void subscribeByFilter(String filter, TopicSelector topics, SubscriptionByFilterCallback callback);

    void subscribeByFilter(String filter, String topics, SubscriptionByFilterCallback callback);

    <C> void subscribeByFilter(
        String filter, TopicSelector topics, C context, SubscriptionByFilterContextCallback<C> callback);

    <C> void subscribeByFilter(String filter, String topics, C context, SubscriptionByFilterContextCallback<C> callback);

    CompletableFuture<SubscriptionByFilterResult> unsubscribeByFilter(String filter, TopicSelector topics);

    CompletableFuture<SubscriptionByFilterResult> unsubscribeByFilter(String filter, String topics);

    void unsubscribeByFilter(String filter, TopicSelector topics, SubscriptionByFilterCallback callback);

    void unsubscribeByFilter(String filter, String topics, SubscriptionByFilterCallback callback);

    <C> void unsubscribeByFilter(
        String filter, TopicSelector topics, C context, SubscriptionByFilterContextCallback<C> callback);

    <C> void unsubscribeByFilter(
        String filter, String topics, C context, SubscriptionByFilterContextCallback<C> callback);

    CompletableFuture<Registration> addRoutingSubscriptionHandler(
        String topicPath, RoutingSubscriptionRequest.RoutingHandler handler);

    void addRoutingSubscriptionHandler(String topicPath, RoutingSubscriptionRequest.Handler handler);

    /**
     * The outcome of subscribing or unsubscribing a session.
     */
    interface SubscriptionCallback {

        void onComplete();

        void onDiscard();
    }

    /**
     * The outcome of subscribing or unsubscribing a session, with a context.
     *
     * @param <C> the context type
     */
    interface SubscriptionContextCallback<C> {

        void onComplete(C context);

        void onDiscard(C context);
    }

    /**
     * How many sessions a filter selected.
     */
    interface SubscriptionByFilterResult {
        int numberSelected();
    }

    /**
     * The outcome of subscribing or unsubscribing the sessions a filter selects.
     */
    interface SubscriptionByFilterCallback extends Callback {

        void onComplete(int numberSelected);

        void onRejected(Collection<ErrorReport> errors);
    }

    /**
     * The outcome of subscribing or unsubscribing the sessions a filter selects, with a context.
     *
     * @param <C> the context type
     */
    interface SubscriptionByFilterContextCallback<C> extends ContextCallback<C> {

        void onComplete(C context, int numberSelected);

        void onRejected(C context, Collection<ErrorReport> errors);
    }

    /**
     * A session's subscription to a routing topic, which the handler routes to another topic.
     */
    interface RoutingSubscriptionRequest {

        SessionId getSessionId();

        String getTopicPath();

        /**
         * @param topicPath the topic to subscribe the session to
         * @return a future completed when the server has routed the subscription
         */
        CompletableFuture<?> route(String topicPath);

        void route(String topicPath, SubscriptionCallback callback);

        <C> void route(String topicPath, C context, SubscriptionContextCallback<C> callback);

        /**
         * Do not subscribe the session now.
         *
         * @return a future completed when the server has the answer
         */
        CompletableFuture<?> defer();

        /**
         * Routes the subscriptions to routing topics.
         */
        interface RoutingHandler extends Stream {

            void onSubscriptionRequest(RoutingSubscriptionRequest request);
        }

        /**
         * The earlier form of {@link RoutingHandler}.
         */
        interface Handler {

            void onActive(String topicPath, Registration registration);

            void onSubscriptionRequest(RoutingSubscriptionRequest request);

            void onClose(String topicPath);
        }
    }
}
