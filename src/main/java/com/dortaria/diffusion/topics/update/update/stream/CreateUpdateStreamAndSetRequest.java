/*
 * Immutable value holding a topic path, its type, the value bytes to set and an update constraint;
 * CreateUpdateStreamAndSetRequestSerialiser reads and writes it in field order.
 */
package com.dortaria.diffusion.topics.update.update.stream;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.io.bytes.IBytes;

import net.jcip.annotations.Immutable;

/**
 * Request to create an update stream for a topic and set the topic's value.
 */
@Immutable
public final class CreateUpdateStreamAndSetRequest {

    private final String path;
    private final TopicType topicType;
    /**
     * The value bytes are held by reference, exactly as passed to the constructor.
     */
    private final IBytes value;
    private final UpdateConstraint constraint;

    public CreateUpdateStreamAndSetRequest(
        String path, TopicType topicType, IBytes value, UpdateConstraint constraint) {
        this.path = path;
        this.topicType = topicType;
        this.value = value;
        this.constraint = constraint;
    }

    public String getPath() {
        return path;
    }

    public TopicType getTopicType() {
        return topicType;
    }

    public IBytes getValue() {
        return value;
    }

    public UpdateConstraint getConstraint() {
        return constraint;
    }

    @Override
    public String toString() {
        // Leaves the value bytes out, so the string shows only the path, the type and the
        // constraint.
        return "CreateUpdateStreamAndSetRequest[" + path + ", " + topicType + ", " + constraint + "]";
    }
}
