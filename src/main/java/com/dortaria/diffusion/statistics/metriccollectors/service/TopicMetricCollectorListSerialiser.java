/*
 * Supplies the two conversions the shared collector list serialiser needs for topic metric
 * collector lists, with each collector written by TopicMetricCollectorSerialiser, whose form ends
 * with the group by topic view flag. On read, the base builds an ArrayList for toList. On write,
 * it uses the list from collectors.
 */
package com.dortaria.diffusion.statistics.metriccollectors.service;

import com.dortaria.diffusion.client.features.control.Metrics;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.TopicMetricCollectorSerialiser;

import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link TopicMetricCollectorList}s, each collector written by {@link TopicMetricCollectorSerialiser}.
 */
@CommandSerialiser(
        spec = "topic-metric-collector-list",
        valueType = TopicMetricCollectorList.class
)
@Immutable
public final class TopicMetricCollectorListSerialiser
        extends AbstractCollectorListSerialiser<Metrics.TopicMetricCollector, TopicMetricCollectorList> {

    /**
     * @param collectorSerialiser the serialiser of each collector
     */
    public TopicMetricCollectorListSerialiser(TopicMetricCollectorSerialiser collectorSerialiser) {
        // This parameter type sets this spec apart from the protocol 16 and 24 list specs.
        super(collectorSerialiser);
    }

    @Override
    TopicMetricCollectorList toList(List<Metrics.TopicMetricCollector> collectors) {
        // TopicMetricCollectorList keeps this reference to the list just read.
        return new TopicMetricCollectorList(collectors);
    }

    @Override
    List<Metrics.TopicMetricCollector> collectors(TopicMetricCollectorList list) {
        return list.getCollectors();
    }
}
