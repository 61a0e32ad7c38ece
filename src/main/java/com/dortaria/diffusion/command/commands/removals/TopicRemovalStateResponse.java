package com.dortaria.diffusion.command.commands.removals;

import net.jcip.annotations.Immutable;

/**
 * The response to a request for the satisfied state of a topic being removed.
 */
@Immutable
public final class TopicRemovalStateResponse {

    /**
     * Satisfied state.
     */
    private final boolean isSatisfied;
    
    /**
     * Subscription count.
     */
    private final int theSubscriptionCount;

    /**
     * An unsatisfied response with no subscriptions.
     */
    public static final TopicRemovalStateResponse UNSATISFIED = new TopicRemovalStateResponse(
        false,
        0);

    /**
     * A satisfied response with no subscriptions.
     */
    public static final TopicRemovalStateResponse SATISFIED_NO_SUBSCRIPTIONS = new TopicRemovalStateResponse(
        true,
        0);

    /**
     * Constructor.
     *
     * @param isSatisfied Is the removal satisfied.
     * @param subscriptionCount The subscription count.
     */
    public TopicRemovalStateResponse(boolean isSatisfied, int subscriptionCount) {
        // The count is stored as given. Satisfied and count are independent fields, so an
        // unsatisfied response may still carry a count.
        this.isSatisfied = isSatisfied;
        theSubscriptionCount = subscriptionCount;
    }

    /**
     * Creates a satisfied response with the given subscription count.
     *
     * @param subscriptionCount The subscription count.
     */
    public TopicRemovalStateResponse(int subscriptionCount) {
        // This form always yields a satisfied response; an unsatisfied one needs the two-argument
        // constructor. new TopicRemovalStateResponse(0) equals SATISFIED_NO_SUBSCRIPTIONS.
        this(true, subscriptionCount);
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
        if (!TopicRemovalStateResponse.class.equals(obj.getClass())) {
            return false;
        }
        TopicRemovalStateResponse other = (TopicRemovalStateResponse) obj;
        // Equal only when both flag and count match. For example, UNSATISFIED and
        // SATISFIED_NO_SUBSCRIPTIONS both have count 0 but differ.
        return isSatisfied == other.isSatisfied && theSubscriptionCount == other.theSubscriptionCount;
    }
    
    /**
     * Gets the number of subscriptions to the topic.
     * @return the subscription count.
     */
    public int getSubscriptionCount() {
        return theSubscriptionCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: satisfied with 3 subscriptions gives (31 + 1231) * 31 + 3 = 39125. UNSATISFIED
        // gives (31 + 1237) * 31 + 0 = 39308.
        result = prime * result + Boolean.hashCode(isSatisfied);
        result = prime * result + theSubscriptionCount;
        return result;
    }

    /**
     * @return whether the removal is satisfied
     */
    public boolean isSatisfied() {
        return isSatisfied;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Renders as "TopicRemovalStateResponse : true 3".
        return TopicRemovalStateResponse.class.getSimpleName() + " : " + isSatisfied + " " + theSubscriptionCount;
    }
}
