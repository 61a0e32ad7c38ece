package com.dortaria.diffusion.command.commands.removals;

import net.jcip.annotations.Immutable;

/**
 * An event indicating the satisfied state of removal has now
 * changed.
 */
@Immutable
public final class TopicRemovalStateChangeEvent {

    /**
     * Topic id.
     */
    private final int theTopicId;

    /**
     * Satisfied state.
     */
    private final boolean isSatisfied;

    /**
     * Constructor.
     *
     * @param topicId topic identifier
     * @param isSatisfied Is the removal satisfied i.e. no clients or nodes are
     *        subscribed
     */
    public TopicRemovalStateChangeEvent(int topicId, boolean isSatisfied) {
        theTopicId = topicId;
        this.isSatisfied = isSatisfied;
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
        // Requires an exact class match, so an instance of any other class is never equal, even if
        // it holds the same fields.
        if (!TopicRemovalStateChangeEvent.class.equals(obj.getClass())) {
            return false;
        }
        TopicRemovalStateChangeEvent other = (TopicRemovalStateChangeEvent) obj;
        return theTopicId == other.theTopicId && isSatisfied == other.isSatisfied;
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
        // Example: topic 5 satisfied gives (31 * 1 + Boolean.hashCode(true)) * 31 + 5 = (31 +
        // 1231) * 31 + 5 = 39127. Equal events always hash alike because both fields are used.
        result = prime * result + Boolean.hashCode(isSatisfied);
        result = prime * result + theTopicId;
        return result;
    }

    /**
     * @return whether the removal is satisfied i.e. no clients
     *         or nodes are subscribed
     */
    public boolean isSatisfied() {
        return isSatisfied;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Renders as "TopicRemovalStateChangeEvent : 5=true" for topic 5 satisfied.
        return TopicRemovalStateChangeEvent.class.getSimpleName() + " : " + theTopicId + "=" + isSatisfied;
    }
}
