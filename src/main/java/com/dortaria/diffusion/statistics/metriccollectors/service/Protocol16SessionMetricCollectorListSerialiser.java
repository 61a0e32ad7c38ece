/*
 * Supplies the two conversions the shared collector list serialiser needs for session metric
 * collector lists, with each collector encoded by the protocol 16 session collector serialiser. On
 * read, the base reads the collection into an ArrayList and passes it to toList. On write, it gets
 * the list from collectors and writes it.
 */
package com.dortaria.diffusion.statistics.metriccollectors.service;

import com.dortaria.diffusion.client.features.control.Metrics;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.Protocol16SessionMetricCollectorSerialiser;

import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SessionMetricCollectorList}s, each collector written by {@link Protocol16SessionMetricCollectorSerialiser}.
 */
@CommandSerialiser(
        spec = "protocol16-session-metric-collector-list",
        valueType = SessionMetricCollectorList.class
)
@Immutable
public final class Protocol16SessionMetricCollectorListSerialiser
        extends AbstractCollectorListSerialiser<Metrics.SessionMetricCollector, SessionMetricCollectorList> {

    /**
     * @param collectorSerialiser the serialiser of each collector
     */
    public Protocol16SessionMetricCollectorListSerialiser(Protocol16SessionMetricCollectorSerialiser collectorSerialiser) {
        // The concrete parameter type fixes each collector's wire form to protocol 16.
        super(collectorSerialiser);
    }

    @Override
    SessionMetricCollectorList toList(List<Metrics.SessionMetricCollector> collectors) {
        // Wraps the list the base has just read; SessionMetricCollectorList keeps that same
        // reference rather than a copy.
        return new SessionMetricCollectorList(collectors);
    }

    @Override
    List<Metrics.SessionMetricCollector> collectors(SessionMetricCollectorList list) {
        return list.getCollectors();
    }
}
