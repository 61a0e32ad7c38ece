package com.dortaria.diffusion.statistics.metriccollectors.service;

import com.dortaria.diffusion.client.features.control.Metrics;

import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * The session metric collectors a server has.
 */
@Immutable
public final class SessionMetricCollectorList {
    private final List<Metrics.SessionMetricCollector> collectors;

    /**
     * @param collectors the collectors
     */
    public SessionMetricCollectorList(List<Metrics.SessionMetricCollector> collectors) {
        this.collectors = collectors;
    }

    /**
     * @return the collectors
     */
    public List<Metrics.SessionMetricCollector> getCollectors() {
        return collectors;
    }
}
