/*
 * Mutable, chainable builder for topic metric collectors. It starts from fixed defaults and each
 * setter returns this. create() checks the topic selector by parsing it with the TopicSelectors
 * given at construction, checks the name, then builds a TopicMetricCollectorImpl, which validates
 * the rest. reset() restores the defaults but keeps the same TopicSelectors.
 */
package com.dortaria.diffusion.statistics.metriccollectors;

import com.dortaria.diffusion.client.features.control.Metrics;
import com.dortaria.diffusion.client.topics.TopicSelectors;

import java8.util.Objects;

/**
 * The builder for a {@link Metrics.TopicMetricCollector}. The metric
 * collector is built up starting from default values.
 *
 */
public final class TopicMetricCollectorBuilder
        implements Metrics.TopicMetricCollector.Builder {
    /** controls the use of {@link Metrics.MetricCollector#exportsToPrometheus()} */
    private boolean exportToPrometheus;

    /** controls the use of {@link Metrics.MetricCollector#maximumGroups()} */
    private int maximumGroups;

    /** controls the use of {@link Metrics.TopicMetricCollector#groupsByTopicType()} */
    private boolean groupByTopicType;

    /** controls the use of {@link Metrics.TopicMetricCollector#groupByPathPrefixParts()} */
    private int groupByPathPrefixParts;

    /** controls the use of {@link Metrics.TopicMetricCollector#groupsByTopicView()} */
    private boolean groupByTopicView;

    /** used to validate the topic selector */
    private final TopicSelectors topicSelectors;

    /**
     * Constructor
     */
    public TopicMetricCollectorBuilder(TopicSelectors topicSelectors) {
        exportToPrometheus = false;
        maximumGroups = Integer.MAX_VALUE;
        groupByTopicType = false;
        groupByPathPrefixParts = 0;
        groupByTopicView = false;
        // Not null-checked; a null here only fails when create calls parse.
        this.topicSelectors = topicSelectors;
    }


    @Override
    public Metrics.TopicMetricCollector create(String name,
                                               String topicSelector) {

        try {

            // The parsed result is discarded; parsing serves only to reject a bad selector. A null
            // selector throws NullPointerException, which this try does not catch.
            topicSelectors.parse(Objects.requireNonNull(topicSelector,
                                                        "topicSelector is null"));

        } catch (IllegalArgumentException e) {

            // Rewraps the parse failure with a fixed message and keeps the original as the cause.
            throw new IllegalArgumentException("topicSelector is invalid", e);
        }

        // The name is checked after the selector, so if both are bad the selector error is the one
        // reported. An empty name, maximumGroups below 1 or negative path prefix parts throw
        // IllegalArgumentException from the constructors.
        return new TopicMetricCollectorImpl(Objects.requireNonNull(name, "name is null"),
                                            exportToPrometheus,
                                            maximumGroups,
                                            topicSelector,
                                            groupByTopicType,
                                            groupByPathPrefixParts,
                                            groupByTopicView);
    }


    @Override
    public Metrics.TopicMetricCollector.Builder groupByPathPrefixParts(int groupByPathPrefixParts) {
        // Not checked here; for example, -1 is accepted now and rejected in create.
        this.groupByPathPrefixParts = groupByPathPrefixParts;
        return this;
    }


    @Override
    public Metrics.TopicMetricCollector.Builder groupByTopicType(boolean groupByTopicType) {
        this.groupByTopicType = groupByTopicType;
        return this;
    }


    @Override
    public Metrics.TopicMetricCollector.Builder groupByTopicView(boolean groupByTopicView) {
        this.groupByTopicView = groupByTopicView;
        return this;
    }


    @Override
    public Metrics.TopicMetricCollector.Builder exportToPrometheus(boolean exportToPrometheus) {
        this.exportToPrometheus = exportToPrometheus;
        return this;
    }


    @Override
    public Metrics.TopicMetricCollector.Builder maximumGroups(int maximumGroups) {
        this.maximumGroups = maximumGroups;
        return this;
    }


    @Override
    public Metrics.TopicMetricCollector.Builder reset() {
        exportToPrometheus = false;
        maximumGroups = Integer.MAX_VALUE;
        groupByTopicType = false;
        groupByPathPrefixParts = 0;
        groupByTopicView = false;
        // topicSelectors is final and is not changed by reset.
        return this;
    }

}
