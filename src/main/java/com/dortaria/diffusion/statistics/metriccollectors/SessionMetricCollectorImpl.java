/*
 * Immutable session metric collector. It adds a remove-with-no-matches flag, a session filter and
 * a group-by property list to the name, export flag and group limit held by
 * AbstractMetricCollector. equals and hashCode combine the superclass fields with these three, so
 * two collectors built from the same values are interchangeable as map keys.
 */
package com.dortaria.diffusion.statistics.metriccollectors;

import com.dortaria.diffusion.client.features.control.Metrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * The implementation of the metrics collectors for {@link
 * Metrics.SessionMetricCollector}.
 *
 */
@Immutable
public final class SessionMetricCollectorImpl
        extends AbstractMetricCollector
        implements Metrics.SessionMetricCollector {
    /** @see #removesMetricsWithNoMatches() */
    private final boolean removeMetricsWithNoMatches;

    /** @see #getSessionFilter() */
    private final String sessionFilter;

    /** @see #getGroupByProperties() */
    private final List<String> groupByProperties;


    /**
     * Constructor
     */
    public SessionMetricCollectorImpl(String name,
                                      boolean exportToPrometheus,
                                      int maximumGroups,
                                      boolean removeMetricsWithNoMatches,
                                      String sessionFilter,
                                      List<String> groupByProperties) {

        // The superclass rejects a null or empty name and a maximumGroups below 1 before any field
        // here is set.
        super(name, exportToPrometheus, maximumGroups);

        this.removeMetricsWithNoMatches = removeMetricsWithNoMatches;
        this.sessionFilter = sessionFilter;
        // The list is copied and then wrapped, so later changes to the caller's list are not seen
        // and the getter's list throws on any change; a null list throws NullPointerException
        // here.
        this.groupByProperties = Collections.unmodifiableList(new ArrayList<>(groupByProperties));
    }


    @Override
    public boolean equals(Object o) {

        if (o == this) {

            return true;
        }

        if (!(o instanceof SessionMetricCollectorImpl)) {

            return false;
        }

        SessionMetricCollectorImpl c = (SessionMetricCollectorImpl) o;

        // sessionFilter is not null-checked in the constructor, so it must be non-null for equals
        // and hashCode to work.
        return super.equalFields(c) &&
               sessionFilter.equals(c.sessionFilter) &&
               groupByProperties.equals(c.groupByProperties) &&
               removeMetricsWithNoMatches == c.removeMetricsWithNoMatches;
    }


    @Override
    public List<String> getGroupByProperties() {

        return groupByProperties;
    }


    @Override
    public String getSessionFilter() {

        return sessionFilter;
    }


    @Override
    public int hashCode() {

        int hash;

        // Starts from the superclass hash so it stays consistent with equals, which also compares
        // the superclass fields.
        hash = super.hashCode();
        hash = 31 * hash + Boolean.hashCode(removeMetricsWithNoMatches);
        hash = 31 * hash + sessionFilter.hashCode();
        hash = 31 * hash + groupByProperties.hashCode();

        return hash;
    }


    @Override
    public boolean removesMetricsWithNoMatches() {

        return removeMetricsWithNoMatches;
    }


    @Override
    public String toString() {

        return super.toString() +
                ", removeMetricsWithNoMatches=" + removeMetricsWithNoMatches +
                ", sessionFilter=" + sessionFilter +
                ", groupByProperties=" + groupByProperties;
    }

}
