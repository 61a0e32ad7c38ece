package com.dortaria.diffusion.command.commands.removals;

import net.jcip.annotations.Immutable;

/**
 * A request for the satisfied state of a topic being removed.
 */
@Immutable
public final class TopicRemovalStateRequest {

    /**
     * Topic id.
     */
    private final int theTopicId;

    /**
     * Constructor.
     *
     * @param topicId topic identifier
     */
    public TopicRemovalStateRequest(int topicId) {
        theTopicId = topicId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so only another TopicRemovalStateRequest with the same id
        // is equal.
        if (!TopicRemovalStateRequest.class.equals(obj.getClass())) {
            return false;
        }
        TopicRemovalStateRequest other = (TopicRemovalStateRequest) obj;
        return theTopicId == other.theTopicId;
    }

    /**
     * @return the topic id to check
     */
    public int getTopicId() {
        return theTopicId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: topic id 7 gives 31 * 1 + 7 = 38. The hash is the id offset by 31.
        result = prime * result + theTopicId;
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Renders as "TopicRemovalStateRequest : 7" for topic 7.
        return TopicRemovalStateRequest.class.getSimpleName() + " : " + theTopicId;
    }
}
