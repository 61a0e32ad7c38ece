package com.dortaria.diffusion.client.features.impl;

import com.dortaria.diffusion.client.features.TopicUpdate;
import com.dortaria.diffusion.client.features.Topics;
import com.dortaria.diffusion.client.features.control.topics.SessionTrees;
import com.dortaria.diffusion.client.features.control.topics.views.TopicViews;
import com.dortaria.diffusion.client.internal.services.TopicRemovalStateQueryHandler;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.io.bytes.IBytes;

import java.util.List;
import java.util.Map;

import java8.util.concurrent.CompletableFuture;

/**
 * An internal interface which allows the registration of streams for
 * topics.
 */
public interface InternalTopics extends Topics, TopicUpdate, TopicViews, SessionTrees {

    /**
     * Tells if the client supports missing topic notifications.
     *
     * @return {@code true} if missing topic notifications are supported,
     *     {@code false} otherwise.
     */
    boolean supportsMissingTopicNotifications();

    /**
     * Register a stream to receive updates for a topic selector.
     *
     * @param stream
     *            used to return the initial subscription state, then updates.
     */
    void addTopicStream(TopicSelector selector, TopicStream stream);

    /**
     * Disables value caching.
     */
    void disableValueCaching();

    /**
     * Notify server that topic selector doesn't map to any existing topic.
     *
     * @param selector
     *            topic selector.
     * @param missingChildTopics
     *            missing child topic names.
     * @param missingParentTopics
     *            missing parent topic names.
     * @param childTopicsBySchemaId
     *            child topic names from a schema.
     * @return notification future.
     */
    CompletableFuture<Void> notifyMissingTopic(
        TopicSelector selector,
        Map<String, String> missingChildTopics,
        List<String> missingParentTopics,
        List<Long> childTopicsBySchemaId);

    /**
     * Notify final state interest/removal state.
     *
     * @param topicPath
     *            the topic path.
     * @param hasFinalInterest
     *            true if final interest in the state being set exists.
     * @return notification future.
     */
    CompletableFuture<Void> notifyTopicRemovalState(
        String topicPath,
        boolean hasFinalInterest);

    /**
     * Sets topic details level.
     *
     * @return notification future.
     */
    CompletableFuture<Object> setTopicDetailsLevel();

    /**
     * Sets topic removal state listener.
     *
     * @param listener
     *            the listener.
     */
    void setTopicRemovalStateQueryHandler(
        TopicRemovalStateQueryHandler listener);

    /**
     * An extension to {@link Topics.SubscriberStream} that receives topic
     * values and deltas.
     */
    interface TopicStream extends Topics.SubscriberStream {
        /**
         * Callback for delta topic value update.
         *
         * @param value
         *            delta topic value update
         */
        void onDelta(
            String topicPath,
            TopicSpecification specification,
            IBytes value);

        /**
         * Callback for topic value update.
         *
         * @param value
         *            for the topic value update
         */
        void onValue(
            String topicPath,
            TopicSpecification specification,
            IBytes value);
    }

}
