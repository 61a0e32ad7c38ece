package com.dortaria.diffusion.statistics;

import java.util.List;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Aggregated statistics for a class of measured entities.
 *
 *
 */
@Immutable
public final class MeasuredEntityClassMetrics {
    /**
     * The names of the metrics.
     */
    private final List<String> metricNames;

    /**
     * The metric values grouped by dimension values.
     */
    private final Map<List<String>, LongValuesMap<List<String>>> values;

    /**
     * Constructor.
     *
     * @param metricNames The names of the metrics
     * @param values The metric values grouped by their dimension values
     *
     */
    public MeasuredEntityClassMetrics(
        List<String> metricNames,
        Map<List<String>, LongValuesMap<List<String>>> values) {

        // Both arguments are stored without copying, so the object stays unchanged only while
        // callers leave the list and map alone. Null arguments make equals and hashCode throw.
        this.metricNames = metricNames;
        this.values = values;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof MeasuredEntityClassMetrics)) {
            return false;
        }

        final MeasuredEntityClassMetrics other = (MeasuredEntityClassMetrics) obj;

        // Map equality reaches the inner LongValuesMap instances, whose equals compares metric
        // arrays by content.
        return metricNames.equals(other.metricNames) &&
            values.equals(other.values);
    }

    /**
     * Get the names of the metrics.
     *
     * @return The metric names
     */
    public List<String> getMetricNames() {
        return metricNames;
    }

    /**
     * Get the metric values grouped by dimension values.
     *
     * @return The grouped metrics
     */
    public Map<List<String>, LongValuesMap<List<String>>> getValues() {
        return values;
    }

    @Override
    public int hashCode() {
        return metricNames.hashCode() + 31 * values.hashCode();
    }

    @Override
    public String toString() {
        return MeasuredEntityClassMetrics.class.getSimpleName() +
            "[" + metricNames + ", " + values + "]";
    }
}
