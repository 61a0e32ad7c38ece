package com.dortaria.diffusion.topics.selectors;

import com.dortaria.diffusion.client.topics.TopicSelector;

import net.jcip.annotations.Immutable;

/**
 * Base class for topic selectors. Mainly this is concerned with the matching a sub-part of the selector itself.
 *
 */
@Immutable
abstract class AbstractTopicSelector implements TopicSelector {

    private final String remainder;
    private final String prefix;
    private final Type type;
    // Cache the computed hash code - do not hold the values directly
    // delegated from computation.
    private final int hash;

    /**
     * Constructor.
     *
     * @param remainder            which feeds the {@link #getExpression()} method.
     * @param prefix               of this selector which feeds the {@link #getPathPrefix()} method.
     * @param type                 of this selector which feeds the {@link #getType()} method.
     */
    @SuppressWarnings("synthetic-access")
    protected AbstractTopicSelector(
        String remainder,
        String prefix,
        Type type) {
        this.remainder = remainder;
        this.prefix = prefix;
        this.type = type;
        // The hash combines only type and remainder, the two fields that equals compares; prefix
        // takes part in neither. It is computed once because every field is final.
        hash = 31 * type.hashCode() + remainder.hashCode();
    }

    /* (non-Javadoc)
     * @see
     *   com.dortaria.diffusion.client.topics.TopicSelector#equals(java.lang.Object)
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Requires the exact same runtime class, so selectors of different subclasses are never
        // equal, even with equal type and remainder.
        if (other == null || !other.getClass().equals(getClass())) {
            return false;
        }

        final AbstractTopicSelector otherSelector = (AbstractTopicSelector) other;

        return type.equals(otherSelector.type) &&
            remainder.equals(otherSelector.remainder);
    }

    /**
     * Get the expression for this selector. This can be used to re-create this selector by passing it to the
     * corresponding parse method.
     *
     * @return the expression
     */
    @Override
    public final String getExpression() {
        // The remainder excludes the type's prefix, so the prefix is added back here.
        return type.getExpressionPrefix() + remainder;
    }

    /**
     * Returns the common prefix for all topics that this <code>TopicSelector</code> selects. For non-set selectors this
     * will be the selector itself.
     *
     * @return topic path prefix
     */
    @Override
    public final String getPathPrefix() {
        return prefix;
    }

    /* (non-Javadoc)
     * @see
     *   com.dortaria.diffusion.client.topics.TopicSelector#getType()
     */
    @Override
    public final Type getType() {
        return type;
    }

    /* (non-Javadoc)
     * @see
     *   com.dortaria.diffusion.client.topics.TopicSelector#hashCode()
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public final int hashCode() {
        return hash;
    }

    /**
     * Return the selector type and the remainder of the expression.
     */
    @Override
    public final String toString() {
        return type + ":" + remainder;
    }
}
