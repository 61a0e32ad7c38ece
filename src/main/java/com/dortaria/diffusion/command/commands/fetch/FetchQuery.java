package com.dortaria.diffusion.command.commands.fetch;

import com.dortaria.diffusion.client.topics.details.TopicType;

import java.util.EnumSet;
import java.util.Set;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Data class to represent the parameters used to perform a topic fetch
 *
 */
@Immutable
public final class FetchQuery {
    /**
     * equals and hashCode both use all ten fields, so any new field must be added to both.
     */
    private final boolean withUnpublishedDelayedTopics;
    private final String selector;
    private final FetchRange range;
    private final Set<TopicType> topicTypes;
    private final boolean withValues;
    private final boolean withProperties;
    private final int limit;
    private final int maximumResultSize;
    private final int deepBranchDepth;
    private final int deepBranchLimit;

    /**
     * Constructor.
     *
     * @param selector            the expression selecting the required topics
     * @param range               the range for the fetch
     * @param topicTypes          the topic types selector for the fetch
     * @param withValues          whether fetch result includes topic values
     * @param withProperties      whether fetch result includes topic specifications
     * @param limit               the limit
     * @param maximumResultSize   maximum bytes in single result
     * @param deepBranchDepth     number of topic levels for deep branches
     * @param deepBranchLimit     maximum number of topics for deep branch
     * @param withUnpublishedDelayedTopics  whether fetch result includes delayed topics
     */
    public FetchQuery(
            String selector,
            FetchRange range,
            Set<TopicType> topicTypes,
            boolean withValues,
            boolean withProperties,
            int limit,
            int maximumResultSize,
            int deepBranchDepth,
            int deepBranchLimit,
            boolean withUnpublishedDelayedTopics) {
        this.withUnpublishedDelayedTopics = withUnpublishedDelayedTopics;
        // selector and topicTypes fail fast with NullPointerException when null. range is stored
        // as given.
        this.selector = Objects.requireNonNull(selector);
        this.range = range;
        // The types are copied into a new EnumSet, so later changes to the caller's set are not
        // seen. EnumSet.copyOf also throws IllegalArgumentException for an empty set that is not
        // itself an EnumSet, because it cannot tell the enum type.
        this.topicTypes = EnumSet.copyOf(Objects.requireNonNull(topicTypes));
        this.withValues = withValues;
        this.withProperties = withProperties;
        // limit, maximumResultSize and the deep branch values are stored without range checks. The
        // protocol 15 and 16 serialisers pass Integer.MAX_VALUE for both deep branch values.
        this.limit = limit;
        this.maximumResultSize = maximumResultSize;
        this.deepBranchDepth = deepBranchDepth;
        this.deepBranchLimit = deepBranchLimit;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null. The class is final, so no subclass can break
        // symmetry.
        if (!(obj instanceof FetchQuery)) {
            return false;
        }

        FetchQuery fetchQuery = (FetchQuery) obj;

        return
                selector.equals(fetchQuery.selector) &&
                 range.equals(fetchQuery.range) &&
                 topicTypes.equals(fetchQuery.topicTypes) &&
                 withValues == fetchQuery.withValues &&
                 withProperties == fetchQuery.withProperties &&
                 limit == fetchQuery.limit &&
                 maximumResultSize == fetchQuery.maximumResultSize &&
                 deepBranchDepth == fetchQuery.deepBranchDepth &&
                 deepBranchLimit == fetchQuery.deepBranchLimit &&
                 withUnpublishedDelayedTopics == fetchQuery.withUnpublishedDelayedTopics;
    }

    /**
     * Returns the depth to which deep branch structures will be constructed.
     *
     * @return the depth of deep branches
     */
    public int getDeepBranchDepth() {
        return deepBranchDepth;
    }

    /**
     * Returns the maximum number of topics to return below a deep branch
     *
     * @return the deep branch limit
     */
    public int getDeepBranchLimit() {
        return deepBranchLimit;
    }

    /**
     * Returns the maximum number of results to retrieve.
     *
     * @return the limit
     */
    public int getLimit() {
        return limit;
    }

    /**
     * Returns the maximum number of bytes allowed in a result message.
     *
     * @return the maximum size in bytes.
     */
    public int getMaximumResultSize() {
        return maximumResultSize;
    }

    /**
     * Returns the range for the fetch operation.
     *
     * @return the range
     */
    public FetchRange getRange() {
        return range;
    }

    /**
     * Returns the expression selecting the topics to fetch.
     *
     * @return the selector
     */
    public String getSelector() {
        return selector;
    }

    /**
     * Returns the topic types that will be fetched
     *
     * @return the types
     */
    public Set<TopicType> getTopicTypes() {
        return topicTypes;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 combination over the same fields that equals compares, so
        // equal queries hash equally.
        final int prime = 31;
        int result = 1;
        result = prime * result + selector.hashCode();
        result = prime * result + range.hashCode();
        result = prime * result + topicTypes.hashCode();
        result = prime * result + Boolean.hashCode(withValues);
        result = prime * result + Boolean.hashCode(withProperties);
        result = prime * result + limit;
        result = prime * result + maximumResultSize;
        result = prime * result + deepBranchDepth;
        result = prime * result + deepBranchLimit;
        result = prime * result + Boolean.hashCode(withUnpublishedDelayedTopics);
        return result;
    }

    /**
     * @return {@code true} if fetch results will include topic properties.
     */
    public boolean isWithProperties() {
        return withProperties;
    }

    /**
     * @return {@code true} if unpublished delayed topics will be included in the fetch result.
     */
    public boolean isWithUnpublishedDelayedTopics() {
        return withUnpublishedDelayedTopics;
    }

    /**
     * @return {@code true} if fetch results will include topic values.
     */
    public boolean isWithValues() {
        return withValues;
    }

    @Override
    public String toString() {
        // The capacity of 200 is only a sizing hint; longer output still builds correctly.
        return new StringBuilder(200)
                .append("FetchQuery [selector=")
                .append(this.selector)
                .append(", range=")
                .append(this.range)
                .append(", topicTypes=")
                .append(this.topicTypes)
                .append(", withValues=")
                .append(this.withValues)
                .append(", withProperties=")
                .append(this.withProperties)
                .append(", limit=")
                .append(this.limit)
                .append(", maximumResultSize=")
                .append(this.maximumResultSize)
                .append(", deepBranchDepth=")
                .append(this.deepBranchDepth)
                .append(", deepBranchLimit=")
                .append(this.deepBranchLimit)
                .append(", withUnpublishedDelayedTopics=")
                .append(this.withUnpublishedDelayedTopics)
                .append(']').toString();
    }
}
