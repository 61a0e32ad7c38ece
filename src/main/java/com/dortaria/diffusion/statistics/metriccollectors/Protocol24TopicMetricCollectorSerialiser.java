/*
 * Reads and writes a topic metric collector as name, export flag, int32 maximum groups, topic
 * selector, topic type flag and int32 path prefix parts. Grouping by topic view is not on the
 * wire: write drops it and readUnchecked always passes false, so a collector with it set comes
 * back without it.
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
 * The serialiser for topic metric collectors in the protocol 24 form.
 * This form does not carry grouping by topic view; when reading, no
 * grouping by topic view is used.
 *
 */
@CommandSerialiser(
        spec = "protocol24-topic-metric-collector",
        valueType = Metrics.TopicMetricCollector.class
)
@Immutable
@SuppressWarnings("deprecation")
public final class Protocol24TopicMetricCollectorSerialiser
        extends AbstractSerialiser<Metrics.TopicMetricCollector> {

    @Override
    protected Metrics.TopicMetricCollector readUnchecked(InputStream input)
            throws IOException {

        final String name = EncodedDataCodec.readString(input);
        final boolean exportToPrometheus = EncodedDataCodec.readBoolean(input);
        // A value below 1 here makes the collector constructor throw IllegalArgumentException, not
        // IOException.
        final int maximumGroups = EncodedDataCodec.readInt32(input);
        final String topicSelector = EncodedDataCodec.readString(input);
        final boolean groupByTopicType = EncodedDataCodec.readBoolean(input);
        // A negative value is rejected by TopicMetricCollectorImpl with IllegalArgumentException.
        final int groupByPathPrefixParts = EncodedDataCodec.readInt32(input);

        return new TopicMetricCollectorImpl(name,
                                            exportToPrometheus,
                                            maximumGroups,
                                            topicSelector,
                                            groupByTopicType,
                                            groupByPathPrefixParts,
                                            false);
    }


    @Override
    public void write(OutputStream output, Metrics.TopicMetricCollector value) {

        EncodedDataCodec.writeString(output, value.getName());
        EncodedDataCodec.writeBoolean(output, value.exportsToPrometheus());
        EncodedDataCodec.writeInt32(output, value.maximumGroups());
        EncodedDataCodec.writeString(output, value.getTopicSelector());
        EncodedDataCodec.writeBoolean(output, value.groupsByTopicType());
        // This is the last field; groupsByTopicView() is not written.
        EncodedDataCodec.writeInt32(output, value.groupByPathPrefixParts());
    }
}
