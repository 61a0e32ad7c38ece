package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.control.topics.TopicControl;

import java8.util.concurrent.CompletableFuture;

/**
 * Registers handlers of the subscriptions to topics that do not exist.
 */
public interface MissingTopicHandlerRegistration {

    void register(String topicSelector, TopicControl.MissingTopicHandler handler);

    CompletableFuture<Registration> register(String topicSelector, TopicControl.MissingTopicNotificationStream stream);
}
