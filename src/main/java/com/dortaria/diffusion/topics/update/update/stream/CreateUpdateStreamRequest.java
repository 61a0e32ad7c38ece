/*
 * Immutable value naming the topic path, the topic type and the update constraint for creating an
 * update stream, with no value to set; CreateUpdateStreamRequestSerialiser reads and writes it.
 */
package com.dortaria.diffusion.topics.update.update.stream;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.topics.details.TopicType;

import net.jcip.annotations.Immutable;

/**
 * Request to create an update stream for a topic.
 */
@Immutable
public final class CreateUpdateStreamRequest {

    private final String path;
    private final TopicType topicType;
    private final UpdateConstraint constraint;

    public CreateUpdateStreamRequest(String path, TopicType topicType, UpdateConstraint constraint) {
        this.path = path;
        this.topicType = topicType;
        this.constraint = constraint;
    }

    public String getPath() {
        return path;
    }

    public TopicType getTopicType() {
        return topicType;
    }

    public UpdateConstraint getConstraint() {
        return constraint;
    }

    @Override
    public String toString() {
        // Prints all three fields in constructor order.
        return "CreateUpdateStreamRequest[" + path + ", " + topicType + ", " + constraint + "]";
    }
}
