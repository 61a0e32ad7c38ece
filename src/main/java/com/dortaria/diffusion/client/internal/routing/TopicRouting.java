package com.dortaria.diffusion.client.internal.routing;

import com.dortaria.diffusion.client.callbacks.Stream;
import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.client.features.Topics.ValueStream;
import com.dortaria.diffusion.client.features.impl.InternalTopics;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.features.Topics;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.io.bytes.IBytes;

/**
 * Keeps the topics a session is subscribed to and the streams that selected them, and delivers
 * the server's topic notifications to those streams.
 */
public interface TopicRouting {

    /**
     * @param valueClass the value type the stream accepts
     * @param stream a stream for the topics no other stream selects
     * @param <V> the value type
     */
    <V> void addFallbackStream(Class<? extends V> valueClass, ValueStream<V> stream);

    /**
     * @param selector the topics
     * @param valueClass the value type the stream accepts
     * @param stream the stream
     * @param <V> the value type
     */
    <V> void addStream(TopicSelector selector, Class<? extends V> valueClass, ValueStream<V> stream);

    /**
     * @param selector the topics
     * @param stream a stream of the raw values
     */
    void addStream(TopicSelector selector, InternalTopics.TopicStream stream);

    /**
     * @param selector the time series topics
     * @param valueClass the event value type the stream accepts
     * @param stream the stream of events
     * @param <V> the event value type
     */
    <V> void addTimeSeriesStream(TopicSelector selector, Class<? extends V> valueClass, ValueStream<TimeSeries.Event<V>> stream);

    /**
     * Stop keeping topic values; each update then carries the whole value.
     */
    void disableValueCaching();

    /**
     * @param stream the stream to remove; it is closed
     */
    void removeStream(Stream stream);

    /**
     * The server subscribed the session to a topic.
     *
     * @param topicId the id the server gave the topic for this session
     * @param topicPath the topic path
     * @param specification the topic specification
     */
    void notifySubscription(int topicId, String topicPath, TopicSpecification specification);

    /**
     * @param topicId the topic id
     * @param reason why the session was unsubscribed
     */
    void notifyUnsubscription(int topicId, Topics.UnsubscribeReason reason);

    /**
     * The subscriptions were lost with the connection.
     */
    void notifyUnsubscriptionOfAllTopics();

    /**
     * @param session the session
     * @param topicId the topic id
     * @param value the new value
     */
    void notifyValue(InternalSession session, int topicId, IBytes value);

    /**
     * @param session the session
     * @param topicId the topic id
     * @param delta the binary delta to apply to the current value
     */
    void notifyDelta(InternalSession session, int topicId, IBytes delta);
}
