/*
 * Registers topic notification listeners for a session. Each non-null listener is handed to the
 * injected registration object, whose future is returned as a CompletableFuture of
 * NotificationRegistration.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.features.control.topics.TopicNotifications;
import com.dortaria.diffusion.client.features.impl.AbstractFeature;
import com.dortaria.diffusion.client.internal.services.TopicNotificationListenerRegistration;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.java7.Functions;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

public class TopicNotificationsImpl extends AbstractFeature implements TopicNotifications {

    private final TopicNotificationListenerRegistration registration;

    public TopicNotificationsImpl(Session session,
                                  InternalSession internalSession,
                                  TopicNotificationListenerRegistration registration) {

        super(session, internalSession);
        this.registration = registration;
    }

    @Override
    public CompletableFuture<NotificationRegistration> addListener(TopicNotificationListener listener) {
        // A null listener throws NullPointerException immediately, before anything is registered.
        return registration.registerListener(Objects.requireNonNull(listener, "listener is null")).thenApply(Functions.identity());
    }
}
