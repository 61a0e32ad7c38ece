package com.dortaria.diffusion.client.features.control.topics;

import com.dortaria.diffusion.client.callbacks.Stream;
import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;

import java8.util.concurrent.CompletableFuture;

/**
 * Be told when topics are added or removed, without subscribing to them.
 */
public interface TopicNotifications extends Feature {

    /**
     * @param listener the listener
     * @return a future completed with the registration, through which topics are selected
     */
    CompletableFuture<NotificationRegistration> addListener(TopicNotificationListener listener);

    /**
     * The registration of a listener; the listener is told of the topics it selects.
     */
    interface NotificationRegistration {

        CompletableFuture<?> select(TopicSelector selector);

        CompletableFuture<?> select(String selector);

        CompletableFuture<?> deselect(TopicSelector selector);

        CompletableFuture<?> deselect(String selector);

        /**
         * @return a future completed when the listener has been removed
         */
        CompletableFuture<?> close();
    }

    /**
     * Receives topic notifications.
     */
    interface TopicNotificationListener extends Stream {

        /**
         * A selected topic was added, removed, selected or deselected.
         *
         * @param topicPath the topic
         * @param specification its specification
         * @param type what happened
         */
        void onTopicNotification(String topicPath, TopicSpecification specification, NotificationType type);

        /**
         * The same for a topic below a selected one; only its path is given.
         *
         * @param topicPath the topic
         * @param type what happened
         */
        void onDescendantNotification(String topicPath, NotificationType type);

        /**
         * What happened to a topic.
         */
        enum NotificationType {
            ADDED,
            SELECTED,
            REMOVED,
            DESELECTED
        }
    }
}
