package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.internal.routing.TopicRouting;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.command.commands.UnsubscriptionNotification;
import com.dortaria.diffusion.command.receiver.CommandService;

import net.jcip.annotations.Immutable;

/**
 * Receives the server's notifications that the session was unsubscribed from a topic and passes
 * them to the topic routing.
 */
@Immutable
public final class NotifyUnsubscriptionService
    implements CommandService<UnsubscriptionNotification, Void, InternalSession> {

    private final TopicRouting topicRouting;

    /**
     * Constructor.
     *
     * @param topicRouting the topic routing of the session
     */
    public NotifyUnsubscriptionService(TopicRouting topicRouting) {
        this.topicRouting = topicRouting;
    }

    @Override
    public void onRequest(
            InternalSession session,
            UnsubscriptionNotification request,
            ServiceCallback<Void> callback) {
        callback.respond(null);
        topicRouting.notifyUnsubscription(request.getTopicId(), request.getReason());
    }

    @Override
    public String toString() {
        return NotifyUnsubscriptionService.class.getSimpleName();
    }
}
