package com.dortaria.diffusion.topics.update.update.stream;

import com.dortaria.diffusion.client.features.TopicCreationResult;

import net.jcip.annotations.Immutable;

/**
 * Response to a request to add a topic and create an update stream for it: the created stream and
 * whether the topic was added.
 */
@Immutable
public final class UpdateStreamAddTopicResponse extends CreateUpdateStreamResponse {

    private final TopicCreationResult creationResult;

    public UpdateStreamAddTopicResponse(TopicCreationResult creationResult, CreateUpdateStreamResponse stream) {
        super(stream.getStreamId(), stream.isRetainsValue(), stream.isSupportsConflation());
        this.creationResult = creationResult;
    }

    public TopicCreationResult getCreationResult() {
        return creationResult;
    }

    @Override
    public String toString() {
        return "UpdateStreamAddTopicResponse[" + creationResult + ", " + super.toString() + "]";
    }
}
