/*
 * Mutable, chainable builder for session metric collectors. Each setter stores one value and
 * returns this. create() passes the current values to SessionMetricCollectorImpl, which copies the
 * group-by list, so the builder can keep changing without affecting collectors already made.
 * reset() restores the same defaults as the constructor.
 */
package com.dortaria.diffusion.statistics.metriccollectors;

import com.dortaria.diffusion.client.features.control.Metrics;

import java.util.ArrayList;
import java.util.List;

import java8.util.Objects;

/**
 * The builder for a {@link Metrics.SessionMetricCollector}. The metric
 * collector is built up starting from default values.
 *
 */
public final class SessionMetricCollectorBuilder
        implements Metrics.SessionMetricCollector.Builder {
    /** controls the use of {@link Metrics.MetricCollector#exportsToPrometheus()} */
    private boolean exportToPrometheus;

    /** controls the use of {@link Metrics.MetricCollector#maximumGroups()} */
    private int maximumGroups;

    /** controls the use of {@link Metrics.SessionMetricCollector#getGroupByProperties()} */
    private List<String> groupByProperties;

    /** controls the use of {@link Metrics.SessionMetricCollector#removesMetricsWithNoMatches()} */
    private boolean removeMetricsWithNoMatches;


    /**
     * Default constructor
     */
    public SessionMetricCollectorBuilder() {
        exportToPrometheus = false;
        // Default maximum group count; the builder never checks it, and a value below 1 only fails
        // later, in create.
        maximumGroups = Integer.MAX_VALUE;
        groupByProperties = new ArrayList<>();
        removeMetricsWithNoMatches = false;
    }


    @Override
    public Metrics.SessionMetricCollector create(String name,
                                                 String sessionFilter) {

        // Null name or filter throws NullPointerException here; an empty name or a maximumGroups
        // below 1 throws IllegalArgumentException from the superclass constructor.
        return new SessionMetricCollectorImpl(
                Objects.requireNonNull(name, "name is null"),
                exportToPrometheus,
                maximumGroups,
                removeMetricsWithNoMatches,
                Objects.requireNonNull(sessionFilter, "sessionFilter is null"),
                groupByProperties);
    }


    @Override
    public Metrics.SessionMetricCollector.Builder groupByProperties(List<String> propertyNames) {
        // Keeps the caller's list itself, not a copy, so later groupByProperty calls append to
        // that list and fail if it cannot be modified.
        groupByProperties = Objects.requireNonNull(propertyNames, "propertyNames is null");
        return this;
    }


    @Override
    public Metrics.SessionMetricCollector.Builder groupByProperty(String propertyName) {
        // Appends to the current list; duplicates are kept and order is preserved.
        groupByProperties.add(Objects.requireNonNull(propertyName,
                                                     "propertyName is null"));
        return this;
    }


    @Override
    public Metrics.SessionMetricCollector.Builder removeMetricsWithNoMatches(boolean removeMetricsWithNoMatches) {
        this.removeMetricsWithNoMatches = removeMetricsWithNoMatches;
        return this;
    }


    @Override
    public Metrics.SessionMetricCollector.Builder exportToPrometheus(boolean exportToPrometheus) {
        this.exportToPrometheus = exportToPrometheus;
        return this;
    }


    @Override
    public Metrics.SessionMetricCollector.Builder maximumGroups(int maximumGroups) {
        // Not checked here; see create.
        this.maximumGroups = maximumGroups;
        return this;
    }


    @Override
    public Metrics.SessionMetricCollector.Builder reset() {
        exportToPrometheus = false;
        maximumGroups = Integer.MAX_VALUE;
        // A fresh list is made instead of clearing the old one. A list the caller supplied through
        // groupByProperties is therefore left untouched.
        groupByProperties = new ArrayList<>();
        removeMetricsWithNoMatches = false;
        return this;
    }
}
