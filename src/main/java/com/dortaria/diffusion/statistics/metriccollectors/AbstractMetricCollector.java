package com.dortaria.diffusion.statistics.metriccollectors;

import com.dortaria.diffusion.client.features.control.Metrics;

import net.jcip.annotations.Immutable;

/**
 * Defines the common part of the {@link Metrics.MetricCollector}
 * implementations: the name, whether to export to Prometheus and the
 * maximum number of groups.
 *
 */
@Immutable
public abstract class AbstractMetricCollector implements Metrics.MetricCollector {
    /** @see #getName() */
    private final String name;

    /** @see #exportsToPrometheus() */
    private final boolean exportToPrometheus;

    /** @see #maximumGroups() */
    private final int maximumGroups;


    /**
     * Constructor
     */
    protected AbstractMetricCollector(String name,
                                      boolean exportToPrometheus,
                                      int maximumGroups) {

        // A null name fails here with NullPointerException. An empty name is rejected explicitly.
        if (name.length() == 0) {

            throw new IllegalArgumentException("name cannot be empty");
        }

        // Must be at least 1. The builders default to Integer.MAX_VALUE, which passes.
        if (maximumGroups < 1) {

            throw new IllegalArgumentException("maximumGroups must be positive: " +
                                               maximumGroups);
        }

        this.name = name;
        this.exportToPrometheus = exportToPrometheus;
        this.maximumGroups = maximumGroups;
    }


    /**
     * Returns whether the fields of the common part are the same for
     * the given metrics collector.
     *
     * @param c the collector to compare for equality
     *
     * @return {@code true} in case of equality
     */
    protected final boolean equalFields(AbstractMetricCollector c) {

        // Compares only the common fields. Subclass equals methods add their own fields on top of
        // this.
        return this.name.equals(c.name) &&
               this.maximumGroups == c.maximumGroups &&
               this.exportToPrometheus == c.exportToPrometheus;
    }


    @Override
    public final boolean exportsToPrometheus() {

        return exportToPrometheus;
    }


    @Override
    public final String getName() {

        return name;
    }


    @Override
    public int hashCode() {

        int hash;

        hash = name.hashCode();
        // Hashes the same three fields that equalFields compares. Subclasses start from
        // super.hashCode(), so their hashes stay consistent with their equals.
        hash = 31 * hash + maximumGroups;
        hash = 31 * hash + Boolean.hashCode(exportToPrometheus);

        return hash;
    }


    @Override
    public final int maximumGroups() {

        return maximumGroups;
    }


    @Override
    public String toString() {

        // Subclass toString methods append ", field=value" parts after this text.
        return "name=\"" + name +
                "\", exportToPrometheus=" + exportToPrometheus +
                " maximumGroups=" + maximumGroups;
    }
}
