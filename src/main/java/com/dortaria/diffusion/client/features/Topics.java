package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.callbacks.Stream;
import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import java8.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subscribe to topics and receive their values through streams.
 * <p>
 * Subscriptions and streams are independent: a subscription asks the server for a topic's
 * values, and each value of a subscribed topic goes to every stream whose selector selects it
 * (or, if none does, to the fallback streams).
 */
public interface Topics extends Feature {

    /**
     * @param topics the topics to subscribe to
     * @return a future completed when the server has the subscription
     */
    CompletableFuture<?> subscribe(TopicSelector topics);

    /**
     * @param topics a selector expression
     * @return a future completed when the server has the subscription
     */
    CompletableFuture<?> subscribe(String topics);

    void subscribe(TopicSelector topics, CompletionCallback callback);

    void subscribe(String topics, CompletionCallback callback);

    <C> void subscribe(TopicSelector topics, C context, CompletionContextCallback<C> callback);

    <C> void subscribe(String topics, C context, CompletionContextCallback<C> callback);

    /**
     * @param topics the topics to unsubscribe from
     * @return a future completed when the server has removed the subscription
     */
    CompletableFuture<?> unsubscribe(TopicSelector topics);

    CompletableFuture<?> unsubscribe(String topics);

    void unsubscribe(TopicSelector topics, CompletionCallback callback);

    void unsubscribe(String topics, CompletionCallback callback);

    <C> void unsubscribe(TopicSelector topics, C context, CompletionContextCallback<C> callback);

    <C> void unsubscribe(String topics, C context, CompletionContextCallback<C> callback);

    /**
     * Add a stream for the values of the selected topics, read as a given class.
     *
     * @param topics the topics
     * @param valueClass the class of the values
     * @param stream the stream
     * @param <V> the value type
     */
    <V> void addStream(TopicSelector topics, Class<? extends V> valueClass, ValueStream<V> stream);

    <V> void addStream(String topics, Class<? extends V> valueClass, ValueStream<V> stream);

    /**
     * Add a stream for the values of the subscribed topics that no other stream selects.
     *
     * @param valueClass the class of the values
     * @param stream the stream
     * @param <V> the value type
     */
    <V> void addFallbackStream(Class<? extends V> valueClass, ValueStream<V> stream);

    /**
     * Add a stream for the events of the selected time series topics.
     *
     * @param topics the topics
     * @param eventValueClass the class of the event values
     * @param stream the stream
     * @param <V> the event value type
     */
    <V> void addTimeSeriesStream(
        TopicSelector topics,
        Class<? extends V> eventValueClass,
        ValueStream<TimeSeries.Event<V>> stream);

    <V> void addTimeSeriesStream(
        String topics,
        Class<? extends V> eventValueClass,
        ValueStream<TimeSeries.Event<V>> stream);

    /**
     * Remove a stream; it is closed.
     *
     * @param stream the stream
     */
    void removeStream(Stream stream);

    /**
     * @return a request to fetch the state of topics without subscribing to them
     */
    FetchRequest<Void> fetchRequest();

    /**
     * Why a stream no longer receives a topic's values.
     */
    enum UnsubscribeReason {
        /** The session unsubscribed. */
        REQUESTED,
        /** Another session unsubscribed it. */
        CONTROL,
        /** The topic was removed. */
        REMOVAL,
        /** The session lost the permission to read the topic. */
        AUTHORIZATION,
        /** The session could not keep up with the topic's updates. */
        BACK_PRESSURE,
        /** The session tree branch mappings changed. */
        BRANCH_MAPPINGS,
        /** A stream that selects the topic was added, so the fallback streams no longer receive it. */
        STREAM_CHANGE,
        /** The subscription was lost with the connection and will be renewed. */
        SUBSCRIPTION_REFRESH,
        /** A reason the server knows and this client does not. */
        UNKNOWN_UNSUBSCRIBE_REASON
    }

    /**
     * A stream told when the session subscribes to or unsubscribes from a topic it selects.
     */
    interface SubscriberStream extends Stream {

        void onSubscription(String topicPath, TopicSpecification specification);

        void onUnsubscription(String topicPath, TopicSpecification specification, UnsubscribeReason reason);
    }

    /**
     * A stream of topic values.
     *
     * @param <V> the value type
     */
    interface ValueStream<V> extends SubscriberStream {

        /**
         * @param topicPath the topic
         * @param specification the topic specification
         * @param oldValue the previous value, or null for the first value
         * @param newValue the new value
         */
        void onValue(String topicPath, TopicSpecification specification, V oldValue, V newValue);

        /**
         * Logs the events; override the ones to act on.
         *
         * @param <V> the value type
         */
        class Default<V> extends Stream.Default implements ValueStream<V> {

            private static final Logger LOG = LoggerFactory.getLogger(ValueStream.Default.class);

            @Override
            public void onSubscription(String topicPath, TopicSpecification specification) {
                LOG.debug("{} subscribed to {}", this, topicPath);
            }

            @Override
            public void onUnsubscription(String topicPath, TopicSpecification specification, UnsubscribeReason reason) {
                LOG.debug("{} unsubscribed from {} because {}", this, topicPath, reason);
            }

            @Override
            public void onValue(String topicPath, TopicSpecification specification, V oldValue, V newValue) {
                LOG.debug("{} received a value for {}", this, topicPath);
            }
        }
    }

    /**
     * The outcome of a subscribe or unsubscribe request.
     */
    interface CompletionCallback {

        /** The server processed the request. */
        void onComplete();

        /** The request failed, for example because the session closed. */
        void onDiscard();

        /**
         * Logs the outcome.
         */
        class Default implements CompletionCallback {

            private static final Logger LOG = LoggerFactory.getLogger(CompletionCallback.Default.class);

            @Override
            public void onComplete() {
                LOG.debug("{} complete", this);
            }

            @Override
            public void onDiscard() {
                LOG.warn("{} discarded", this);
            }
        }
    }

    /**
     * The outcome of a subscribe or unsubscribe request, with a context.
     *
     * @param <C> the context type
     */
    interface CompletionContextCallback<C> {

        void onComplete(C context);

        void onDiscard(C context);
    }

    /**
     * A request to fetch topics; each method returns a new request with the option applied.
     *
     * @param <V> the type of the fetched values
     */
    interface FetchRequest<V> {

        /**
         * The topic types that can be fetched.
         */
        Set<TopicType> ALL_TYPES = Collections.unmodifiableSet(EnumSet.of(
            TopicType.JSON,
            TopicType.BINARY,
            TopicType.RECORD_V2,
            TopicType.DOUBLE,
            TopicType.INT64,
            TopicType.STRING,
            TopicType.TIME_SERIES));

        FetchRequest<V> from(String topicPath);

        FetchRequest<V> after(String topicPath);

        FetchRequest<V> to(String topicPath);

        FetchRequest<V> before(String topicPath);

        FetchRequest<V> first(int count);

        FetchRequest<V> last(int count);

        FetchRequest<V> limitDeepBranches(int branchDepth, int branchLimit);

        FetchRequest<V> maximumResultSize(int size);

        FetchRequest<V> topicTypes(Set<TopicType> types);

        FetchRequest<V> withProperties();

        FetchRequest<V> withUnpublishedDelayedTopics();

        <T> FetchRequest<T> withValues(Class<? extends T> valueType);

        CompletableFuture<FetchResult<V>> fetch(TopicSelector topics);

        CompletableFuture<FetchResult<V>> fetch(String topics);
    }

    /**
     * The topics a fetch request found.
     *
     * @param <V> the type of the values
     */
    interface FetchResult<V> {

        List<TopicResult<V>> results();

        /**
         * @return whether more topics matched than were returned
         */
        boolean hasMore();

        boolean isEmpty();

        int size();

        /**
         * One fetched topic.
         *
         * @param <V> the type of the value
         */
        interface TopicResult<V> {

            String path();

            TopicType type();

            TopicSpecification specification();

            /**
             * @return the value, or null if values were not requested
             */
            V value();
        }
    }
}
