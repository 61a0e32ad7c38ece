package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateResponse;

import java8.util.concurrent.CompletableFuture;

/**
 * Answers the server's questions whether a topic may be removed.
 */
public interface TopicRemovalStateQueryHandler {

    /**
     * @param topicPath the topic
     * @return a future completed with the state
     */
    CompletableFuture<TopicRemovalStateResponse> queryTopicRemovalState(String topicPath);
}
