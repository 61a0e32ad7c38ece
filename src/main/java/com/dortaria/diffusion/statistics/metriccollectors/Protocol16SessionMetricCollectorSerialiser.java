/*
 * Reads and writes a session metric collector in the older form that has no maximum group count:
 * name, export flag, remove-with-no-matches flag, session filter, then the group-by property list.
 * On reading, the missing count is filled with Integer.MAX_VALUE. As a result, a collector written
 * with a smaller limit comes back with Integer.MAX_VALUE. The maximum group count is not kept
 * across a round trip in this form.
 */
package com.dortaria.diffusion.statistics.metriccollectors;

import com.dortaria.diffusion.client.features.control.Metrics;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * The serialiser for session metric collectors in the protocol 16
 * form. This form carries no maximum number of groups, so
 * {@link Integer#MAX_VALUE} is used when reading.
 *
 */
@CommandSerialiser(
        spec = "protocol16-session-metric-collector",
        valueType = Metrics.SessionMetricCollector.class
)
@Immutable
@SuppressWarnings("deprecation")
public final class Protocol16SessionMetricCollectorSerialiser
        extends AbstractSerialiser<Metrics.SessionMetricCollector> {

    @Override
    protected Metrics.SessionMetricCollector readUnchecked(InputStream input)
            throws IOException {

        // Fields must be read in the order write puts them out; any change on one side must be
        // made on the other.
        final String name = EncodedDataCodec.readString(input);
        final boolean exportToPrometheus = EncodedDataCodec.readBoolean(input);
        final boolean removeMetricsWithNoMatches = EncodedDataCodec.readBoolean(input);
        final String sessionFilter = EncodedDataCodec.readString(input);
        final List<String> groupByProperties =
                readCollection(input, ArrayList::new, EncodedDataCodec::readString);

        // Integer.MAX_VALUE passes the constructor's check that maximumGroups is at least 1. An
        // empty name read from the stream makes the constructor throw IllegalArgumentException.
        return new SessionMetricCollectorImpl(name,
                                              exportToPrometheus,
                                              Integer.MAX_VALUE,
                                              removeMetricsWithNoMatches,
                                              sessionFilter,
                                              groupByProperties);
    }


    @Override
    public void write(OutputStream output, Metrics.SessionMetricCollector value) {

        // value.maximumGroups() is deliberately not written.
        EncodedDataCodec.writeString(output, value.getName());
        EncodedDataCodec.writeBoolean(output, value.exportsToPrometheus());
        EncodedDataCodec.writeBoolean(output, value.removesMetricsWithNoMatches());
        EncodedDataCodec.writeString(output, value.getSessionFilter());
        // Writes the property list in the form readCollection reads back.
        writeCollection(output,
                        EncodedDataCodec::writeString,
                        value.getGroupByProperties());
    }
}
