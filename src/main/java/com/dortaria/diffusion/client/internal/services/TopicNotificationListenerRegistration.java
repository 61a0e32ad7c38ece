/*
 * Declares how a topic notification listener is registered, with the result delivered
 * asynchronously.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.features.control.topics.TopicNotifications;

import java8.util.concurrent.CompletableFuture;

/**
 * Registers topic notification listeners.
 */
public interface TopicNotificationListenerRegistration {

    /**
     * The future carries a NotificationRegistration rather than a plain Registration.
     */
    CompletableFuture<TopicNotifications.NotificationRegistration> registerListener(
        TopicNotifications.TopicNotificationListener listener);
}
