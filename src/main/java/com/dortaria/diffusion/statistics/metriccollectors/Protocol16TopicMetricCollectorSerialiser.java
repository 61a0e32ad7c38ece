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
 * The serialiser for topic metric collectors in the protocol 16 form.
 * This form carries no maximum number of groups, no path prefix parts
 * and no grouping by topic view; when reading, {@link Integer#MAX_VALUE}
 * groups, no path prefix parts and no grouping by topic view are used.
 *
 */
@CommandSerialiser(
        spec = "protocol16-topic-metric-collector",
        valueType = Metrics.TopicMetricCollector.class
)
@Immutable
@SuppressWarnings("deprecation")
public final class Protocol16TopicMetricCollectorSerialiser
        extends AbstractSerialiser<Metrics.TopicMetricCollector> {

    /**
     * Reads name, export flag, topic selector, then the topic-type flag. This order must match
     * write.
     */
    @Override
    protected Metrics.TopicMetricCollector readUnchecked(InputStream input)
            throws IOException {

        final String name = EncodedDataCodec.readString(input);
        final boolean exportToPrometheus = EncodedDataCodec.readBoolean(input);
        final String topicSelector = EncodedDataCodec.readString(input);
        final boolean groupByTopicType = EncodedDataCodec.readBoolean(input);

        // Fields this form lacks get fixed values: Integer.MAX_VALUE groups, 0 path prefix parts
        // and no grouping by topic view.
        return new TopicMetricCollectorImpl(name,
                                            exportToPrometheus,
                                            Integer.MAX_VALUE,
                                            topicSelector,
                                            groupByTopicType,
                                            0,
                                            false);
    }


    /**
     * Writes only four fields. maximumGroups, groupByPathPrefixParts and groupsByTopicView are
     * dropped, so reading back yields the fixed values.
     */
    @Override
    public void write(OutputStream output, Metrics.TopicMetricCollector value) {

        EncodedDataCodec.writeString(output, value.getName());
        EncodedDataCodec.writeBoolean(output, value.exportsToPrometheus());
        EncodedDataCodec.writeString(output, value.getTopicSelector());
        EncodedDataCodec.writeBoolean(output, value.groupsByTopicType());
    }
}
