package com.dortaria.diffusion.statistics.metriccollectors.service;

import com.dortaria.diffusion.client.features.control.Metrics;

import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * The topic metric collectors a server has.
 */
@Immutable
public final class TopicMetricCollectorList {
    private final List<Metrics.TopicMetricCollector> collectors;

    /**
     * @param collectors the collectors
     */
    public TopicMetricCollectorList(List<Metrics.TopicMetricCollector> collectors) {
        this.collectors = collectors;
    }

    /**
     * @return the collectors
     */
    public List<Metrics.TopicMetricCollector> getCollectors() {
        return collectors;
    }
}
