/*
 * Supplies the two conversions the shared collector list serialiser needs for topic metric
 * collector lists, with each collector encoded by the protocol 24 topic collector serialiser. On
 * read, the base fills an ArrayList and passes it to toList. On write, it takes the list returned
 * by collectors.
 */
package com.dortaria.diffusion.statistics.metriccollectors.service;

import com.dortaria.diffusion.client.features.control.Metrics;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.Protocol24TopicMetricCollectorSerialiser;

import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link TopicMetricCollectorList}s, each collector written by {@link Protocol24TopicMetricCollectorSerialiser}.
 */
@CommandSerialiser(
        spec = "protocol24-topic-metric-collector-list",
        valueType = TopicMetricCollectorList.class
)
@Immutable
public final class Protocol24TopicMetricCollectorListSerialiser
        extends AbstractCollectorListSerialiser<Metrics.TopicMetricCollector, TopicMetricCollectorList> {

    /**
     * @param collectorSerialiser the serialiser of each collector
     */
    public Protocol24TopicMetricCollectorListSerialiser(Protocol24TopicMetricCollectorSerialiser collectorSerialiser) {
        // The concrete parameter type fixes each collector's wire form to protocol 24.
        super(collectorSerialiser);
    }

    @Override
    TopicMetricCollectorList toList(List<Metrics.TopicMetricCollector> collectors) {
        // TopicMetricCollectorList keeps this reference, so the freshly read ArrayList becomes its
        // collectors.
        return new TopicMetricCollectorList(collectors);
    }

    @Override
    List<Metrics.TopicMetricCollector> collectors(TopicMetricCollectorList list) {
        return list.getCollectors();
    }
}
