package com.dortaria.diffusion.client.internal.routing;

import com.dortaria.diffusion.client.internal.services.TopicRemovalStateQueryHandler;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateResponse;

import java8.util.concurrent.CompletableFuture;

/**
 * Topic routing for remote server sessions.
 */
public interface RemoteServerTopicRouting extends TopicRouting {

    /**
     * Returns the topic id for a topic specified by a topic path.
     *
     * @param topicPath a string representation of a topic path to look up
     * @return the topic id
     */
    int getTopicId(String topicPath);

    /**
     * Queries the topic removal state for a topic specified by a topic id.
     *
     * @param topicId the topic id to check
     * @return the topic removal state
     */
    CompletableFuture<TopicRemovalStateResponse> queryTopicRemovalState(int topicId);

    /**
     * Sets the topic removal state query handler.
     *
     * @param handler the topic removal state query handler
     */
    void setTopicRemovalStateQueryHandler(TopicRemovalStateQueryHandler handler);

}
