/*
 * Command service that answers topic removal state queries by asking the remote server topic
 * routing about the topic id in the request.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.internal.routing.RemoteServerTopicRouting;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateRequest;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateResponse;
import com.dortaria.diffusion.command.receiver.CommandService;

import net.jcip.annotations.Immutable;

/**
 * A {@link CommandService} to handle topic removal state requests.
 */
@Immutable
public final class QueryTopicRemovalStateService
        implements CommandService<TopicRemovalStateRequest, TopicRemovalStateResponse, InternalSession> {

    private final RemoteServerTopicRouting theTopicRouting;

    /**
     * Constructor
     *
     * @param theTopicRouting topic routing
     */
    public QueryTopicRemovalStateService(RemoteServerTopicRouting theTopicRouting) {
        this.theTopicRouting = theTopicRouting;
    }

    @Override
    public String toString() {
        return QueryTopicRemovalStateService.class.getSimpleName();
    }

    /**
     * No reply is sent directly. The callback is bound to the value returned by
     * queryTopicRemovalState, so the response is produced through that binding rather than by a
     * respond call.
     */
    @Override
    public void onRequest(
            InternalSession session,
            TopicRemovalStateRequest request,
            ServiceCallback<TopicRemovalStateResponse> callback) {

        callback.bind(theTopicRouting.queryTopicRemovalState(request.getTopicId()));
    }

}
