/*
 * Immutable value holding the topic path, the specification for adding the topic and the update
 * constraint for the stream; UpdateStreamAddTopicRequestSerialiser encodes it in field order.
 */
package com.dortaria.diffusion.topics.update.update.stream;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;

import net.jcip.annotations.Immutable;

/**
 * Request to add a topic, if there is none, and create an update stream for it.
 */
@Immutable
public final class UpdateStreamAddTopicRequest {

    private final String path;
    /**
     * Stands where CreateUpdateStreamRequest has a bare TopicType.
     */
    private final TopicSpecification specification;
    private final UpdateConstraint constraint;

    public UpdateStreamAddTopicRequest(String path, TopicSpecification specification, UpdateConstraint constraint) {
        this.path = path;
        this.specification = specification;
        this.constraint = constraint;
    }

    public String getPath() {
        return path;
    }

    public TopicSpecification getTopicSpecification() {
        return specification;
    }

    public UpdateConstraint getConstraint() {
        return constraint;
    }

    @Override
    public String toString() {
        return "UpdateStreamAddTopicRequest[" + path + ", " + specification + ", " + constraint + "]";
    }
}
