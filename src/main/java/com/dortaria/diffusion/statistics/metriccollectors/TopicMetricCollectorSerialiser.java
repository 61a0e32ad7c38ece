/*
 * Encodes a topic metric collector as seven values with no tags or lengths: name, Prometheus
 * export flag, maximum groups, topic selector, group by topic type flag, group by path prefix
 * parts and group by topic view flag. The strings, booleans and 32-bit integers use
 * EncodedDataCodec. Reading and writing depend only on position, so both methods must keep the
 * same order.
 */
package com.dortaria.diffusion.statistics.metriccollectors;

import com.dortaria.diffusion.client.features.control.Metrics;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for topic metric collectors: the protocol 24 form followed by the group by topic
 * view flag.
 */
@CommandSerialiser(
        spec = "topic-metric-collector",
        valueType = Metrics.TopicMetricCollector.class
)
@Immutable
public final class TopicMetricCollectorSerialiser
        extends AbstractSerialiser<Metrics.TopicMetricCollector> {

    /**
     * Each value is read in the order write emits it, so swapping any two reads would hand later
     * fields the wrong bytes or the wrong type.
     */
    @Override
    protected Metrics.TopicMetricCollector readUnchecked(InputStream input)
            throws IOException {
        final String name = EncodedDataCodec.readString(input);
        final boolean exportToPrometheus = EncodedDataCodec.readBoolean(input);
        final int maximumGroups = EncodedDataCodec.readInt32(input);
        final String topicSelector = EncodedDataCodec.readString(input);
        final boolean groupByTopicType = EncodedDataCodec.readBoolean(input);
        final int groupByPathPrefixParts = EncodedDataCodec.readInt32(input);
        final boolean groupByTopicView = EncodedDataCodec.readBoolean(input);
        // The constructor arguments follow the stream order, with the group by topic view flag
        // last.
        return new TopicMetricCollectorImpl(name,
                                            exportToPrometheus,
                                            maximumGroups,
                                            topicSelector,
                                            groupByTopicType,
                                            groupByPathPrefixParts,
                                            groupByTopicView);
    }

    /**
     * Unlike readUnchecked, write declares no IOException, and it takes each value from the
     * collector's getters in the order readUnchecked expects.
     */
    @Override
    public void write(OutputStream output, Metrics.TopicMetricCollector value) {
        EncodedDataCodec.writeString(output, value.getName());
        EncodedDataCodec.writeBoolean(output, value.exportsToPrometheus());
        EncodedDataCodec.writeInt32(output, value.maximumGroups());
        EncodedDataCodec.writeString(output, value.getTopicSelector());
        EncodedDataCodec.writeBoolean(output, value.groupsByTopicType());
        EncodedDataCodec.writeInt32(output, value.groupByPathPrefixParts());
        // Written last, after the six values it shares with the protocol 24 form.
        EncodedDataCodec.writeBoolean(output, value.groupsByTopicView());
    }
}
