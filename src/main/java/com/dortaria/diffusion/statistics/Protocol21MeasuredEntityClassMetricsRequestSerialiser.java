/*
 * Encodes a metrics request as its metrics class string, then a one-byte flag, then the server
 * name only when the flag is set. write emits 1 followed by the name for a non-null server name
 * and 0 otherwise. readUnchecked reads a name only when the flag is positive and leaves it null
 * otherwise.
 */
package com.dortaria.diffusion.statistics;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encoder/decoder for the Diffusion Measured Entity Class Metrics protocol.
 *
 */
@CommandSerialiser(
        spec = "protocol21-measured-entity-class-request",
        valueType = MeasuredEntityClassMetricsRequest.class)
public final class Protocol21MeasuredEntityClassMetricsRequestSerialiser
    extends AbstractSerialiser<MeasuredEntityClassMetricsRequest> {
    @Override
    protected MeasuredEntityClassMetricsRequest readUnchecked(InputStream inputStream) throws IOException {
        String metricsClass = EncodedDataCodec.readString(inputStream);
        // Any positive flag byte means a name follows. Zero or a negative byte yields null without
        // reading further.
        String serverName = EncodedDataCodec.readByte(inputStream) > 0 ? EncodedDataCodec.readString(inputStream) : null;
        return new MeasuredEntityClassMetricsRequest(metricsClass, serverName);
    }

    @Override
    public void write(OutputStream outputStream, MeasuredEntityClassMetricsRequest request) {
        EncodedDataCodec.writeString(outputStream, request.getMetricsClass());
        // An empty server name is still written with flag 1, so it decodes as an empty string,
        // distinct from null.
        if (request.getServerName() != null) {
            EncodedDataCodec.writeByte(outputStream, (byte) 1);
            EncodedDataCodec.writeString(outputStream, request.getServerName());
        } else {
            EncodedDataCodec.writeByte(outputStream, (byte) 0);
        }
    }
}
