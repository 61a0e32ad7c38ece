/*
 * Pairs a topic path with the specification to create at it. Equality and hashing cover both
 * fields.
 */
package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.client.topics.details.TopicSpecification;

import net.jcip.annotations.Immutable;

/**
 * Request to add a topic.
 */
@Immutable
public final class TopicAddRequest {
    private final String topicPath;
    private final TopicSpecification specification;

    public TopicAddRequest(String topicPath, TopicSpecification specification) {
        this.topicPath = topicPath;
        this.specification = specification;
    }

    public String getTopicPath() {
        return topicPath;
    }

    public TopicSpecification getSpecification() {
        return specification;
    }

    @Override
    public boolean equals(Object obj) {
        // Both fields are dereferenced, so a null path or specification makes equals throw
        // NullPointerException when the other object is a TopicAddRequest.
        return obj instanceof TopicAddRequest && topicPath.equals(((TopicAddRequest) obj).topicPath)
            && specification.equals(((TopicAddRequest) obj).specification);
    }

    @Override
    public int hashCode() {
        // The result is the path hash times 31 plus the specification hash: hashes of 2 and 5 give
        // 67. Requests that are equal under equals therefore hash alike.
        return topicPath.hashCode() * 31 + specification.hashCode();
    }

    @Override
    public String toString() {
        return "TopicAddRequest [" + topicPath + ", " + specification + "]";
    }
}
