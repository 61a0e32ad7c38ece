/*
 * Command service that passes topic subscription details from the server to the topic routing
 * facility, acknowledging the request before updating routing.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.internal.routing.TopicRouting;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.topics.info.TopicSpecificationInfo;

import net.jcip.annotations.Immutable;

/**
 * Implementation of {@link CommandService} for notifying the topic routing
 * facility.
 */
@Immutable
public final class NotifySubscriptionService implements CommandService<TopicSpecificationInfo, Void, InternalSession> {

    private final TopicRouting topicRouting;

    /**
     * Constructor
     *
     * @param topicRouting the topic routing facility
     */
    public NotifySubscriptionService(
            TopicRouting topicRouting) {
        this.topicRouting = topicRouting;
    }

    @Override
    public String toString() {
        return NotifySubscriptionService.class.getSimpleName();
    }

    /**
     * The empty reply is sent before routing is notified, so the sender is already acknowledged if
     * notifySubscription throws. The topic id, path and specification are passed from the request
     * as they are.
     */
    @Override
    public void onRequest(
            InternalSession session,
            TopicSpecificationInfo request,
            ServiceCallback<Void> callback) {
        callback.respond(null);
        topicRouting.notifySubscription(
                request.getTopicId(),
                request.getPath(),
                request.getSpecification());
    }
}
