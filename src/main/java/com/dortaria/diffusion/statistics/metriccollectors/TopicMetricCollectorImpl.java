/*
 * Immutable topic metric collector. It adds a topic selector, a topic type flag, a path prefix
 * part count and a topic view flag to the common fields of AbstractMetricCollector. The
 * constructor lets the superclass check the name and group limit first, then rejects a negative
 * prefix count. equals and hashCode cover all the fields.
 */
package com.dortaria.diffusion.statistics.metriccollectors;

import com.dortaria.diffusion.client.features.control.Metrics;

import net.jcip.annotations.Immutable;

/**
 * The implementation of the metrics collectors for {@link
 * Metrics.TopicMetricCollector}.
 *
 */
@Immutable
public class TopicMetricCollectorImpl
        extends AbstractMetricCollector
        implements Metrics.TopicMetricCollector {
    /** @see #getTopicSelector() */
    private final String topicSelector;

    /** @see #groupsByTopicType() */
    private final boolean groupByTopicType;

    /** @see #groupByPathPrefixParts() */
    private final int groupByPathPrefixParts;

    /** @see #groupsByTopicView() */
    private boolean groupByTopicView;


    /**
     * Constructor
     */
    public TopicMetricCollectorImpl(String name,
                                    boolean exportToPrometheus,
                                    int maximumGroups,
                                    String topicSelector,
                                    boolean groupByTopicType,
                                    int groupByPathPrefixParts,
                                    boolean groupByTopicView) {

        // Runs first, so an empty name or a maximumGroups below 1 fails before the prefix count is
        // checked.
        super(name, exportToPrometheus, maximumGroups);

        this.groupByTopicView = groupByTopicView;

        // Zero is allowed, and the protocol 16 reader passes it; -1 throws.
        if (groupByPathPrefixParts < 0) {

            throw new IllegalArgumentException("groupByPathPrefixParts must" +
                                               " be non-negative: " +
                                               groupByPathPrefixParts);
        }

        this.topicSelector = topicSelector;
        this.groupByTopicType = groupByTopicType;
        this.groupByPathPrefixParts = groupByPathPrefixParts;
    }


    @Override
    public boolean equals(Object o) {

        if (o == this) {

            return true;
        }

        if (!(o instanceof TopicMetricCollectorImpl)) {

            return false;
        }

        TopicMetricCollectorImpl c = (TopicMetricCollectorImpl) o;

        // topicSelector is not null-checked in the constructor, so it must be non-null for equals
        // and hashCode to work.
        return super.equalFields(c) &&
               topicSelector.equals(c.topicSelector) &&
               groupByPathPrefixParts == c.groupByPathPrefixParts &&
               groupByTopicType == c.groupByTopicType &&
               groupByTopicView == c.groupByTopicView;
    }


    @Override
    public String getTopicSelector() {

        return topicSelector;
    }


    @Override
    public int groupByPathPrefixParts() {

        return groupByPathPrefixParts;
    }


    @Override
    public boolean groupsByTopicType() {

        return groupByTopicType;
    }


    @Override
    public boolean groupsByTopicView() {

        return groupByTopicView;
    }


    @Override
    public int hashCode() {

        int hash;

        // Starts from the superclass hash and adds each field compared in equals, keeping the two
        // consistent.
        hash = super.hashCode();
        hash = 31 * hash + topicSelector.hashCode();
        hash = 31 * hash + groupByPathPrefixParts;
        hash = 31 * hash + Boolean.hashCode(groupByTopicType);
        hash = 31 * hash + Boolean.hashCode(groupByTopicView);

        return hash;
    }


    @Override
    public String toString() {

        return super.toString() +
                ", topicSelector=" + topicSelector +
                ", groupByTopicType=" + groupByTopicType +
                ", groupByTopicView=" + groupByTopicView +
                ", groupByPathPrefixParts=" + groupByPathPrefixParts;
    }
}
