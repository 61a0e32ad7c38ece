/*
 * Reads and writes a session metric collector in the current form. The order is name, export flag,
 * int32 maximum groups, remove-with-no-matches flag, session filter and group-by property list.
 * This order differs from the older form only by the maximum group count after the export flag.
 * readUnchecked must read fields in exactly the order write puts them out.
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
 * The serialiser for typical session {@link Metrics.SessionMetricCollector}.
 *
 */
@CommandSerialiser(
        spec = "session-metric-collector",
        valueType = Metrics.SessionMetricCollector.class
)
@Immutable
public final class SessionMetricCollectorSerialiser
        extends AbstractSerialiser<Metrics.SessionMetricCollector> {

    @Override
    protected Metrics.SessionMetricCollector readUnchecked(InputStream input)
            throws IOException {

        final String name = EncodedDataCodec.readString(input);
        final boolean exportToPrometheus = EncodedDataCodec.readBoolean(input);
        // A value below 1 makes the collector constructor throw IllegalArgumentException rather
        // than IOException.
        final int maximumGroups = EncodedDataCodec.readInt32(input);
        final boolean removeMetricsWithNoMatches = EncodedDataCodec.readBoolean(input);
        final String sessionFilter = EncodedDataCodec.readString(input);
        final List<String> groupByProperties =
                readCollection(input, ArrayList::new, EncodedDataCodec::readString);

        // readCollection returns an ArrayList, which the constructor copies and wraps as
        // unmodifiable.
        return new SessionMetricCollectorImpl(name,
                                              exportToPrometheus,
                                              maximumGroups,
                                              removeMetricsWithNoMatches,
                                              sessionFilter,
                                              groupByProperties);
    }


    @Override
    public void write(OutputStream output, Metrics.SessionMetricCollector value) {

        EncodedDataCodec.writeString(output, value.getName());
        EncodedDataCodec.writeBoolean(output, value.exportsToPrometheus());
        // Must stay in the same position as the read of maximumGroups in readUnchecked.
        EncodedDataCodec.writeInt32(output, value.maximumGroups());
        EncodedDataCodec.writeBoolean(output, value.removesMetricsWithNoMatches());
        EncodedDataCodec.writeString(output, value.getSessionFilter());
        writeCollection(output,
                        EncodedDataCodec::writeString,
                        value.getGroupByProperties());
    }
}
