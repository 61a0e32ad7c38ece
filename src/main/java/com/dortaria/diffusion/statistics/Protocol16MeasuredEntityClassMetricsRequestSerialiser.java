/*
 * Encodes a metrics request as its metrics class string only. The server name is neither written
 * nor read, so a decoded request always has a null server name, which the request documents as
 * meaning all servers.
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
        spec = "protocol16-measured-entity-class-request",
        valueType = MeasuredEntityClassMetricsRequest.class)
public final class Protocol16MeasuredEntityClassMetricsRequestSerialiser
    extends AbstractSerialiser<MeasuredEntityClassMetricsRequest> {
    @Override
    protected MeasuredEntityClassMetricsRequest readUnchecked(InputStream inputStream) throws IOException {
        // The one-argument constructor passes null as the server name.
        return new MeasuredEntityClassMetricsRequest(EncodedDataCodec.readString(inputStream));
    }

    @Override
    public void write(OutputStream outputStream, MeasuredEntityClassMetricsRequest request) {
        EncodedDataCodec.writeString(outputStream, request.getMetricsClass());
    }
}
