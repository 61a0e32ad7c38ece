package com.dortaria.diffusion.statistics;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Encoder/decoder for the Diffusion Measured Entity Class Metrics protocol.
 *
 */
@CommandSerialiser(
        spec = "measured-entity-class-metrics",
        valueType = MeasuredEntityClassMetrics.class)
public final class MeasuredEntityClassMetricsSerialiser extends AbstractSerialiser<MeasuredEntityClassMetrics> {
    /**
     * Read an array of long values from the input stream.
     *
     * @param inputStream The input stream to read from
     * @return An array of long values
     * @throws IOException If the underlying operation does
     *
     * @see #writeMetricValues(OutputStream, long[])
     */
    private static long[] readMetricValues(
        InputStream inputStream)

        throws IOException {

        // writeMetricValues writes the array length here, so a negative count can only come from a
        // malformed stream.
        int length = EncodedDataCodec.readInt32(inputStream);
        if (length < 0) {
            throw new IOException("Invalid metric values length: " + length);
        }
        // Grow the array as values are read so that the allocation is
        // proportional to the data actually present in the stream
        long[] metricValues = new long[Math.min(length, 1024)];
        // For length 3000 the array grows 1024, 2048, then 3000. It always ends with exactly
        // length elements, and length 0 returns an empty array. A truncated stream fails in
        // readInt64 before a large array is allocated.
        for (int i = 0; i < length; i++) {
            if (i == metricValues.length) {
                // 2L keeps the doubling in long arithmetic, so it cannot overflow int before the
                // min with length.
                metricValues = Arrays.copyOf(
                    metricValues,
                    (int) Math.min(length, 2L * metricValues.length));
            }
            metricValues[i] = EncodedDataCodec.readInt64(inputStream);
        }

        return metricValues;
    }

    /**
     * Read a map where entry keys are collections of dimension values, and
     * entry values are arrays of long values.
     *
     * @param inputStream The input stream to read from
     * @return A map from collections of dimension values to arrays of
     * metric values
     * @throws IOException If the underlying operation does
     *
     * @see #writeDimensionValuesToMetricValues(OutputStream, LongValuesMap)
     */

    private static LongValuesMap<List<String>> readDimensionValuesToMetricValues(
        InputStream inputStream)

        throws IOException {

        // Using LongValuesMap::new as the factory gives the inner maps content-based array
        // equality. Keys are dimension value lists; values are metric arrays.
        return readMap(
            inputStream,
            AbstractSerialiser::readStrings,
            MeasuredEntityClassMetricsSerialiser::readMetricValues,
            LongValuesMap::new);
    }

    /**
     * Write an array of long values to the output stream.
     *
     * @param outputStream The output stream write to
     * @param values The values to write
     */
    private static void writeMetricValues(OutputStream outputStream, long[] values) {
        // The count comes first, then each value, as readMetricValues expects.
        EncodedDataCodec.writeInt32(outputStream, values.length);
        for (long value : values) {
            EncodedDataCodec.writeInt64(outputStream, value);
        }
    }

    /**
     * Write a map where entry keys are collections of dimension values and
     * entry values are arrays of metric values.
     *
     * @param outputStream The output stream write to
     * @param valuesByDimensionValues The values to write
     *
     * @see #readDimensionValuesToMetricValues(InputStream)
     */
    private static void writeDimensionValuesToMetricValues(
        OutputStream outputStream,
        LongValuesMap<List<String>> valuesByDimensionValues) {

        writeMap(
            outputStream,
            AbstractSerialiser::writeStrings,
            MeasuredEntityClassMetricsSerialiser::writeMetricValues,
            valuesByDimensionValues);
    }

    @Override
    protected MeasuredEntityClassMetrics readUnchecked(InputStream inputStream) throws IOException {
        // Arguments evaluate left to right, so the metric names are read before the map, matching
        // write. Outer keys are string lists; outer values are the inner dimension maps.
        return new MeasuredEntityClassMetrics(
                AbstractSerialiser.readStrings(inputStream),
                AbstractSerialiser.readMap(
                    inputStream,
                    AbstractSerialiser::readStrings,
                    MeasuredEntityClassMetricsSerialiser::readDimensionValuesToMetricValues));
    }

    @Override
    public void write(OutputStream outputStream, MeasuredEntityClassMetrics metrics) {
        AbstractSerialiser.writeStrings(outputStream, metrics.getMetricNames());
        // Must follow the metric names, in the same order readUnchecked reads them.
        writeMap(
            outputStream,
            AbstractSerialiser::writeStrings,
            MeasuredEntityClassMetricsSerialiser::writeDimensionValuesToMetricValues,
            metrics.getValues());
    }
}
