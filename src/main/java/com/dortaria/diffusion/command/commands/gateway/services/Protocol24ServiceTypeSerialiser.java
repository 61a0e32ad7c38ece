/*
 * Encodes a service type as its name, description and schema strings followed by one boolean for
 * shared configuration, and decodes the same sequence into a GatewayServiceType. The field order
 * is the format itself, so readUnchecked and write must list the fields identically.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * A {@link AbstractSerialiser} for {@link Gateway.ServiceType}s in the 24 protocol version.
 */
@Immutable
public final class Protocol24ServiceTypeSerialiser extends AbstractSerialiser<Gateway.ServiceType> {

    @Override
    protected Gateway.ServiceType readUnchecked(InputStream inputStream) throws IOException {
        final String name = EncodedDataCodec.readString(inputStream);
        final String description = EncodedDataCodec.readString(inputStream);
        final String schema = EncodedDataCodec.readString(inputStream);
        // The boolean comes last on the wire, matching the final writeBoolean in write.
        final boolean isSharedConfig = EncodedDataCodec.readBoolean(inputStream);
        // Reading always builds a GatewayServiceType whatever implementation was written, so only
        // these four fields survive a round trip.
        return new GatewayServiceType(
                name,
                description,
                schema,
                isSharedConfig);
    }

    @Override
    public void write(OutputStream outputStream, Gateway.ServiceType serviceType) {
        // The write order of name, description, schema and then the flag must match the read
        // sequence above field for field.
        EncodedDataCodec.writeString(outputStream, serviceType.getName());
        EncodedDataCodec.writeString(outputStream, serviceType.getDescription());
        EncodedDataCodec.writeString(outputStream, serviceType.getSchema());
        EncodedDataCodec.writeBoolean(outputStream, serviceType.isSharedConfig());
    }

}
