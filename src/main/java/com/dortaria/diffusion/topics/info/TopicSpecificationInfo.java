package com.dortaria.diffusion.topics.info;

import com.dortaria.diffusion.client.topics.details.TopicSpecification;

import net.jcip.annotations.Immutable;

/**
 * This class contains the information associated with a topic specification. This includes the topic's id, its path
 * and its specification.
 */
@Immutable
public final class TopicSpecificationInfo {
    private final int topicId;
    private final String path;
    private final TopicSpecification specification;

    /**
     * Constructor.
     *
     * @param topicId       the topic id
     * @param path          the topic's path
     * @param specification the topic specification
     */
    public TopicSpecificationInfo(int topicId, String path, TopicSpecification specification) {
        this.topicId = topicId;
        this.path = path;
        this.specification = specification;
    }

    /**
     * Equality covers id, path and specification, the same three fields that hashCode mixes, so
     * equal objects hash alike.
     */
    @Override
    public boolean equals(Object otherItem) {
        if (otherItem == this) {
            return true;
        } else if (otherItem instanceof TopicSpecificationInfo) {
            final TopicSpecificationInfo otherTopicInfo = (TopicSpecificationInfo) otherItem;

            return topicId == otherTopicInfo.topicId
                && path.equals(otherTopicInfo.path)
                && specification.equals(otherTopicInfo.specification);
        }

        return false;
    }

    /**
     * Get the topic's path.
     * @return the topic's path
     */
    public String getPath() {
        return path;
    }

    /**
     * Get the topic's specification.
     * @return  the topic's specification
     */
    public TopicSpecification getSpecification() {
        return specification;
    }

    /**
     * Get the topic's id.
     * @return the topic's id
     */
    public int getTopicId() {
        return topicId;
    }

    @Override
    public int hashCode() {
        int result = topicId;

        // Each step multiplies by 17 and adds the next field. With id 2 the first step gives 2 *
        // 17 + path.hashCode(). Overflow wraps, which does no harm to a hash.
        result = result * 17 + path.hashCode();
        result = result * 17 + specification.hashCode();

        return result;
    }

    @Override
    public String toString() {
        return String.format("%s(%d, %s, %s)",
            TopicSpecificationInfo.class.getSimpleName(), topicId, path, specification);
    }
}
